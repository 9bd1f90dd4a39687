package cn.com.oblenex.venvy.domain.news;

public class VideoSDKNewLocal {

	private String url;
	private String hidden;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

}
