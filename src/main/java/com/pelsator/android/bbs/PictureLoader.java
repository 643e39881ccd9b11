/*
 * Loads images for display by trying an in-memory LRU of bitmaps, then a JPEG file cache on
 * external storage, then a static map of soft references, before queueing a background download.
 * getDrawable returns either a cached drawable or a placeholder; in the latter case it submits a
 * DownloadTask, and a DrawableHandler later calls the listener on the caller's thread.
 * downloadDrawable runs on a pool thread and writes the disk file or soft reference, after which
 * DownloadTask puts the bitmap into memoryCache. The spacing, imageLeft and placeholderLeft fields
 * carry layout values from one call to the next.
 */
package com.pelsator.android.bbs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PictureLoader {
    /**
     * Shared by every instance; file names come from toCacheFileName and are checked by
     * cacheFileFor before use.
     */
    private static final File cacheDir = new File(
            Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");
    /**
     * Static, so downloads from any instance land in it, yet each constructor replaces it with an
     * empty map. Values are SoftReferences to Drawables, written only when external storage is
     * unmounted or has 10 MB or less free.
     */
    private static HashMap softCache;
    private BlockingQueue taskQueue;
    private ThreadPoolExecutor executor;
    private Context context;
    private boolean disabled;
    private String mode;
    private boolean fitWidth;
    /**
     * Extra size added to a cached image when fitWidth is set; it keeps its previous value,
     * starting at 0, when the image is as wide as the display.
     */
    int spacing = 0;
    int imageLeft = 0;
    /**
     * Left edge of a centred placeholder; like spacing, it keeps the value of an earlier call when
     * the placeholder is not narrower than the display.
     */
    int placeholderLeft = 0;
    Display display;
    /**
     * Preferences file holding the photodownload switch read by getDrawable.
     */
    private static String prefsName = "gxskysetup";

    public PictureLoader(Context context, boolean disabled, String mode,
            boolean fitWidth) {
        this.context = context;
        this.disabled = disabled;
        this.mode = mode;
        this.fitWidth = fitWidth;
        softCache = new HashMap();
        taskQueue = new LinkedBlockingQueue();
        // With an unbounded queue a ThreadPoolExecutor never grows beyond its core size, so at
        // most three downloads run at once and the rest wait in taskQueue.
        executor = new ThreadPoolExecutor(3, 10, 30, TimeUnit.SECONDS,
                taskQueue);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so this is one eighth of the app heap in bytes, e.g. 64
        // gives 8388608; BitmapLruCache.sizeOf measures entries in bytes to match.
        int memoryCacheSize = 1024 * 1024
                * activityManager.getMemoryClass() / 8;
        memoryCache = new BitmapLruCache(this, memoryCacheSize);
    }

    private static Bitmap decodeSampledBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions into outWidth and outHeight and returns no
            // pixels.
            options.inJustDecodeBounds = true;
            FileInputStream bounds = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            int width = options.outWidth;
            int height = options.outHeight;
            int widthDivisor = width;
            int heightDivisor = height;
            // For a 1000x800 file the loop runs three times, through 500x400, 250x200 and 125x100,
            // giving factor 8; a side already under 200 pixels leaves factor 1.
            int factor = 1;
            // Halve the size until either side would drop below 100 pixels.
            while (widthDivisor / 2 >= 100 && heightDivisor / 2 >= 100) {
                widthDivisor /= 2;
                heightDivisor /= 2;
                factor *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = factor;
            FileInputStream pixels = new FileInputStream(file);
            // Second pass decodes with the power-of-two sample size found above, so the bitmap is
            // about width/factor by height/factor.
            bitmap = BitmapFactory.decodeStream(pixels, null, options);
            pixels.close();
        } catch (IOException e) {
        }
        // An IOException before the second decode completes leaves bitmap null.
        return bitmap;
    }

    public static Drawable downloadDrawable(String url) {
        InputStream is = null;
        try {
            // A malformed URL or failed connection is only logged, leaving is null for the steps
            // below.
            URL thumbURL = new URL(url);
            is = (InputStream) thumbURL.getContent();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = null;
        try {
            // Running out of memory while decoding is caught and yields a null drawable.
            drawable = Drawable.createFromStream(is, "src");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
        }
        // With storage mounted and more than 10 MB free a JPEG copy is written to cacheDir;
        // otherwise a soft reference is kept in memory instead.
        String status = Environment.getExternalStorageState();
        File cacheFile = null;
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            if (BbsUtils.getSdAvailableMb() > 10) {
                if (drawable != null) {
                    Bitmap bitmap = BbsUtils.toBitmap(drawable);
                    cacheDir.mkdirs();
                    if (bitmap != null) {
                        String filename = toCacheFileName(url);
                        // An empty name means the URL has no recognisable image name, so nothing
                        // is written.
                        if (!filename.equals("")) {
                            cacheFile = cacheFileFor(filename);
                        }
                        if (cacheFile != null) {
                            // An existing file is left untouched, so the first download stored
                            // under a name is the one kept.
                            if (!cacheFile.exists()) {
                                try {
                                    FileOutputStream fos = new FileOutputStream(
                                            cacheFile);
                                    // Quality 100 JPEG; PNG or GIF sources are re-encoded as JPEG
                                    // under their original file name.
                                    if (bitmap.compress(
                                            Bitmap.CompressFormat.JPEG, 100,
                                            fos)) {
                                        fos.flush();
                                    }
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                // The reference may hold null when the download failed.
                softCache.put(url, new SoftReference(drawable));
            }
        } else {
            softCache.put(url, new SoftReference(drawable));
        }
        // Returns whatever was decoded, possibly null, whether or not caching succeeded.
        return drawable;
    }

    /**
     * Resolves both paths canonically; a name such as "../x" that lands outside cacheDir, or a
     * path that cannot be resolved, yields null so callers skip the file.
     */
    private static File cacheFileFor(String filename) {
        File file = new File(cacheDir + "/" + filename);
        try {
            String base = cacheDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * For image-module URLs the name is the aid value, "_" and the size value, then ".jpg", e.g.
     * "...&aid=42&size=300x300" gives "42_300x300.jpg", and this branch never returns an empty
     * string. Other URLs containing .jpg, .png or .gif use their last path segment, e.g.
     * "/a/b/pic.png" gives "pic.png"; anything else gives an empty string.
     */
    private static String toCacheFileName(String url) {
        String filename = "";
        if (url.contains("mod=image")) {
            String[] strArray = url.split("&");
            for (int i = 0; i < strArray.length; i++) {
                // Each piece containing "aid" resets the name, so the last such piece wins, while
                // each "size" piece appends to it.
                if (strArray[i].contains("aid")) {
                    filename = strArray[i].split("=")[1].toString();
                }
                if (strArray[i].contains("size")) {
                    filename += "_" + strArray[i].split("=")[1].toString();
                }
            }
            if (filename != null) {
                filename += ".jpg";
            }
        } else {
            if (url.contains(".jpg") || url.contains(".png")
                    || url.contains(".gif")) {
                String[] strArray = url.split("/");
                for (int i = 0; i < strArray.length; i++) {
                    if (i == (strArray.length - 1)) {
                        filename = strArray[i];
                    }
                }
            }
        }
        return filename;
    }

    /**
     * Keyed by URL and holds Bitmaps. It is written by DownloadTask on pool threads and by
     * getDrawable on the caller's thread.
     */
    LruCache memoryCache;

    /**
     * Always returns at once, with either a cached image or a placeholder; a placeholder returned
     * from the cache path means a DownloadTask was queued and the listener will receive the real
     * drawable later.
     */
    public final Drawable getDrawable(String url,
            OnImageLoadedListener listener) {
        Drawable drawable = null;
        SharedPreferences settings = this.context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        String status = settings.getString("photodownload", "0");
        boolean nophoto;
        // A photodownload value of "1" switches image loading off; any other value, including the
        // default "0", leaves it on.
        if (status.equals("1")) {
            nophoto = true;
        } else {
            nophoto = false;
        }
        if (!nophoto) {
            // && binds tighter than ||, so disabled alone sends any URL down the
            // cache-and-download path.
            if (url.contains("bbs.forum.example") && url.contains("mod=image")
                    || disabled) {
                // First tier: the in-memory bitmap cache.
                Bitmap bitmap = (Bitmap) memoryCache.get(url);
                if (bitmap != null) {
                    drawable = BbsUtils.toDrawable(bitmap);
                    if (fitWidth) {
                        if (drawable.getIntrinsicWidth() < display.getWidth()) {
                            // With a 730-pixel display and a 100-pixel image, spacing is 720/3 -
                            // 100 = 140 and imageLeft 240, so the image is drawn from x 240 to
                            // 480, a third of the usable width, and 240 high.
                            spacing = (display.getWidth() - 10) / 3
                                    - drawable.getIntrinsicWidth();
                        }
                        imageLeft = drawable.getIntrinsicWidth() + spacing;
                        drawable.setBounds(imageLeft, 0, imageLeft * 2,
                                drawable.getIntrinsicHeight() + spacing);
                    }
                    if (BbsUtils.isNightStyle(context)) {
                        // Night style dims the image to alpha 150 out of 255.
                        drawable.setAlpha(150);
                    } else {
                        drawable.setAlpha(255);
                    }
                }
                if (drawable != null) {
                    return drawable;
                }
                // Second tier: a JPEG file inside cacheDir named by toCacheFileName.
                String filename = toCacheFileName(url);
                File cacheFile = null;
                if (!filename.equals("")) {
                    cacheFile = cacheFileFor(filename);
                }
                if (cacheFile != null) {
                    if (cacheFile.exists()) {
                        // The file is decoded at a reduced sample size, not at full resolution.
                        bitmap = decodeSampledBitmap(cacheFile);
                        drawable = new BitmapDrawable(bitmap);
                        if (fitWidth) {
                            if (drawable.getIntrinsicWidth() < display
                                    .getWidth()) {
                                spacing = (display.getWidth() - 10) / 3
                                        - drawable.getIntrinsicWidth();
                            }
                            imageLeft = drawable.getIntrinsicWidth() + spacing;
                            drawable.setBounds(imageLeft, 0, imageLeft * 2,
                                    drawable.getIntrinsicHeight() + spacing);
                        }
                        if (BbsUtils.isNightStyle(context)) {
                            drawable.setAlpha(150);
                        } else {
                            drawable.setAlpha(255);
                        }
                        if (url != null) {
                            if (bitmap != null) {
                                // Promotes the decoded bitmap so the next call for this URL is
                                // served from memory.
                                memoryCache.put(url, bitmap);
                            }
                        }
                    } else {
                        // Third tier: the soft cache, consulted only when a cache file name
                        // resolved but the file does not exist.
                        if (softCache.containsKey(url)) {
                            SoftReference reference = (SoftReference) softCache
                                    .get(url);
                            drawable = (Drawable) reference.get();
                            if (drawable == null) {
                                drawable = null;
                            }
                        }
                    }
                }
                if (drawable != null) {
                    return drawable;
                }
                // The handler binds to the calling thread's Looper, so the listener runs on this
                // thread while the download runs on the pool.
                Handler handler = new DrawableHandler(this, listener, url);
                // Execution continues to the placeholder code below, which is returned while the
                // download is in progress.
                executor.execute(new DownloadTask(this, url, handler));
            } else {
                // Images outside the forum's image module are not loaded.
                if (url.contains("bbs.forum.example/data/attachment")) {
                    if (BbsUtils.isNightStyle(this.context)) {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.clickphoto_night);
                    } else {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.clickphoto);
                    }
                } else {
                    if (BbsUtils.isNightStyle(this.context)) {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.outphoto_night);
                    } else {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.outphoto);
                    }
                }
                if (fitWidth) {
                    if (drawable.getIntrinsicWidth() < display.getWidth()) {
                        // Placeholders are centred, e.g. a 730-pixel display and a 100-pixel image
                        // give (730 - 10 - 100) / 2 = 310, so it is drawn from 310 to 410.
                        placeholderLeft = (display.getWidth() - 10 - drawable
                                .getIntrinsicWidth()) / 2;
                    }
                    drawable.setBounds(placeholderLeft, 0, placeholderLeft
                            + drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        }
        // Reached when photos are switched off or after a download was queued; the placeholder
        // depends on disabled, the preference and mode.
        if (!disabled) {
            if (nophoto) {
                if (BbsUtils.isNightStyle(this.context)) {
                    drawable = this.context.getResources().getDrawable(
                            R.drawable.nophoto_night);
                } else {
                    drawable = this.context.getResources().getDrawable(
                            R.drawable.nophoto);
                }
            } else {
                if (BbsUtils.isNightStyle(this.context)) {
                    drawable = this.context.getResources().getDrawable(
                            R.drawable.loadphoto_night);
                } else {
                    drawable = this.context.getResources().getDrawable(
                            R.drawable.loadphoto);
                }
            }
        } else {
            // Only "splash" and "list" are recognised; any other mode string selects the flash
            // loading image.
            if (this.mode.equals("splash")) {
                drawable = this.context.getResources()
                        .getDrawable(R.drawable.bg);
            } else {
                if (this.mode.equals("list")) {
                    if (BbsUtils.isNightStyle(context)) {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.list_picture_bg_night);
                    } else {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.list_picture_bg);
                    }
                } else {
                    if (BbsUtils.isNightStyle(context)) {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.flash_loadphoto_night);
                    } else {
                        drawable = this.context.getResources().getDrawable(
                                R.drawable.flash_loadphoto);
                    }
                }
            }
        }

        // Same centring as for the placeholders above; placeholderLeft keeps the value of an
        // earlier call when the drawable is not narrower than the display.
        if (fitWidth) {
            if (drawable.getIntrinsicWidth() < display.getWidth()) {
                placeholderLeft = (display.getWidth() - 10 - drawable
                        .getIntrinsicWidth()) / 2;
            }
            drawable.setBounds(placeholderLeft, 0, placeholderLeft
                    + drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
