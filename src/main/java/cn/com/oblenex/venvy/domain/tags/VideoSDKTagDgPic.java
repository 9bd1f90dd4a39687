/*
 * Serializable picture entry whose _id, type and url strings are all set-only; serialVersionUID is
 * fixed at 1.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

public class VideoSDKTagDgPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String type;
	private String url;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
