/*
 * Static helpers for the newer screens. They build refresh-time labels from the modification time
 * of cached XML files in the app's files directory. Loaders fetch thread and album XML from the
 * apiurl server or read the cached copy, using BbsUtils for network, cache files and row parsing.
 * There is also a stream-based file copy and a media scanner request.
 */
package com.pelsator.android.bbs.utils;

import android.content.Context;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * 新版界面的工具方法（与 BbsUtils 重复的部分已直接调用 BbsUtils）
 */
public final class AppUtils {

	/** 刷新时间标签：把毫秒时间写成 yyyy-MM-dd HH:mm。 */
	public static String formatTime(long time) {
		// A new SimpleDateFormat is made per call, since one instance is not meant for use by
		// several threads at once.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time));
	}

	/** 本地缓存文件 name.xml 是否存在（应用 files 目录）。 */
	public static boolean cacheExists(Context context, String name) {
		return new File(context.getFilesDir().getPath(), name + ".xml").exists();
	}

	/** 缓存文件 name.xml 的最后更新时间，没有则为 0。 */
	public static long getRefreshTime(Context context, String name) {
		// File.lastModified gives 0 for a missing file, and formatRefreshTime turns that into an
		// empty label.
		return new File(context.getFilesDir().getPath(), name + ".xml").lastModified();
	}

	/** 下拉刷新头部的“最后更新”文字。 */
	public static String formatRefreshTime(long time, Context context) {
		return time == 0 ? "" : "最后更新：" + formatTime(time);
	}

	/**
	 * 版块中某一分类的主题列表（xml_forum_thread_list.php 加 typeid）。isOnline 为 true 时从服务器读取，
	 * 第一页写入缓存 forum{fid}{orderby}_{typeid}.xml；为 false 时读缓存。读取失败返回 null。
	 * 行的键与 BbsUtils.loadThreadList 相同。
	 */
	public static ArrayList<HashMap<String, String>> getForumThreads(Context context,
			String fid, String page, String orderby, String typeid, Boolean isOnline) {
		// For example, fid 2, orderby dateline and typeid 5 give forum2dateline_5.xml.
		String cacheName = "forum" + fid + orderby + "_" + typeid + ".xml";
		String content;
		if (isOnline) {
			content = BbsUtils.fetchText(context.getResources().getText(R.string.apiurl)
					+ "xml_forum_thread_list.php?fid=" + fid + "&page=" + page + "&orderby=" + orderby + "&typeid=" + typeid);
		} else {
			content = BbsUtils.readFileContent(context, cacheName);
		}
		// Missing content or the literal "error" reply means failure; a reply with no items gives
		// an empty list instead.
		if (content == null || content.equals("error")) {
			return null;
		}
		final ArrayList<HashMap<String, String>> threads = new ArrayList<HashMap<String, String>>();
		final HashMap<String, String> forum = new HashMap<String, String>();
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// Each item element becomes one row; thread and type elements only fill the
					// shared forum map.
					if ("item".equals(localName)) {
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("itemSubject", attributes.getValue("subject"));
						item.put("itemAuthor", attributes.getValue("author"));
						item.put("itemDateline", attributes.getValue("dateline"));
						item.put("itemTid", attributes.getValue("tid"));
						item.put("itemViews", attributes.getValue("views"));
						item.put("itemReplies", attributes.getValue("replies"));
						threads.add(item);
					} else if ("thread".equals(localName)) {
						forum.put("itemForumname", attributes.getValue("name"));
						forum.put("itemFid", attributes.getValue("fid"));
					} else if ("type".equals(localName)) {
						// 分类名与 id 各自以逗号连接，供发帖页的分类选择
						forum.put("typeNames", forum.containsKey("typeNames") ? forum.get("typeNames") + "," + attributes.getValue("name") : attributes.getValue("name"));
						forum.put("typeIDs", forum.containsKey("typeIDs") ? forum.get("typeIDs") + "," + attributes.getValue("typeid") : attributes.getValue("typeid"));
					}
				}
			});
			reader.parse(new InputSource(new StringReader(content)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Forum name, fid and the joined type lists are copied into every row; the item keys never
		// collide with them.
		for (HashMap<String, String> item : threads) {
			item.putAll(forum);
		}
		// Only page one (or an empty page value) is cached, so the offline path reads the first
		// page.
		if (isOnline && (page.equals("") || page.equals("1"))) {
			BbsUtils.writeFileContent(context, content, cacheName);
		}
		return threads;
	}

	/**
	 * 相册的图片（xml_album_pics.php?aid=，每行 item 的属性：aid、name=图片地址、title）。isOffline 为 true 时读缓存
	 * pic{aid}.xml，否则从服务器读取并写入缓存。读取失败返回 null。
	 */
	public static ArrayList<HashMap<String, String>> readAlbumPics(Context context, String aid, Boolean isOffline) {
		String cacheName = "pic" + aid + ".xml";
		String content;
		if (isOffline) {
			content = BbsUtils.readFileContent(context, cacheName);
		} else {
			content = BbsUtils.fetchText(context.getResources().getText(R.string.apiurl) + "xml_album_pics.php?aid=" + aid);
		}
		ArrayList<HashMap<String, String>> pics = BbsUtils.parseRows(content);
		// The cache is rewritten only when parsing did not return null, so a failed fetch keeps
		// the old copy.
		if (!isOffline && pics != null) {
			BbsUtils.writeFileContent(context, content, cacheName);
		}
		return pics;
	}

	/** 复制文件，成功返回 true。 */
	public static boolean copyFile(String fromPath, String toPath) {
		try {
			java.io.InputStream in = new java.io.FileInputStream(fromPath);
			java.io.OutputStream out = new java.io.FileOutputStream(toPath);
			// Copies in 8 KB chunks; the destination is created or overwritten.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 让媒体库收录新文件，使它出现在图库中。 */
	public static void scanMediaFile(Context context, String path) {
		// No MIME type or completion callback is given, and the scan runs asynchronously.
		android.media.MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { path }, null, null);
	}

}
