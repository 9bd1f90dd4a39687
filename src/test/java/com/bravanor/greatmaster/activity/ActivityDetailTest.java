package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.ServerTest;
import com.bravanor.greatmaster.util.Tools;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest extends ServerTest {

	/**
	 * Builds the screen for the given activity id and returns once its loading view is gone, which
	 * means the detail request has come back.
	 */
	private ActivityDetail open(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", id);
		ActivityDetail d = Robolectric.buildActivity(ActivityDetail.class, it).setup().get();
		Waiter.waitFor(() -> d.findViewById(R.id.load_view).getVisibility() == View.GONE);
		return d;
	}

	@Test
	public void aTapOnThePictureOpensTheZoomPagerWithTheActivitysPictures() {
		ActivityDetail d = open("a1");
		d.findViewById(R.id.detail_image).performClick();
		Intent zoom = shadowOf(d).getNextStartedActivity();
		assertEquals(ZoomPicActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(d.mList, zoom.getStringArrayListExtra("imgList"));
		assertEquals(2, d.mList.size());
	}

	@Test
	public void signingUpBeforeTheDetailCameOpensNothing() throws Exception {
		// With the server down the detail load fails, and the load-failure view is what the wait
		// below looks for; a member id is stored so the sign-up tap does not stop at the log-in
		// check.
		server.stop();
		Tools.saveString(RuntimeEnvironment.getApplication(), "id", "1");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", "a1");
		ActivityDetail d = Robolectric.buildActivity(ActivityDetail.class, it).setup().get();
		Waiter.waitFor(() -> d.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
		// The server is back before the tap, so a sign-up request could now succeed; if nothing
		// has started after the wait, the screen itself refused because it has no detail.
		server = StandInServer.startAsProxy();
		d.findViewById(R.id.btn_apply).performClick();
		// an answer to a sign-up sent now would land within this second
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void signingUpLoggedOutShowsTheLogInPrompt() {
		ActivityDetail d = open("a1");
		d.findViewById(R.id.btn_apply).performClick();
		// A logged-out tap shows the log-in dialog with the toLogin text and starts no screen.
		assertEquals(d.getString(R.string.toLogin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
