/*
 * Top-level reply pairing an integer status with one VideoSDKMsgNew, both readable and writable.
 */
package cn.com.oblenex.venvy.domain.news;

public class VideoSDKNewBean {

	private int status;
	private VideoSDKMsgNew msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public VideoSDKMsgNew getMsg() {
		return msg;
	}

	public void setMsg(VideoSDKMsgNew msg) {
		this.msg = msg;
	}

}
