/*
 * Holds one string id, which can be set but has no getter.
 */
package cn.com.oblenex.venvy.domain.dg;

public class VideoSDKDgUser {

	private String id;

	public void setId(String id) {
		this.id = id;
	}

}
