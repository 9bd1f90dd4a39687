package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.util.Tools;

import standin.StandInServer;

/** The member's screens reached without the person tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest extends PersonTestBase {
	// ---- jobs

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = launch(LoginActivity.class, with(LoginActivity.class));
		type(login, R.id.login_name_edt, "13800000001");
		type(login, R.id.login_pwd_edt, "wrong-pw");
		tap(login, R.id.login_btn);
		toast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", Tools.getString(CTX, "id"));
	}

	@Test
	public void changingThePasswordNeedsTheRightOldOne() {
		loggedIn();
		ChangedPwdActivity change = launch(ChangedPwdActivity.class, with(ChangedPwdActivity.class));
		type(change, R.id.old_pwd_edt, "00000000");
		type(change, R.id.new_pwd_edt, "newpass99");
		type(change, R.id.repeat_pwd_edt, "newpass99");
		tap(change, R.id.title_right);
		toast("修改失败。");
		assertFalse(change.isFinishing());

		type(change, R.id.old_pwd_edt, "12345678");
		tap(change, R.id.title_right);
		Waiter.waitFor(change::isFinishing);
		LoginActivity login = launch(LoginActivity.class, with(LoginActivity.class));
		type(login, R.id.login_name_edt, "13800000001");
		type(login, R.id.login_pwd_edt, "newpass99");
		tap(login, R.id.login_btn);
		Waiter.waitFor(login::isFinishing);
	}

	@Test
	public void submittingAVideoWithACategoryStoresIt() {
		CreateVideoActivity create = fromTab(R.id.person_tougao_linear, CreateVideoActivity.class);
		AdapterView<?> grid = (AdapterView<?>) create.findViewById(R.id.create_video_kind_grid);
		Waiter.waitFor(() -> grid.getAdapter().getCount() == 3);
		tap(create, R.id.create_video_kind);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(null, 1, 1);
		assertEquals("美容", text(create, R.id.create_video_kind));
		int[] fields = { R.id.create_video_name_et, R.id.create_video_email_et, R.id.create_video_qq_et,
				R.id.create_video_title, R.id.create_video_phone_et, R.id.create_video_link_et };
		String[] values = { "王师傅", "w@example.com", "10001", "护肤演示", "13800000001", "http://video.example/1.mp4" };
		for (int i = 0; i < fields.length; i++) type(create, fields[i], values[i]);
		tap(create, R.id.title_right_iv);
		toast("投稿成功");
		Map<String, Object> stored = server.app().table("submissions").get(0);
		assertEquals("Cosmetology", stored.get("TypeId"));
		assertEquals("护肤演示", stored.get("title"));
		assertEquals("1", stored.get("memberId"));
	}

	@Test
	public void aRetriedCategoryLoadOpensTheGrid() throws Exception {
		server.stop();
		loggedIn();
		CreateVideoActivity create = launch(CreateVideoActivity.class, with(CreateVideoActivity.class));
		View fail = create.findViewById(R.id.create_video_kind_failTv);
		Waiter.waitFor(() -> fail.getVisibility() == View.VISIBLE);
		server = StandInServer.startAsProxy();
		fail.performClick();
		View grid = create.findViewById(R.id.create_video_kind_grid);
		Waiter.waitFor(() -> grid.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, fail.getVisibility());
	}

	@Test
	public void thePayScreenAnswersUnpaidAndTheActivityStaysUnsigned() {
		loggedIn();
		ActivityDetail detail = launch(ActivityDetail.class, with(ActivityDetail.class, "id", "a1"));
		Waiter.waitFor(() -> text(detail, R.id.detail_title).equals("发型设计公开课"));
		tap(detail, R.id.btn_apply);
		Waiter.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent request = shadowOf(detail).peekNextStartedActivity();
		assertEquals("a1", request.getStringExtra("id"));
		assertEquals("发型设计公开课", request.getStringExtra("title"));
		assertEquals("99", request.getStringExtra("price"));
		PayActivity pay = next(detail, PayActivity.class);
		assertEquals("发型设计公开课", text(pay, R.id.pay_title));
		tap(pay, R.id.pay_cho_wxPay);
		tap(pay, R.id.affirm_pay);
		Waiter.waitFor(() -> pay.findViewById(R.id.pay_result_tv) != null);
		assertEquals("支付未完成", text(pay, R.id.pay_result_tv));
		tap(pay, R.id.pay_go_back);
		back(detail, request, pay);
		assertEquals("报名", text(detail, R.id.btn_apply));

		tap(detail, R.id.btn_apply);
		Waiter.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		next(detail, PayActivity.class);
		assertEquals(1, server.app().table("signups").stream()
				.filter(s -> "a1".equals(s.get("activityId")) && "1".equals(s.get("memberId"))).count());
	}
}
