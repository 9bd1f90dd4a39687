/*
 * Password change screen: it checks the old, new and confirm fields in order, posts the old and
 * new passwords with the stored user id, and on success saves the returned user and closes.
 */
package com.bravanor.greatmaster.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.UserInfoModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.util.UserSaveUtil;
import com.loopj.android.http.RequestParams;

public class ChangedPwdActivity extends BaseActivity {
	private EditText et_old_pwd, et_new_pwd, et_confir_pwd;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		intiView();
	}

	public void intiView() {
		// Must come first, because every title-bar call after it uses the views it finds.
		findViewById(this);
		setCenterTxt("修改密码");
		setLeftIvListener();
		setLeftIvVisilable();
		setRightVisibility();
		// setRight forces the right text visible whatever the toggle above left it as.
		setRight(null, "保存");
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		et_confir_pwd = (EditText) findViewById(R.id.repeat_pwd_edt);
		et_new_pwd = (EditText) findViewById(R.id.new_pwd_edt);
		et_old_pwd = (EditText) findViewById(R.id.old_pwd_edt);
	}

	public void submit() {
		// A new progress dialog is made on each save tap, even when validation fails and it is
		// never shown.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在修改");
		String oldPwd = et_old_pwd.getText().toString();
		String newPwd = et_new_pwd.getText().toString();
		String confiPwd = et_confir_pwd.getText().toString();
		// Stops at the first failed check; the new password needs 8 or more characters, so
		// "abc12345" passes and "abc1234" is rejected.
		if (Tools.isEmpty(oldPwd)) {
			Tools.shortToast(this, "请输入旧密码");
			et_old_pwd.setText("");
		} else if (Tools.isEmpty(newPwd)) {
			Tools.shortToast(this, "请输入新密码");
			et_new_pwd.requestFocus();
		} else if (newPwd.length() < 8) {
			Tools.shortToast(this, "请输入8位以上的新密码");
			et_new_pwd.setText("");
		} else if (Tools.isEmpty(confiPwd)) {
			Tools.shortToast(this, "请确认密码");
			et_confir_pwd.requestFocus();
		} else if (!confiPwd.equals(newPwd)) {
			Tools.shortToast(this, "两次密码不一致");
			et_confir_pwd.setText("");
			et_confir_pwd.requestFocus();
		} else {
			dialog.show();
			HttpUtils.AsyncHttpPost(new RequestFinishListener() {

				@Override
				public void onsuccess(String result) {

					// The success toast appears before the reply is parsed, and only the first
					// user in the data list is saved.
					dialog.dismiss();
					Tools.shortToast(getApplicationContext(), "修改成功。");

					UserInfoModle us = JsonUtils.shareJsonUtils()
							.parseJson2Obj(result, UserInfoModle.class);

					if (us != null) {
						UserInfoModle.User user = us.getData().get(0);

						UserSaveUtil.saveUserInfo(ChangedPwdActivity.this,
								user);
					}

					finish();
				}

				@Override
				public void onFail(String result) {
					Tools.shortToast(getApplicationContext(), "修改失败。");
					dialog.dismiss();
				}
			}, "http://203.0.113.10:8080/salon/rest/api/member/doUpdatePassword", getPasswordParams());
		}

	}

	/**
	 * Reads the fields again when the request is built, and takes userId from the stored "id"
	 * value.
	 */
	public RequestParams getPasswordParams() {
		RequestParams params = new RequestParams();
		params.put("newpassword", et_new_pwd.getText().toString());
		params.put("oldpassword", et_old_pwd.getText().toString());
		params.put("userId", Tools.getString(getApplicationContext(), "id"));
		return params;

	}
}
