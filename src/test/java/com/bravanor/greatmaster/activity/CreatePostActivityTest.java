/*
 * Robolectric tests of the create-post screen: posting with a title, content, category and one
 * picture from the app's picture chooser, taking two camera shots, and removing a picture in the
 * preview screen. A content provider registered under the media authority stands in for the
 * device's image store and lists files that setup copies into a temporary camera folder. The
 * chooser keeps its selection in static lists that outlive any activity, so setup empties them
 * before each test.
 */
package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.adapter.MyAdapter;
import com.bravanor.greatmaster.fragment.CommunityFragmentTest;
import com.bravanor.greatmaster.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest extends ServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Absolute paths of the copied images, in the order the provider returns them; it is static so
	 * the provider instance Robolectric creates can read it.
	 */
	static final List<String> deviceImages = new ArrayList<>();

	/** The device's MediaStore: the images the test put on the "device". */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets the same single _data column listing all images, whatever
			// projection, selection or sort it asked for.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			for (String p : deviceImages) c.addRow(new Object[] { p });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void start() throws Exception {
		// These static selections would otherwise carry over from the previous test and preselect
		// pictures.
		MyAdapter.mSelectedImage.clear();
		TestPicActivity.lastSelect.clear();
		deviceImages.clear();
		File camera = tmp.newFolder("DCIM", "Camera");
		for (String name : new String[] { "a.png", "b.png" }) {
			// Both device images are copies of the same test resource, post1.png, under different
			// names.
			try (InputStream in = getClass().getResourceAsStream("/upload/post1.png")) {
				File f = new File(camera, name);
				Files.write(f.toPath(), in.readAllBytes());
				deviceImages.add(f.getPath());
			}
		}
		// Registers the provider under the media authority, so queries for media content reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		// Member 1 is the logged-in member in every test.
		CommDetailActivityTest.login("1", "王师傅");
	}

	/** "+" → 相册 → pick the first n pictures in TestPicActivity → 确定, back in the post screen. */
	static void pick(CreatePostActivity c, int n) {
		GridView imgs = (GridView) c.findViewById(R.id.create_post_gridView);
		// The last grid item is the add button, so a click at count - 1 opens the source sheet.
		imgs.performItemClick(null, imgs.getCount() - 1, 0);
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		assertEquals("相册", ((TextView) sheet.getChildAt(0)).getText().toString());
		sheet.getChildAt(0).performClick();
		Intent it = shadowOf(c).getNextStartedActivity();
		TestPicActivity t = Robolectric.buildActivity(TestPicActivity.class, it).setup().get();
		GridView grid = (GridView) t.findViewById(R.id.id_gridView);
		// Tapping the image in each of the first n cells selects it, and the chooser's counter
		// must then read n.
		for (int i = 0; i < n; i++) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
		assertEquals(String.valueOf(n), ((TextView) t.findViewById(R.id.id_select_count)).getText().toString());
		t.findViewById(R.id.id_sure).performClick();
		// Robolectric does not pass results between activities built on their own, so the
		// chooser's result is handed to the post screen here.
		shadowOf(c).receiveResult(it, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
	}

	/** Under the start's graphics (native), so the picked file is decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPostWithTitleContentCategoryAndPictureIsStoredAndListed() {
		// Robolectric's native runtime sets up its class references at the first file decode; done from an
		// ImageLoader thread it can abort the JVM, so the test's own thread decodes first
		BitmapFactory.decodeFile(deviceImages.get(0));
		// The post screen is opened from the community tab's title button after the index list has
		// loaded, so the finished post's result reaches that list.
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		Fragment comm = CommunityFragmentTest.openTab(main);
		ListView index = CommunityFragmentTest.list(comm, "CommIndexFragment");
		Waiter.waitFor(() -> CommunityFragmentTest.titles(index).size() > 0);
		comm.getView().findViewById(R.id.title_right_iv).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		CreatePostActivity c = Robolectric.buildActivity(CreatePostActivity.class, it).setup().get();
		GridView kinds = (GridView) c.findViewById(R.id.create_post_kind_grid);
		// The category grid is filled by a request and should end with three categories.
		Waiter.waitFor(() -> kinds.getAdapter().getCount() == 3);

		EditText title = (EditText) c.findViewById(R.id.create_post_title);
		title.requestFocus();
		shadowOf(c).setCurrentFocus(title); // Robolectric keeps the activity's focus apart
		title.setText("招洗头工");
		((EditText) c.findViewById(R.id.create_post_content_et)).setText("周末兼职。");
		c.findViewById(R.id.create_post_kind).performClick();
		assertEquals(View.VISIBLE, kinds.getVisibility());
		// Position 2 is the third category, and its label then shows on the category field.
		kinds.performItemClick(null, 2, 2);
		assertEquals("求职招聘", ((TextView) c.findViewById(R.id.create_post_kind)).getText().toString());
		pick(c, 1);
		// One picked picture plus the add button makes two grid items.
		assertEquals(2, ((GridView) c.findViewById(R.id.create_post_gridView)).getAdapter().getCount());

		c.findViewById(R.id.title_right_iv).performClick();
		Waiter.waitFor(c::isFinishing);
		// The screen finishes with result code 1000, and passing that to the main screen makes the
		// community list reload with the new post first.
		assertEquals(1000, shadowOf(c).getResultCode());
		shadowOf(main).receiveResult(it, 1000, shadowOf(c).getResultIntent());
		Waiter.waitFor(() -> CommunityFragmentTest.titles(index).get(0).equals("招洗头工"));
		// Binding the first row after the list headers shows one picture, matching the single
		// picked file.
		View row = index.getAdapter().getView(index.getHeaderViewsCount(), null, index);
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.comm_lv_item_gridview)).getChildCount());
	}

	@Test
	public void twoPhotosFromTheCameraAreTwoPictures() throws Exception {
		CreatePostActivity c = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
		GridView imgs = (GridView) c.findViewById(R.id.create_post_gridView);
		List<String> shots = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			imgs.performItemClick(null, imgs.getCount() - 1, 0);
			// Each round picks the camera entry of the source sheet; the started intent names the
			// output file in EXTRA_OUTPUT, where the test writes the photo itself.
			PersonTestBase.sheet("拍照");
			Intent it = shadowOf(c).getNextStartedActivity();
			String path = ((Uri) it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
			// Each shot writes a different byte, so the check on the first file reading 0 shows
			// that the second shot did not overwrite it.
			Files.write(new File(path).toPath(), new byte[] { (byte) i }); // the camera writes the photo
			shots.add(path);
			shadowOf(c).receiveResult(it, Activity.RESULT_OK, null);
		}
		// A click on position 0, the first picture, starts a screen whose imgs extra lists both
		// shot paths in order.
		imgs.performItemClick(null, 0, 0);
		assertEquals(shots, shadowOf(c).getNextStartedActivity().getStringArrayListExtra("imgs"));
		assertEquals(0, Files.readAllBytes(new File(shots.get(0)).toPath())[0]);
	}

	@Test
	public void deletingAPictureInPhotoActivityReturnsTheRest() {
		CreatePostActivity c = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
		pick(c, 2);
		GridView imgs = (GridView) c.findViewById(R.id.create_post_gridView);
		// Two pictures plus the add button.
		assertEquals(3, imgs.getAdapter().getCount());
		imgs.performItemClick(null, 0, 0);
		Intent it = shadowOf(c).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), it.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(PhotoActivity.class, it).setup().get();
		// Delete removes the picture shown first, and confirm finishes with code 3001 and the
		// remaining path, which also becomes the shared static selection.
		p.findViewById(R.id.photo_bt_del).performClick();
		p.findViewById(R.id.photo_bt_enter).performClick();
		assertTrue(p.isFinishing());
		assertEquals(3001, shadowOf(p).getResultCode());
		List<String> rest = shadowOf(p).getResultIntent().getStringArrayListExtra("imgs");
		assertEquals(Arrays.asList(deviceImages.get(1)), rest);
		assertEquals(rest, MyAdapter.mSelectedImage);
		shadowOf(c).receiveResult(it, 3001, shadowOf(p).getResultIntent());
		// Back in the post screen, one picture remains besides the add button.
		assertEquals(2, imgs.getAdapter().getCount());
	}
}
