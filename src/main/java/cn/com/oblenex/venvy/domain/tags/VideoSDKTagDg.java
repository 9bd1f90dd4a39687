/*
 * Serializable record with a string _id, a string cat and a list of VideoSDKTagDgPic. _id and cat
 * can be read back; the picture list can only be set, and its list object must itself be
 * serializable for the record to serialize.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;
import java.util.List;

public class VideoSDKTagDg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String cat;
	private List<VideoSDKTagDgPic> pic;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setPic(List<VideoSDKTagDgPic> pic) {
		this.pic = pic;
	}

}
