/*
 * Logs a member in with phone and password. The button sends both as a form POST. A success answer
 * is parsed, and its first user record is saved before the screen closes; a failure shows the
 * server's text or a network message.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.UserInfoModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.util.UserSaveUtil;
import com.loopj.android.http.RequestParams;

/**
 * 登录：手机号和密码，成功后保存会员信息并关闭
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(this);
		setCenterTxt(getString(R.string.login));
		setLeftIvVisilable();
		setLeftIvListener();
		et_name = (EditText) findViewById(R.id.login_name_edt);
		et_pwd = (EditText) findViewById(R.id.login_pwd_edt);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone is trimmed but the password is not, so spaces typed in a password are sent as
		// they are.
		String phone = et_name.getText().toString().trim();
		String pwd = et_pwd.getText().toString();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", pwd);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				// The answer's data list is expected to hold at least one record; only its first
				// element is saved.
				UserInfoModle model = JsonUtils.shareJsonUtils().parseJson2Obj(json, UserInfoModle.class);
				UserSaveUtil.saveUserInfo(getApplicationContext(), model.getData().get(0));
				Tools.shortToast(getApplicationContext(), "登录成功");
				// Closing returns to the screen that opened login.
				finish();
			}

			@Override
			public void onFail(String json) {
				// With no text from the server, a fixed network-error message is shown instead.
				Tools.shortToast(getApplicationContext(), json != null ? json : "网络异常");
			}
		}, "http://203.0.113.10:8080/salon/rest/api/member/login", params);
	}
}
