/*
 * One source entry with id, link, site, length and offset, all kept as strings and all set-only;
 * this class offers no way to read them back.
 */
package cn.com.oblenex.venvy.domain.news;

public class VideoSDKSourceNew {

	private String id;
	private String link;
	private String site;
	private String length;
	private String offset;

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

}
