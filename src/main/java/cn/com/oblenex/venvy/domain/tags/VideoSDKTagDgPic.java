package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

public class VideoSDKTagDgPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String type;
	private String url;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
