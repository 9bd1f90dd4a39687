/*
 * Message body of the reply: id, title, desc, favNum and cat as strings, plus a user, a goods
 * object and lists of pictures and links. Only id, title, desc, pic and link can be read back;
 * favNum, cat, user and goods have setters only.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.util.List;

public class VideoSDKDgMsg {

	private String id;
	private String title;
	private String desc;
	private String favNum;
	private String cat;
	private VideoSDKDgUser user;
	private VideoSDKDgGood goods;
	/**
	 * Null until setPic is called; getPic returns this same list reference, so changes to it show
	 * through.
	 */
	private List<VideoSDKDgPic> pic;
	private List<VideoSDKDgLink> link;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setUser(VideoSDKDgUser user) {
		this.user = user;
	}

	public void setGoods(VideoSDKDgGood goods) {
		this.goods = goods;
	}

	public List<VideoSDKDgPic> getPic() {
		return pic;
	}

	public void setPic(List<VideoSDKDgPic> pic) {
		this.pic = pic;
	}

	public List<VideoSDKDgLink> getLink() {
		return link;
	}

	public void setLink(List<VideoSDKDgLink> link) {
		this.link = link;
	}

}
