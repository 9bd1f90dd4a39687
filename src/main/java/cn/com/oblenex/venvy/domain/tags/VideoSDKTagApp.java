/*
 * Serializable app record whose string fields _id, project, bundleId, name and cat are all
 * set-only. The fixed serialVersionUID lets serialized copies be read back as long as the fields
 * stay compatible.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

public class VideoSDKTagApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String project;
	private String bundleId;
	private String name;
	private String cat;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

}
