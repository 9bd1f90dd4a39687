/*
 * Video source reply: domian, duration, playUrl and videoId as strings, plus a list of
 * per-resolution URL entries. Only playUrl and urls have getters.
 */
package cn.com.oblenex.venvy.domain.netsource;

import java.util.List;

public class VideoSDKNetRourceBean {

	private String domian;
	private String duration;
	private String playUrl;
	private String videoId;
	/**
	 * getUrls returns this list itself, or null if setUrls was never called.
	 */
	private List<VideoSDKNetSourceUrl> urls;

	public void setDomian(String domian) {
		this.domian = domian;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public List<VideoSDKNetSourceUrl> getUrls() {
		return urls;
	}

	public void setUrls(List<VideoSDKNetSourceUrl> urls) {
		this.urls = urls;
	}

}
