/*
 * Picture entry with an id and a url; only the url can be read back.
 */
package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgPic {

	private String id;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
