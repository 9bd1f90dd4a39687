/*
 * Top-level reply pairing an integer status with one VideoSDKDgMsg, both readable and writable.
 */
package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgBean {

	private int status;
	private VideoSDKDgMsg msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public VideoSDKDgMsg getMsg() {
		return msg;
	}

	public void setMsg(VideoSDKDgMsg msg) {
		this.msg = msg;
	}

}
