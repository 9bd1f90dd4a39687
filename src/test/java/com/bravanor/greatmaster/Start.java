/*
 * Starts the app's launcher activity under Robolectric with the StandInServer as proxy. It waits
 * until the video list shows at least one row, then draws the window into a PNG and prints the
 * visible texts. NATIVE graphics mode makes drawing produce real pixels, and the qualifiers fix
 * the screen size and density the screenshot is taken at.
 */
package com.bravanor.greatmaster;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import standin.StandInServer;

/**
 * The app's start (README): the stand-in server as the device's proxy, the launcher activity from the
 * manifest, the looper run until the featured videos are in; then a screenshot in target/start.png and
 * the texts on screen printed. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.startAsProxy();
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher activity is looked up from the manifest through the package manager, so
		// nothing here names the activity class.
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		Waiter.waitFor(() -> {
			ListView list = (ListView) root.findViewById(R.id.video_list);
			// The count must be above 2 because the list's adapter also counts its header and
			// footer.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
		long end = System.currentTimeMillis() + 3000;
		// After the first rows arrive, the test keeps waiting another 3 seconds so later work can
		// finish before the screen is drawn.
		Waiter.waitFor(() -> System.currentTimeMillis() > end);
		// The bitmap takes the decor view's laid-out size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println(info.activityInfo.name + " on screen, screenshot " + out.getAbsolutePath());
		print(root);
		// The server is started inside this method rather than through ServerTest, so it has to be
		// stopped here.
		server.stop();
	}

	private static void print(View v) {
		// A view that is not shown, or that has no visible area on screen, is skipped along with
		// its whole subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		// Only text views with non-empty text are printed, in tree order, indented by two spaces.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
