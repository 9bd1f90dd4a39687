/*
 * Serializable record of a dot's timing and placement: time, x, y, duration, width and height as
 * strings, a showTitle string and a popUpFlag boolean. time, x, y, showTitle and the flag can be
 * read back; duration, width, height and _id are set-only.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

public class VideoSDKTagDotUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String time;
	private String x;
	private String y;
	private String duration;
	private String width;
	private String height;
	private String showTitle;
	/**
	 * False until setIsPopUpFlag is called; it is read through isPopUpFlag.
	 */
	private boolean popUpFlag;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isPopUpFlag() {
		return popUpFlag;
	}

	public void setIsPopUpFlag(boolean popUpFlag) {
		this.popUpFlag = popUpFlag;
	}
}
