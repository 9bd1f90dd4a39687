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
	private List<VideoSDKSourceNew> source;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getInteracts() {
		return interacts;
	}

	public void setInteracts(String interacts) {
		this.interacts = interacts;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public List<String> getCat() {
		return cat;
	}

	public void setCat(List<String> cat) {
		this.cat = cat;
	}

	public List<String> getDg() {
		return dg;
	}

	public void setDg(List<String> dg) {
		this.dg = dg;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public List<VideoSDKSourceNew> getSource() {
		return source;
	}

	public void setSource(List<VideoSDKSourceNew> source) {
		this.source = source;
	}

	public VideoSDKNewLocal getLocalInfo() {
		return localInfo;
	}

	public void setLocalInfo(VideoSDKNewLocal localInfo) {
		this.localInfo = localInfo;
	}

}
