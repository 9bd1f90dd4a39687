/*
 * One entry of a source's URL list: an id, a resolution label and a securityUrl. The resolution
 * and securityUrl can be read back; the id has a setter only.
 */
package cn.com.oblenex.venvy.domain.netsource;

public class VideoSDKNetSourceUrl {

	private String id;
	private String resolution;
	private String securityUrl;

	public void setId(String id) {
		this.id = id;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSecurityUrl() {
		return securityUrl;
	}

	public void setSecurityUrl(String securityUrl) {
		this.securityUrl = securityUrl;
	}

}
