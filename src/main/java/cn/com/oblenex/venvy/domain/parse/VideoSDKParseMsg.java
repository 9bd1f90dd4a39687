/*
 * Parse result: site, title, time_length, total_size, logo and parse_time as strings, plus one
 * VideoSDKParseSeg that groups the segment lists. Getters exist only for time_length, total_size,
 * logo and segs.
 */
package cn.com.oblenex.venvy.domain.parse;

public class VideoSDKParseMsg {

	private String site;
	private String title;
	private String time_length;
	private String total_size;
	private String logo;
	private String parse_time;
	/**
	 * A single object holding the many per-quality lists; it stays null until setSegs is called.
	 */
	private VideoSDKParseSeg segs;

	public void setSite(String site) {
		this.site = site;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime_length() {
		return time_length;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setParse_time(String parse_time) {
		this.parse_time = parse_time;
	}

	public VideoSDKParseSeg getSegs() {
		return segs;
	}

	public void setSegs(VideoSDKParseSeg segs) {
		this.segs = segs;
	}

}
