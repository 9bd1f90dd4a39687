/*
 * Writes a logged-in member's id, name and picture on every call. Phone and sex are written only
 * when present, so an earlier saved value survives a user object that lacks them.
 */
package com.bravanor.greatmaster.util;

import android.content.Context;

import com.bravanor.greatmaster.model.UserInfoModle;

/**
 * 保存登录会员的信息
 */
public class UserSaveUtil {
	public static void saveUserInfo(Context context, UserInfoModle.User user) {
		Tools.saveString(context, "id", user.getId());
		Tools.saveString(context, "memberName", user.getMemberName());
		Tools.saveString(context, "memberPicture", user.getMemberPicture());
		if (user.getPhone() != null) {
			Tools.saveString(context, "phone", user.getPhone());
		}
		if (user.getMemberSex() != null) {
			Tools.saveInt(context, "memberSex", user.getMemberSex());
		}
	}
}
