/*
 * Reply wrapping one VideoSDKParseMsg; status can be set but, unlike msg, has no getter.
 */
package cn.com.oblenex.venvy.domain.parse;

public class VideoSDKParseBean {

	private int status;
	private VideoSDKParseMsg msg;

	public void setStatus(int status) {
		this.status = status;
	}

	public VideoSDKParseMsg getMsg() {
		return msg;
	}

	public void setMsg(VideoSDKParseMsg msg) {
		this.msg = msg;
	}

}
