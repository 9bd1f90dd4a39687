/*
 * One segment of a quality list, with size, seconds, number and url as strings. Only seconds and
 * url can be read back, so any arithmetic on seconds must parse the string first.
 */
package cn.com.oblenex.venvy.domain.parse;

public class VideoSDKParseSDItem {

	private String size;
	private String seconds;
	private String number;
	private String url;

	public void setSize(String size) {
		this.size = size;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
