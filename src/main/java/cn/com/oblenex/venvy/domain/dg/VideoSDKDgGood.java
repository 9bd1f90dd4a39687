package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgGood {

	private String price;
	private String originUrl;
	private String parsedUrl;
	private String status;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public String getParsedUrl() {
		return parsedUrl;
	}

	public void setParsedUrl(String parsedUrl) {
		this.parsedUrl = parsedUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
