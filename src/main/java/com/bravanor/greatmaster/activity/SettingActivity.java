/*
 * Opens the password screen, or logs out by handing each of the five member keys to
 * Tools.deleteData, showing a toast and closing.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.util.Tools;

/**
 * 设置：修改密码、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/** 登录时保存的会员信息 */
	private static final String[] MEMBER_KEYS = { "id", "memberName", "memberPicture", "memberSex", "phone" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(this);
		setCenterTxt("设置");
		setLeftIvVisilable();
		setLeftIvListener();
		findViewById(R.id.set_update_pwd).setOnClickListener(this);
		findViewById(R.id.set_out).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_update_pwd:
			// This screen stays on the back stack under the password screen.
			startActivity(new Intent(this, ChangedPwdActivity.class));
			break;
		case R.id.set_out:
			// Only these keys are removed; other saved values, such as homeTown, stay.
			for (String key : MEMBER_KEYS) {
				Tools.deleteData(getApplicationContext(), key);
			}
			Tools.shortToast(getApplicationContext(), "已退出登录");
			finish();
			break;
		default:
			break;
		}
	}
}
