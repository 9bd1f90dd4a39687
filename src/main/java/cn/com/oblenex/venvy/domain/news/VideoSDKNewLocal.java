/*
 * Holds a url and a hidden value as strings; both are set-only, with no getters.
 */
package cn.com.oblenex.venvy.domain.news;

public class VideoSDKNewLocal {

	private String url;
	private String hidden;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

}
