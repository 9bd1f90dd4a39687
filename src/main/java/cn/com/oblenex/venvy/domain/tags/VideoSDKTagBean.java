/*
 * Tag reply: an integer status, which is set-only, and a list of VideoSDKTagMsg readable through
 * getMsg.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.util.List;

public class VideoSDKTagBean {

	private int status;
	private List<VideoSDKTagMsg> msg;

	public void setStatus(int status) {
		this.status = status;
	}

	public List<VideoSDKTagMsg> getMsg() {
		return msg;
	}

	public void setMsg(List<VideoSDKTagMsg> msg) {
		this.msg = msg;
	}

}
