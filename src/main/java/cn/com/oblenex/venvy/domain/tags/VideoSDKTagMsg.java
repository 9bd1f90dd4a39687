/*
 * Serializable data holder for one tag message, made of string fields plus nested app, dg and
 * dot-user objects, reached only through plain getters and setters. Nothing here checks, copies or
 * converts values, so whatever a caller or deserializer stores, null included, comes back
 * unchanged. Every scalar field is a String, even ones such as size, v and __v.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;
import java.util.List;

public class VideoSDKTagMsg implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible; changing fields carelessly breaks reading stored objects.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private VideoSDKTagApp app;
	private String user;
	/**
	 * The underscored names _id and __v are mirrored by get_id, set_id, get__v and set__v;
	 * renaming a field alone would break that pairing.
	 */
	private String _id;
	private String v;
	private String size;
	private String cat;
    private String color;
    private String hidden;
    private String title;
    private String modified;
    private String created;
    private String __v;
    private String isPassed;
    private VideoSDKTagDg dg;
    /**
     * dot holds a list of VideoSDKTagDotUser while dot_user holds a single one; setDot stores the
     * given list reference itself, so the caller and this object share it.
     */
    private List<VideoSDKTagDotUser> dot ;
    private VideoSDKTagDotUser dot_user ;
	public VideoSDKTagApp getApp() {
		return app;
	}
	public String getCat() {
		return cat;
	}
	public String getColor() {
		return color;
	}
	public String getCreated() {
		return created;
	}
	public VideoSDKTagDg getDg() {
		return dg;
	}
	public List<VideoSDKTagDotUser> getDot() {
		return dot;
	}
	public VideoSDKTagDotUser getDot_user() {
		return dot_user;
	}
	public String getHidden() {
		return hidden;
	}
	public String getIsPassed() {
		return isPassed;
	}
	public String getModified() {
		return modified;
	}
	public String getSize() {
		return size;
	}
	public String getTitle() {
		return title;
	}
	public String getUser() {
		return user;
	}
	public String getV() {
		return v;
	}
	public String get__v() {
		return __v;
	}
	public String get_id() {
		return _id;
	}
	public void setApp(VideoSDKTagApp app) {
		this.app = app;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setDg(VideoSDKTagDg dg) {
		this.dg = dg;
	}
	public void setDot(List<VideoSDKTagDotUser> dot) {
		this.dot = dot;
	}
	public void setDot_user(VideoSDKTagDotUser dot_user) {
		this.dot_user = dot_user;
	}
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	public void setIsPassed(String isPassed) {
		this.isPassed = isPassed;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setV(String v) {
		this.v = v;
	}
	public void set__v(String __v) {
		this.__v = __v;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

}
