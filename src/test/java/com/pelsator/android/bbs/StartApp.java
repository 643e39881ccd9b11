/*
 * Walks the app's start path: SplashScreen, Guide, MainTabs and the home tab, fetching each screen
 * with next() and dumping it through show. show prints the visible texts gathered by texts and
 * saves a PNG of the decor view under target. It falls back to 480×800 when the view has not been
 * measured. NATIVE graphics mode makes the canvas draw real pixels instead of empty bitmaps.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: the forum server, then the app from its launcher
 * activity under Robolectric until MainTabs shows; prints each screen's texts and writes
 * target/screen-*.png. Run: mvn -o test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		show("SplashScreen", splash);
		Guide guide = next(splash, Guide.class);
		show("Guide", guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Jumps to the last guide page, where the start button is expected to appear.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		await(() -> guide.findViewById(R.id.guide_start) != null);
		guide.findViewById(R.id.guide_start).performClick();
		MainTabs tabs = next(guide, MainTabs.class);
		show("MainTabs", tabs);
		// Robolectric's TabHost keeps the tabs' intents without starting them: start the current one.
		android.content.Intent tab = org.robolectric.Shadows.shadowOf(
				org.robolectric.Shadows.shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The tab's intent is built into its own Main activity, which is not attached to the
		// TabHost.
		Main home = (Main) Robolectric.buildActivity(Main.class, tab).setup().get();
		// Waits until the home screen shows more than 60 characters of visible text before taking
		// its picture.
		await(() -> texts(home.getWindow().getDecorView(), new StringBuilder()).length() > 60);
		show("MainTabs-home-tab", home);
	}

	static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ": " + texts(root, new StringBuilder()));
		// A decor view that has not been laid out has width and height 0, which
		// Bitmap.createBitmap rejects, hence the defaults.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file.getAbsolutePath());
	}

	static StringBuilder texts(View view, StringBuilder out) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Texts are joined by " | ", with no separator before the first.
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
