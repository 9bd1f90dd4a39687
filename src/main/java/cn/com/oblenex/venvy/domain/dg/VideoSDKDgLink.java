/*
 * Link entry of four strings; only name and url have getters, so id and click can be set but not
 * read through this class.
 */
package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgLink {

	private String id;
	private String name;
	private String url;
	private String click;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClick(String click) {
		this.click = click;
	}

}
