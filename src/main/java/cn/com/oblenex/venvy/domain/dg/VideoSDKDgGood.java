/*
 * Holds four strings, price, originUrl, parsedUrl and status, that can be set but never read back
 * through this class, as none has a getter.
 */
package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgGood {

	private String price;
	private String originUrl;
	private String parsedUrl;
	private String status;

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public void setParsedUrl(String parsedUrl) {
		this.parsedUrl = parsedUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
