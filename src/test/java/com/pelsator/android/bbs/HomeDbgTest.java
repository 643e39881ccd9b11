package com.pelsator.android.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class HomeDbgTest extends AppTestCase {
	@Test public void article() throws Exception {
		try { java.net.URLConnection.setContentHandlerFactory(new java.net.ContentHandlerFactory() { public java.net.ContentHandler createContentHandler(String mime) { return !mime.startsWith("image/") ? null : new java.net.ContentHandler() { public Object getContent(java.net.URLConnection c) throws java.io.IOException { return c.getInputStream(); } }; } }); } catch (Error e) { }
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() { public void uncaughtException(Thread t, Throwable e) { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); } });
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleView.class).putExtra("aid", "4");
		final ArticleView av = Robolectric.buildActivity(ArticleView.class, i).setup().visible().get();
		await(() -> av.titleText.getText().length() > 0);
		CharSequence first = av.contentText.getText();
		System.out.println("first=" + first);
		Drawable0.show((Spanned) first);
		Thread.sleep(3000);
		await(() -> true);
		System.out.println("same=" + (first == av.contentText.getText()));
		Drawable0.show((Spanned) av.contentText.getText());
		java.net.URL u = new java.net.URL("http://127.0.0.1:18080/img/article/4_1.png");
		Object o = u.getContent();
		System.out.println("content=" + o);
		System.out.println("drawable=" + android.graphics.drawable.Drawable.createFromStream(new java.net.URL("http://127.0.0.1:18080/img/article/4_1.png").openStream(), "src"));
		System.out.println("dl=" + PictureLoader.downloadDrawable("http://127.0.0.1:18080/img/article/4_1.png"));
	}
	static class Drawable0 { static void show(Spanned s) { for (ImageSpan is : s.getSpans(0, s.length(), ImageSpan.class)) System.out.println(" img " + is.getSource() + " " + is.getDrawable()); } }
}
