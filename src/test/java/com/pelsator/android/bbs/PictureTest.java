/*
 * Tests for the picture screens: the thread and album viewers, avatar editing, cropping with
 * upload, the photo picker and the socket upload, all against the test server. Before each test,
 * storage() creates the picture cache folder and calls ThreadTest.sdCard. Pictures come from
 * ForumTest.picture, and MediaStoreProvider serves them as the media store. Its static photos list
 * and SelectedImages.images persist across tests, so the tests that use them clear them first.
 * Screens started for result are chained by hand: a child's result code and intent are passed to
 * the parent with receiveResult, as in Avatarpic to ClipPicture to Upload.
 */
package com.pelsator.android.bbs;

import static com.pelsator.android.bbs.ThreadTest.sdCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.util.HashMap;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;
import com.pelsator.android.bbs.photoloader.activity.AlbumActivity;
import com.pelsator.android.bbs.photoloader.activity.GalleryActivity;
import com.pelsator.android.bbs.photoloader.activity.ImageFile;
import com.pelsator.android.bbs.photoloader.data.SelectedImages;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Threadpic, Albumpic, Avatarpic, ClipPicture, the photo picker and UploadSocket. */
public class PictureTest extends AppTestCase {

	/**
	 * The viewers cache a picture here as its name up to the first dot plus ".cache", and a save
	 * writes the full name to downDir: ".../abc.jpg" becomes abc.cache and abc.jpg.
	 */
	static final File cacheDir = new File(card, "pelsator/pelsator_cache_pic");
	static final File downDir = new File(card, "pelsator/pelsator_down_pic");

	@Before
	public void storage() {
		// The cache folder is created before each test.
		cacheDir.mkdirs();
		sdCard();
	}

	static void save(PopupMenu menu) {
		// Calls the popup's item listener with the save item, as tapping "save" would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_save));
	}

	// ---------------------------------------------------------------- 2. Threadpic

