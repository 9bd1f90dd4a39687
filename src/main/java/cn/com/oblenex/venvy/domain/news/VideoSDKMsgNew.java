/*
 * Message body of the reply: string fields for id, title, cover, interacts, views and several time
 * values, three string lists (cat, dg, tag), a list of source entries and one local-info object.
 * Only id and title have getters; every other field can be set but not read through this class.
 */
package cn.com.oblenex.venvy.domain.news;

import java.util.List;

public class VideoSDKMsgNew {

	private String id;
	private String title;
	private String cover;
	private String interacts;
	private String views;
	private String createAt;
	private String v;
	private String modified;
	private String created;
	private List<String> cat;
	private List<String> dg;
	private List<String> tag;
	/**
	 * Each element is a VideoSDKSourceNew, which stores id, link, site, length and offset as
	 * strings.
	 */
	private List<VideoSDKSourceNew> source;
	/**
	 * A single object, not a list, holding one url and one hidden value as strings.
	 */
	private VideoSDKNewLocal localInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setInteracts(String interacts) {
		this.interacts = interacts;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setV(String v) {
		this.v = v;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setCat(List<String> cat) {
		this.cat = cat;
	}

	public void setDg(List<String> dg) {
		this.dg = dg;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public void setSource(List<VideoSDKSourceNew> source) {
		this.source = source;
	}

	public void setLocalInfo(VideoSDKNewLocal localInfo) {
		this.localInfo = localInfo;
	}

}