	static Threadpic threadpic(String tid, String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Threadpic.class)
				.putExtra("tid", tid).putExtra("title", "春天的公园").putExtra("url", url);
		final Threadpic tp = Robolectric.buildActivity(Threadpic.class, i).setup().visible().get();
		// galleryPager is set only after the picture list loads.
		await(() -> tp.galleryPager != null);
		return tp;
	}

	@Test
	public void threadPicturesSwipeCountAndSave() {
		// Row 1 of the thread's picture list is passed as url, so the pager opens on that picture
		// as page 2 of 4.
		String url = ((HashMap<String, String>) BbsUtils.parseRows(
				BbsUtils.fetchText(server.baseUrl() + "xml_thread_pics.php?tid=4")).get(1)).get("attachment");
		final Threadpic tp = threadpic("4", url);
		assertEquals(4, tp.galleryPager.getAdapter().getCount());
		assertEquals("2/4", tp.pageView.getText().toString());
		tp.galleryPager.setCurrentItem(3);
		await(() -> tp.pageView.getText().toString().equals("4/4"));
		String last = tp.imageList.get(3).get("attachment");
		// Saving is tried only after this cache file exists, once the picture has downloaded.
		final File cached = new File(cacheDir, last.substring(last.lastIndexOf('/') + 1).split("\\.")[0] + ".cache");
		await(() -> cached.exists());
		tp.findViewById(R.id.image_overflow).performClick();
		save(ShadowPopupMenu.getLatestPopupMenu());
		assertEquals("图片已保存到相册", toast());
		assertTrue(new File(downDir, last.substring(last.lastIndexOf('/') + 1)).exists());
		// The same picture again: it is already there.
		save(ShadowPopupMenu.getLatestPopupMenu());
		// A second save of the same picture finds the copy in downDir and reports where it already
		// is.
		assertEquals("图片已保存在", toast());
		back(tp);
		assertTrue(tp.isFinishing());
	}

	@Test
	public void aThreadWithoutPicturesShowsTheLoadError() {
		// Thread 1 has no pictures, so the pager stays hidden and the failure toast shows.
		Threadpic tp = threadpic("1", "http://127.0.0.1:18080/attachment/1.png");
		assertEquals(View.GONE, tp.galleryPager.getVisibility());
		assertEquals("加载失败,请稍后重试", toast());
	}

	// ---------------------------------------------------------------- 3. Albumpic

	@Test
	public void albumPicturesSwipeAndSave() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Albumpic.class)
				.putExtra("aid", "2").putExtra("num", "3").putExtra("title", "bob 的相册");
		final Albumpic ap = Robolectric.buildActivity(Albumpic.class, i).setup().visible().get();
		await(() -> ap.viewPager != null);
		// The album has three pictures, and the pager opens on the first.
		assertEquals(3, ap.viewPager.getAdapter().getCount());
		assertEquals("1/3", ap.pageView.getText().toString());
		ap.viewPager.setCurrentItem(2);
		String name = ap.picList.get(2).get("name");
		// Same cache naming as in the thread viewer.
		final File cached = new File(cacheDir, name.substring(name.lastIndexOf('/') + 1).split("\\.")[0] + ".cache");
		await(() -> cached.exists());
		shadowOf(ap).clickMenuItem(R.id.action_overflow);
		save(ShadowPopupMenu.getLatestPopupMenu());
		assertEquals("图片已保存到相册", toast());
		assertTrue(new File(downDir, name.substring(name.lastIndexOf('/') + 1)).exists());
		// A tap on the picture hides the title bar over it.
		View page = ap.viewPager.getChildAt(0);
		((uk.co.senab.photoview.PhotoView) page).getOnViewTapListener().onViewTap(page, 1, 1);
		assertFalse(ap.getActionBar().isShowing());
		// The list is kept: the album opens again from it at once.
		Albumpic again = Robolectric.buildActivity(Albumpic.class, i).setup().visible().get();
		assertEquals(3, again.viewPager.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- the media store: pictures made in the test

	/** The device's media store as Robolectric lets a test provide it: rows for the files listed in photos. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Each entry is a bucket name and a file path; an entry's index is its _ID.
		 */
		static final List<String[]> photos = new ArrayList<String[]>(); // bucket, path

		public boolean onCreate() { return true; }
		/**
		 * Each requested column is filled: _ID with the index, DATA with the path, and any other
		 * column with the bucket. A URI ending in digits, such as .../media/0, returns only that
		 * row.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			for (int n = 0; n < photos.size(); n++) {
				if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals("" + n)) continue;
				List<String> row = new ArrayList<String>();
				for (String col : columns) {
					row.add(col.equals(MediaStore.Images.Media._ID) ? "" + n : col.equals(MediaStore.Images.Media.DATA) ? photos.get(n)[1] : photos.get(n)[0]);
				}
				c.addRow(row.toArray());
			}
			return c;
		}
		/** The media scan of a file (asked when a camera intent carries a file address): the file keeps its address. */
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * The screens under test only query and call, so the other operations do nothing.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Adds count pictures named bucket plus index, for example Camera0.jpg to Camera9.jpg for
	 * ("Camera", 10). The provider is then registered under "media", the media store's authority,
	 * so the app's queries reach it.
	 */
	static void photos(String bucket, int count) throws Exception {
		for (int n = 0; n < count; n++) {
			MediaStoreProvider.photos.add(new String[] { bucket, ForumTest.picture(bucket + n + ".jpg").getPath() });
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	// ---------------------------------------------------------------- 4. Avatarpic

	@Test
	public void avatarEditOffersCameraAndGalleryThenClips() throws Exception {
		login("alice", "alice123");
		Avatarpic av = Robolectric.buildActivity(Avatarpic.class).setup().visible().get();
		GalleryAdapter shown = (GalleryAdapter) ((android.support.v4.view.ViewPager) av.findViewById(R.id.viewer)).getAdapter();
		// Before any edit, the viewer shows the default noavatar.jpg.
		assertTrue(shown.getUrl(0).endsWith("noavatar.jpg"));
		// Gallery: the picked picture's path comes from the media store.
		MediaStoreProvider.photos.clear();
		photos("相机", 1);
		av.findViewById(R.id.image_edit).performClick();
		// Item 1 of the dialog is the gallery and item 0 the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(av).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned URI ends in 0, so the provider's row 0 supplies the DATA path that is
		// handed to ClipPicture.
		shadowOf(av).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
		Intent clip = shadowOf(av).getNextStartedActivityForResult().intent;
		assertEquals(ClipPicture.class.getName(), clip.getComponent().getClassName());
		assertEquals(MediaStoreProvider.photos.get(0)[1], clip.getStringExtra("path"));
		// Camera: the photo is written where the capture intent asked.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(av.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		av.findViewById(R.id.image_edit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(av).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The picture is moved to the EXTRA_OUTPUT path, as a camera writes its photo there.
		assertTrue(ForumTest.picture("shot.jpg").renameTo(shot));
		// The result carries no intent, so the photo is read from the path the screen chose.
		shadowOf(av).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(), shadowOf(av).getNextStartedActivityForResult().intent.getStringExtra("path"));
		// A picked file that is empty is refused before clipping.
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
		empty.createNewFile();
		// A file of zero bytes is refused, so no clip screen is started.
		shadowOf(av).receiveResult(pick, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(empty), "image/jpeg"));
		assertEquals("图片未找到", toast());
		assertEquals(null, shadowOf(av).getNextStartedActivityForResult());
	}

	// ---------------------------------------------------------------- 5. ClipPicture

	static ClipPicture clip(String path) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ClipPicture.class).putExtra("path", path);
		final ClipPicture cp = Robolectric.buildActivity(ClipPicture.class, i).setup().visible().get();
		// The crop view and the loaded picture appear after setup, so the wait covers both.
		await(() -> cp.clipView != null && cp.srcPic.getDrawable() != null);
		return cp;
	}

	/**
	 * The arguments are x,y pairs, one per pointer, and pointer k gets id k. touch(MOVE, 50, 100,
	 * 250, 100) gives two pointers, at (50,100) and (250,100).
	 */
	static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int k = 0; k < n; k++) {
			props[k] = new MotionEvent.PointerProperties();
			props[k].id = k;
			coords[k] = new MotionEvent.PointerCoords();
			coords[k].x = xy[2 * k];
			coords[k].y = xy[2 * k + 1];
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float[] values(Matrix m) {
		// getValues fills the 3×3 matrix row by row, so MSCALE_X and MTRANS_X index into it.
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}

	@Test
	public void clipPansPinchesAndUploadsTheAvatar() throws Exception {
		login("alice", "alice123");
		// From Avatarpic: a picture from the gallery goes to ClipPicture.
		Avatarpic av = Robolectric.buildActivity(Avatarpic.class).setup().visible().get();
		av.findViewById(R.id.image_edit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// getNextStartedActivity also returns intents that were started for result.
		Intent pick = shadowOf(av).getNextStartedActivity();
		shadowOf(av).receiveResult(pick, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(ForumTest.picture("face.jpg")), "image/jpeg"));
		final ClipPicture cp = next(av, ClipPicture.class);
		await(() -> cp.clipView != null && cp.srcPic.getDrawable() != null);
		// The picture covers the crop window.
		float[] start = values(cp.matrix);
		// Here the picture is taken to be 40 px across. Scaled, it must span the crop width, with
		// 1 px of slack for rounding.
		assertTrue(40 * start[Matrix.MSCALE_X] >= cp.clipView.getClipWidth() - 1);
		ImageView pic = cp.srcPic;
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
		float[] moved = values(cp.matrix);
		// The drag went from (100,100) to (130,150), so the picture moves by exactly 30 and 50.
		assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
		assertEquals(start[Matrix.MTRANS_Y] + 50, moved[Matrix.MTRANS_Y], 0.01);
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second pointer goes down at index 1, shifted into the action's pointer-index bits.
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100));
		// The pointers start 100 px apart (100 to 200) and end 200 px apart (50 to 250), so the
		// scale doubles.
		assertEquals(2 * moved[Matrix.MSCALE_X], values(cp.matrix)[Matrix.MSCALE_X], 0.01);
		// Accept: avatar.jpg is written and goes to Upload as an avatar.
		cp.findViewById(R.id.image_accept).performClick();
		File avatar = new File(cacheDir, "avatar.jpg");
		assertTrue(avatar.length() > 0);
		final Upload upload = next(cp, Upload.class);
		assertEquals(avatar.getPath(), upload.filePath);
		assertEquals("avatar", upload.getIntent().getStringExtra("uploadType"));
		// Confirms the upload dialog that Upload shows first.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> upload.isFinishing());
		// Hands Upload's result back to ClipPicture, which shows the toast and finishes.
		shadowOf(cp).receiveResult(new Intent(cp, Upload.class), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		assertEquals("上传成功", toast());
		// The server now serves it as the user's avatar.
		assertTrue(Arrays.equals(read(new FileInputStream(avatar)), read(new URL(server.baseUrl() + "ucenter/avatar.php?uid=1&size=middle").openStream())));
		assertTrue(cp.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
		// Back on Avatarpic, the new avatar shows.
		shadowOf(av).receiveResult(new Intent(av, ClipPicture.class), shadowOf(cp).getResultCode(), shadowOf(cp).getResultIntent());
		GalleryAdapter shown = (GalleryAdapter) ((android.support.v4.view.ViewPager) av.findViewById(R.id.viewer)).getAdapter();
		assertEquals(avatar.getPath(), shown.getUrl(0));
	}

	@Test
	public void aRefusedAvatarUploadShowsTheReasonAndDropsTheFile() throws Exception {
		login("alice", "alice123");
		// The stored shareHash is replaced with "wrong", so the server rejects the upload and
		// returns its reason.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).edit().putString("shareHash", "wrong").commit();
		ClipPicture cp = clip(ForumTest.picture("face.jpg").getPath());
		cp.findViewById(R.id.image_accept).performClick();
		final Upload upload = next(cp, Upload.class);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> upload.isFinishing());
		shadowOf(cp).receiveResult(new Intent(cp, Upload.class), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		assertEquals("上传失败,原因：非法操作", toast());
		assertFalse(cp.isFinishing());
		// After the refusal, ClipPicture stays open and deletes avatar.jpg.
		assertFalse(new File(cacheDir, "avatar.jpg").exists());
	}

	// ---------------------------------------------------------------- 6. the photo picker

	static void tap(GridView grid, int position) {
		// Builds a new row for the position and clicks it, which works because getView sets the
		// click listener and the grid need not lay out.
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	@Test
	public void pickerSelectsUpToNinePreviewsRemovesAndSends() throws Exception {
		SelectedImages.images.clear();
		MediaStoreProvider.photos.clear();
		// Ten Camera photos and one Screenshots photo make 11 in the grid and two folders.
		photos("Camera", 10);
		photos("Screenshots", 1);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(11, grid.getAdapter().getCount());
		for (int n = 0; n < 10; n++) {
			tap(grid, n);
		}
		// The tenth is refused.
		assertEquals(9, SelectedImages.images.size());
		assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9/9)", ((android.widget.Button) album.findViewById(R.id.ok_button)).getText().toString());
		// Preview: one page a selected photo; remove the first, then send.
		album.findViewById(R.id.text_preview).performClick();
		// Peeking leaves the start for next to take.
		assertEquals(6001, shadowOf(album).peekNextStartedActivityForResult().requestCode);
		GalleryActivity gallery = next(album, GalleryActivity.class);
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.gallery01);
		assertEquals(9, pages.getAdapter().getCount());
		// Deleting removes the page shown, the first, from the selection too.
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(8, pages.getAdapter().getCount());
		assertEquals(8, SelectedImages.images.size());
		// The count shows the 8 still selected out of the limit of 9.
		assertEquals("8 / 9", ((android.widget.Button) gallery.findViewById(R.id.send_button)).getText().toString());
		gallery.findViewById(R.id.send_button).performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		// Folders: pick the second and only its photo shows.
		album.findViewById(R.id.text_album).performClick();
		ImageFile folders = next(album, ImageFile.class);
		GridView folderGrid = (GridView) folders.findViewById(R.id.fileGridView);
		assertEquals(2, folderGrid.getAdapter().getCount());
		// Folder 1 is the one holding a single photo.
		tap(folderGrid, 1);
		await(() -> grid.getAdapter().getCount() == 1);
		assertTrue(folders.isFinishing());
		// "All photos" restores the full grid of 11.
		album.findViewById(R.id.text_allphoto).performClick();
		assertEquals(11, grid.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- 7. UploadSocket

	static UploadSocket uploadSocket(File file, String type) {
		// uploadType is passed on; "avatar" makes the upload an avatar change, and the empty
		// string an ordinary file.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadSocket.class).putExtra("upFile", file.getPath()).putExtra("uploadType", type);
		return Robolectric.buildActivity(UploadSocket.class, i).setup().visible().get();
	}

	static byte[] read(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void uploadSocketUploadsFilesAndAvatars() throws Exception {
		login("alice", "alice123");
		// Not on Wi-Fi it asks first: cancelled, nothing is sent; confirmed, the file goes.
		UploadSocket cancelled = uploadSocket(ForumTest.picture("post.jpg"), "");
		// Cancels the question asked first when not on Wi-Fi.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Thread.sleep(1000);
		// Waiting a second and draining the main looper gives any late work time to run; the
		// screen still does not finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cancelled.isFinishing());
		final UploadSocket file = uploadSocket(ForumTest.picture("post.jpg"), "");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> file.isFinishing());
		assertEquals("上传成功", toast());
		File face = ForumTest.picture("face.png");
		final UploadSocket avatar = uploadSocket(face, "avatar");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> avatar.isFinishing());
		assertEquals("上传成功", toast());
		// The server now returns the same bytes for the avatar as the uploaded file.
		assertTrue(Arrays.equals(read(new FileInputStream(face)), read(new URL(server.baseUrl() + "ucenter/avatar.php?uid=1&size=middle").openStream())));
		// Not logged in: nothing is sent.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).edit().clear().commit();
		UploadSocket refused = uploadSocket(face, "");
		// With no login, the screen shows this toast and finishes without asking anything.
		assertEquals("图片不存在或者用户未登录", toast());
		assertTrue(refused.isFinishing());
	}
}
