/*
 * Static helpers for a forum client on Android: HTTP GET and form POST against an API base URL
 * read from resources, SAX parsing of the XML replies into lists of HashMap rows, caching of raw
 * replies in app-private files, and SharedPreferences storage for login, history, tabs, forum
 * order, version and night style. Most loaders follow one path: fetchText or post (or
 * readFileContent when offline), a handler whose parallel lists are read by index, one map per
 * row, and on an online first page a writeFileContent of the raw reply. fetchText and post return
 * the literal "error" when the request throws, and most loaders return null for it. The favorite
 * and hot forum loaders read their counts from allforum.xml, the cache that loadForumList writes.
 */
package com.pelsator.android.bbs;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BbsUtils {
	
	/**
	 * Names of the SharedPreferences files the methods below open in private mode; each name is a
	 * separate store on the device.
	 */
	static String picListPrefName="piclist";
	static String favoritePrefName="favorite";
	static String clickHistoryPrefName="clickhistory";
	static String messageHistoryPrefName="messagehistory";
	static String versionPrefName="version";
	static String loginStatusPrefName="loginstatus";
	/**
	 * Holds the archive table ids and names that loadUserThreads clears and rewrites on each
	 * network or cache load.
	 */
	static String threadTablePrefName="threadtable";
	/**
	 * Holds night style, tab lists, forum order, ads, splash image data, lastdate and isfirstin.
	 */
	static String setupPrefName="gxskysetup";	
	
	/**
	 * Multiplies by the display density and rounds to the nearest pixel by adding 0.5 before
	 * truncating; for example 10 dp at density 1.5 gives 15.5, which truncates to 15.
	 */
	public static int dpToPx(Context context, float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp*scale+0.5f);
	}
	
	/**
	 * Sums file lengths depth first; a subdirectory adds only the lengths of what it holds, never
	 * a size for the directory entry itself.
	 */
	public static long getFolderSize(File dir){
		long dirSize=0;
		File[] files=dir.listFiles();
		for(int i=0;i<files.length;i++){
			if(files[i].isDirectory()){
				dirSize=dirSize+getFolderSize(files[i]);
			}else{
				dirSize=dirSize+files[i].length();
			}
		}
		return dirSize;
	}
	
	/**
	 * Returns null when the cast throws, as it does for a drawable that is not a BitmapDrawable;
	 * otherwise it returns the bitmap the drawable holds.
	 */
	public static Bitmap toBitmap(Drawable drawable){
		Bitmap bitmap=null;
		try{
			bitmap=((BitmapDrawable)drawable).getBitmap();
		}catch(Exception e){
			return null;
		}
		return bitmap;
	}
	
	// Scales the image so that its longer side matches destinationWidth (no scaling if destinationWidth <= 0)
	public static Bitmap loadScaledBitmap(String fileName, int destinationWidth){
		// A path BitmapFactory cannot decode gives null here and then getWidth throws, so callers
		// must pass a decodable image file.
		Bitmap bitmap=BitmapFactory.decodeFile(fileName);
		int currentWidth=bitmap.getWidth();
		int currentHeight=bitmap.getHeight();
		
		int calculatedWidth=destinationWidth;
		int calculatedHeight=destinationWidth;
		// For 800x600 with destinationWidth 400 the width stays 400 and the height becomes
		// 600*400/800 = 300; a 600x800 image gets width 300 and height 400; a square image takes
		// 400 for both sides.
		if(destinationWidth>0){
			if(currentWidth>currentHeight){
				calculatedHeight=currentHeight*destinationWidth/currentWidth;
			}else{
				if(currentWidth<currentHeight){
					calculatedWidth=currentWidth*destinationWidth/currentHeight;
				}
			}
		}else{
			calculatedWidth=currentWidth;
			calculatedHeight=currentHeight;
		}
		
		// The scales are target over source, so createBitmap with this filtered matrix over the
		// full source rectangle yields exactly the calculated size; with destinationWidth <= 0
		// both scales are 1.
		float widthScale=(float)calculatedWidth/currentWidth;
		float heightScale=(float)calculatedHeight/currentHeight;
		Matrix matrix=new Matrix();
		matrix.postScale(widthScale, heightScale);
		Bitmap resizedBitmap=Bitmap.createBitmap(bitmap, 0, 0, currentWidth, currentHeight, matrix, true);		
		// Without scaling createBitmap hands back the decoded bitmap itself, which must stay.
		if(resizedBitmap!=bitmap){
			bitmap.recycle();
		}
		return resizedBitmap;		
	}
	
	/**
	 * Uses the one-argument BitmapDrawable constructor, which takes no Resources for density; any
	 * exception from it yields null instead.
	 */
	public static Drawable toDrawable(Bitmap bitmap){
		BitmapDrawable bd = null;
		try{
			bd=new BitmapDrawable(bitmap);
		}catch(Exception e){
			return null;
		}
	    return bd;
	}
	
	/**
	 * Sizes under 1 MiB are shown in KB, larger ones in M, with up to two decimals from the
	 * "###.##" pattern; for example 1536 gives "1.5KB" and 3145728 gives "3M".
	 */
	public static String formatSize(long size){
		DecimalFormat format=new DecimalFormat("###.##"); 
		float kb = (float) (size) / 1024;
	    float mb = (float) (size) / 1024 / 1024;	   
	    String sizeStr="";
	    if(mb<1){
	    	double tmp = Float.valueOf(kb).doubleValue();
	    	sizeStr = String.valueOf(format.format(tmp));
	    	sizeStr = sizeStr + "KB";
	    }else{
	    	double tmp = Float.valueOf(mb).doubleValue();
	    	sizeStr = String.valueOf(format.format(tmp));
	    	sizeStr = sizeStr + "M";
	    }
	    return sizeStr;
	}
	
	// Converts full-width characters (and the ideographic space) to their half-width forms
	public static String toHalfWidth(String ori){
		char[] cArray = ori.toCharArray();
		for(int i=0; i<cArray.length;i++){
			// 12288 is U+3000; the range 65281 to 65374 holds the full-width forms of ASCII 33 to
			// 126, so subtracting 65248 maps each one down, e.g. full-width A at 65313 becomes 65.
			if(cArray[i]==12288){
				cArray[i]=(char) 32;
			}else if(cArray[i]>65280 && cArray[i]<65375){
				cArray[i] = (char) (cArray[i] - 65248);
			}
		}
		return new String(cArray);
	}
	
	/**
	 * Hashes the text's bytes in the given charset with MD5 and renders the 16-byte digest as 32
	 * lowercase hex digits.
	 */
	private static String md5Hex(String data, String charset)  
    {  
        try  
        {  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            byte[] digest = md.digest(data.getBytes(charset));  
            StringBuilder sb = new StringBuilder(digest.length*2);  
            for (byte b: digest) {  
                // Integer.toHexString drops leading zeros, so a byte 0x0a would give "a"; the
                // padding keeps every byte at two digits.
                if ((b & 0xFF) < 0x10) sb.append("0");  
                sb.append(Integer.toHexString(b & 0xFF));  
            }  
            return sb.toString();  
        }  
        catch (NoSuchAlgorithmException e)  
        {  
            // Both checked exceptions are rethrown unchecked so callers get a String or an
            // exception, never null.
            throw new RuntimeException("Huh, MD5 should be supported?", e);  
        }  
        catch (UnsupportedEncodingException e)  
        {  
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);  
        }  
    }  
	
	/**
	 * Sends every map entry as a UTF-8 form field; values are cast to String, so each must be one.
	 * Returns the body on status 200, "" on any other status and the literal "error" when anything
	 * throws, and callers tell these three cases apart.
	 */
	static String post(String url, HashMap map){
		String result="error";
		try{
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();  
			for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {  
			    Map.Entry element = (Map.Entry) iter.next();  
			    params.add(new BasicNameValuePair(element.getKey().toString(),  
			            (String) element.getValue()));  
			}  
			
		    HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8);  
		    httpPost.setEntity(httpentity);  
		    // Disabling expect-continue makes the client send the body with the request instead of
		    // first waiting for a 100 Continue reply.
		    httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);  
		    // A new client is built per call, so no cookie state carries between requests; the
		    // callers send an auth form field instead.
		    DefaultHttpClient httpClient = new DefaultHttpClient();  
		    HttpResponse httpResponse = httpClient.execute(httpPost); 
		    if(httpResponse.getStatusLine().getStatusCode() == 200){
		    	result = EntityUtils.toString(httpResponse.getEntity());
		    }else{
		    	result = "";
		    }			 
		}catch(Exception e){
			result="error";
		}		
		return result;
	}
	
	/**
	 * Offline reads the cached allforum.xml; online fetches the forum list and, when it parses
	 * into rows, writes the raw XML back to that cache. Each row holds name, fid, category flag, a
	 * favid of "0" and the three counts. Returns null when the fetch throws.
	 */
	public static ArrayList loadForumList(Context context,Boolean isOffline){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String mContent;
		if(isOffline){
			mContent = readFileContent(context,"allforum.xml");
		}else{
			mContent = fetchText(apiUrl+"xml_forum.php");
		}
		ArrayList forumArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList fNames = new ArrayList();
		ArrayList fFids = new ArrayList();
		ArrayList fCids = new ArrayList();
		ArrayList fTSums = new ArrayList();
		ArrayList fPSums = new ArrayList();
		ArrayList fTodaySums = new ArrayList();
		// The check matches the "error" literal fetchText returns on an exception. An offline call
		// without a cache reads null, passes this check, fails inside the parse's try and so
		// returns an empty list.
		if(mContent!="error"){
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ForumListXmlHandler mHandler = new ForumListXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				fNames = mHandler.names;
				fFids = mHandler.fids;
				fCids = mHandler.isCategory;
				fTodaySums = mHandler.todayPosts;
				fTSums = mHandler.threadCounts;
				fPSums = mHandler.postCounts;
			}catch(Exception e){
				e.printStackTrace();
			}
			forumArray.clear();	
			// The handler's lists are parallel: index i of each list describes the same forum, and
			// the row count follows the category list, so the others must be at least that long.
			for(int i=0;i<fCids.size();i++){
				HashMap forumItems = new HashMap();				
				forumItems.put("forumname", fNames.get(i).toString());
				forumItems.put("forumfid", fFids.get(i).toString());
				forumItems.put("forumcat", fCids.get(i).toString());
				forumItems.put("forumfavid", "0");
				forumItems.put("forumthreads", fTSums.get(i).toString());
				forumItems.put("forumposts", fPSums.get(i).toString());
				forumItems.put("forumtodayposts", fTodaySums.get(i).toString());
				forumArray.add(forumItems);
			}
			// Only a fetched reply is written back; an offline load never rewrites the cache it
			// just read.
			if(!isOffline){
				writeFileContent(context,mContent.toString(),"allforum.xml");
			}
					
			return forumArray;
		}else{
			return null;
		}	
	}
	
	/**
	 * Returns the favorite forums from the server (or favforum.xml offline), each with a favid and
	 * with counts joined in from the cached full forum list; null when the request throws or there
	 * is no offline cache.
	 */
	public static ArrayList loadFavoriteForums(Context context,String myAuth, Boolean isOffline){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String mContent, tmpFThreadSum, tmpFPostSum, tmpFTodayPostSum;
		tmpFThreadSum=""; tmpFPostSum=""; tmpFTodayPostSum="";
		if(isOffline){
			mContent = readFileContent(context,"favforum.xml");
		}else{
			String myUrl = apiUrl+"xml_home_favorite.php";
			HashMap params = new HashMap();
			params.put("auth", myAuth);
			params.put("mod", "list");
			params.put("type", "forum");
			mContent = post(myUrl,params);
		}
		ArrayList forumArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList fNames = new ArrayList();
		ArrayList fFids = new ArrayList();
		ArrayList fFavIds = new ArrayList();
		
		// null here means an offline call found no favforum.xml.
		if(mContent!="error" && mContent!=null){
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				FavoriteXmlHandler mHandler = new FavoriteXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				fNames = mHandler.names;
				fFids = mHandler.ids;
				fFavIds = mHandler.favIds;
			}catch(Exception e){
				e.printStackTrace();
			}
			forumArray.clear();	
			
			if(fFavIds==null || fFavIds.equals("")){
				forumArray = null;
			}else{
				String mForumContent;
				// Counts come from allforum.xml rather than from the favorite reply; without that
				// cache the parse fails inside the try and every count stays "".
				mForumContent = readFileContent(context,"allforum.xml");
				SAXParserFactory spfForum = SAXParserFactory.newInstance();
				ArrayList fForumFids = new ArrayList();
				ArrayList fForumTSums = new ArrayList();
				ArrayList fForumPSums = new ArrayList();
				ArrayList fForumTodaySums = new ArrayList();
				
				try{
					SAXParser sp = spfForum.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					ForumListXmlHandler mHandler = new ForumListXmlHandler();
					xr.setContentHandler(mHandler);
					xr.parse(new InputSource(new StringReader(mForumContent)));					
					fForumFids = mHandler.fids;
					fForumTodaySums = mHandler.todayPosts;
					fForumTSums = mHandler.threadCounts;
					fForumPSums = mHandler.postCounts;
				}catch(Exception e){
					e.printStackTrace();
				}
				
				for(int i=0;i<fFids.size();i++){
					HashMap forumItems = new HashMap();				
					forumItems.put("forumname", fNames.get(i).toString());
					forumItems.put("forumfid", fFids.get(i).toString());
					forumItems.put("forumcat", "0");
					forumItems.put("forumfavid", fFavIds.get(i).toString());				
					tmpFThreadSum=""; tmpFPostSum=""; tmpFTodayPostSum="";
					// Scans every cached forum for the favorite's fid; when a fid appears twice
					// the last match wins, and no match leaves the counts "".
					for(int h=0;h<fForumFids.size();h++){					
						if(fForumFids.get(h).equals(fFids.get(i))){						
							tmpFThreadSum = fForumTSums.get(h).toString();
							tmpFPostSum = fForumPSums.get(h).toString();
							tmpFTodayPostSum = fForumTodaySums.get(h).toString();
						}	
					}
					forumItems.put("forumthreads", tmpFThreadSum);				
					forumItems.put("forumposts", tmpFPostSum);				
					forumItems.put("forumtodayposts", tmpFTodayPostSum);
					forumArray.add(forumItems);
				}
				if(!isOffline){
					writeFileContent(context,mContent.toString(),"favforum.xml");
				}					
				return forumArray;
			}			
		}else{
			return null;
		}
		return forumArray;
	}
	
	/**
	 * Fetches one page of a thread's posts from the network only, with no cache; returns null when
	 * the fetch throws and an empty list when the reply does not parse.
	 */
	public static ArrayList loadThreadPosts(Context context, String myTid, String page){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		tmpContent = fetchText(apiUrl+"xml_forum_thread_view.php?tid="+myTid+"&page="+page);
		ArrayList postArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList pMsgs = new ArrayList();
		ArrayList pUsers = new ArrayList();
		ArrayList pDates = new ArrayList();
		ArrayList pFloors = new ArrayList();
		String pReplies = new String();
		String pSubject = new String();
		String pAdText = new String();
		String pAdUrl = new String();
		if(tmpContent!="error"){
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ThreadPageParser mHandler = new ThreadPageParser();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				pMsgs = mHandler.messages;
				pUsers = mHandler.authors;
				pDates = mHandler.datelines;
				pFloors = mHandler.floors;
				pReplies = mHandler.replies;
				pSubject = mHandler.subject;
				pAdText = mHandler.adText;
				pAdUrl = mHandler.adUrl;
			}catch(Exception e){
				e.printStackTrace();
			}		
			postArray.clear();	
			// Thread-level values (reply count, subject, tid, ad text and link) are repeated in
			// every post row, so a consumer can read them from any row.
			for(int i=0;i<pMsgs.size();i++){
				HashMap postItems = new HashMap();				
				postItems.put("message", pMsgs.get(i).toString());
				postItems.put("author", pUsers.get(i).toString());
				postItems.put("floor",pFloors.get(i).toString());
				postItems.put("dateline",pDates.get(i).toString());
				postItems.put("replies",pReplies.toString());
				postItems.put("subject",pSubject.toString());
				postItems.put("tid",myTid.toString());
				postItems.put("adtext",pAdText.toString());
				postItems.put("adurl",pAdUrl.toString());
				postArray.add(postItems);
			}	
			return postArray;			
		}else{
			return null;
		}
	}
	
	/**
	 * Returns one page of favorite threads with title, tid, favid, date and the total page count;
	 * offline it reads favthread.xml, and it returns null on a thrown request or a missing offline
	 * cache.
	 */
	public static ArrayList loadFavoriteThreads(Context context,String myAuth,String page,Boolean isOffline){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String mContent="";
		if(isOffline){
			mContent = readFileContent(context,"favthread.xml");
		}else{
			String myUrl = apiUrl+"xml_home_favorite.php";
			HashMap params = new HashMap();
			params.put("auth", myAuth);
			params.put("mod", "list");
			params.put("type", "thread");
			params.put("page", page);
			mContent = post(myUrl,params);
		}
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tNames = new ArrayList();
		ArrayList tTids = new ArrayList();
		ArrayList tFavIds = new ArrayList();
		ArrayList tDates = new ArrayList();
		String tAllPages = new String();
		if(mContent!="error" && mContent!=null){
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				FavoriteXmlHandler mHandler = new FavoriteXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				tNames = mHandler.names;
				tTids = mHandler.ids;
				tFavIds = mHandler.favIds;
				tDates = mHandler.datelines;
				tAllPages = mHandler.allPage;
			}catch(Exception e){
				e.printStackTrace();
			}
			
			threadArray.clear();		
			for(int i=0;i<tTids.size();i++){
				HashMap threadItems = new HashMap();				
				threadItems.put("threadtitle", tNames.get(i).toString());
				threadItems.put("threadtid", tTids.get(i).toString());
				threadItems.put("threadfavid", tFavIds.get(i).toString());	
				threadItems.put("dateline",tDates.get(i).toString());
				threadItems.put("allpage", tAllPages.toString());
				threadArray.add(threadItems);
			}
			// Only page one is cached, so an offline load shows the first page whichever page is
			// asked for.
			if(!isOffline && page.equals("1")){
				writeFileContent(context,mContent.toString(),"favthread.xml");
			}
			return threadArray;
		}else{
			return null;
		}
	}
	
	/**
	 * Fetches one page of a forum's thread list in the given order from the network only; returns
	 * null when the fetch throws, and an empty list when the parse fails.
	 */
	public static ArrayList loadThreadList(Context context, String myFid, String pageNum, String orderBy){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		tmpContent = fetchText(apiUrl+"xml_forum_thread_list.php?fid="+myFid+"&page="+pageNum+"&orderby="+orderBy);
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tSubjects = new ArrayList();
		ArrayList tAuthors = new ArrayList();
		ArrayList tDates = new ArrayList();
		ArrayList tTids = new ArrayList();
		ArrayList tViews = new ArrayList();
		ArrayList tReplies = new ArrayList();
		String tListName = new String();
		String tListFid = new String();
		String tTypeName = new String();
		String tTypeId = new String();		
		if(tmpContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ThreadListXmlHandler mHandler = new ThreadListXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				tSubjects = mHandler.subjects;
				tAuthors = mHandler.authors;
				tDates = mHandler.datelines;
				tTids = mHandler.tids;				
				tViews = mHandler.views;
				tReplies = mHandler.replies;
				tListName = mHandler.listName;
				tListFid = mHandler.listFid;
				tTypeName = mHandler.typeNames;
				tTypeId = mHandler.typeIds;
			}catch(Exception e){
				Log.i("skerr",e.getMessage());
				e.printStackTrace();
			}
			threadArray.clear();
			if(tSubjects!=null){
				for(int i=0;i<tSubjects.size();i=i+1){
					HashMap threadItems = new HashMap();			
					threadItems.put("itemSubject", tSubjects.get(i));
					threadItems.put("itemAuthor", tAuthors.get(i));
					threadItems.put("itemDateline", tDates.get(i));
					threadItems.put("itemTid", tTids.get(i));	
					threadItems.put("itemViews", tViews.get(i));
					threadItems.put("itemReplies", tReplies.get(i));
					// The forum name, fid and the type name and type id strings come from the page
					// header and are copied into each row.
					threadItems.put("itemForumname", tListName);
					threadItems.put("itemFid", tListFid.toString());
					threadItems.put("typeNames", tTypeName);
					threadItems.put("typeIDs", tTypeId);
					threadArray.add(threadItems);
				}	
			}					
			return threadArray;
		}
	}
	
	/**
	 * Loads a user's threads from the main table or from an archive table, caching only the
	 * viewer's own first main-table page, and refreshes the archive table list kept in threadtable
	 * prefs.
	 */
	public static ArrayList loadUserThreads(Context context,String myuid,String archiveid,String pageNum,Boolean isOffline){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		// Offline applies only to the main table ("0" or ""); an archive request goes to the
		// network even when offline.
		if(isOffline && (archiveid.equals("0") || archiveid.equals(""))){
			tmpContent = readFileContent(context,"mythread.xml");
		}else{
			tmpContent = fetchText(apiUrl+"xml_forum_thread_user.php?uid="+myuid+"&page="+pageNum+"&archiveid="+archiveid);
		}
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tSubjects = new ArrayList();
		ArrayList tAuthors = new ArrayList();
		ArrayList tDates = new ArrayList();
		ArrayList tTids = new ArrayList();
		ArrayList tViews = new ArrayList();
		ArrayList tReplies = new ArrayList();
		String tAllPage = new String();		
		String tTableInfo = new String();
		ArrayList tTableAids = new ArrayList();		
		ArrayList tTableNames = new ArrayList();
		String mTableAids="";
		String mTableNames="";
		if(tmpContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ThreadListParser mHandler = new ThreadListParser();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				tSubjects = mHandler.subjects;
				tAuthors = mHandler.authors;
				tDates = mHandler.datelines;
				tTids = mHandler.tids;				
				tViews = mHandler.views;
				tReplies = mHandler.replies;				
				tAllPage = mHandler.allPage;
				tTableInfo = mHandler.tableInfo;
				tTableAids = mHandler.tableAids;
				tTableNames = mHandler.tableNames;
			}catch(Exception e){
				Log.i("skerr",e.getMessage());
				e.printStackTrace();
			}
			threadArray.clear();
			if(tSubjects!=null){
				for(int i=0;i<tSubjects.size();i=i+1){
					HashMap threadItems = new HashMap();			
					threadItems.put("itemSubject", tSubjects.get(i));
					threadItems.put("itemAuthor", tAuthors.get(i));
					threadItems.put("itemDateline", tDates.get(i));
					threadItems.put("itemTid", tTids.get(i));	
					threadItems.put("itemViews", tViews.get(i));
					threadItems.put("itemReplies", tReplies.get(i));					
					threadItems.put("myuid", myuid);
					threadItems.put("allpage", tAllPage.toString());
					threadItems.put("tableinfo", tTableInfo.toString());
					threadArray.add(threadItems);
				}	
			}	
			// Only the logged-in user's own threads are cached (Space loads other users' threads here too)
			if(!isOffline && pageNum.equals("1") &&(archiveid.equals("0") || archiveid.equals("")) && myuid.equals(new LoginStatusStore(context).getShareUid())){
				writeFileContent(context,tmpContent.toString(),"mythread.xml");
			}
			// The stored table list always reflects the latest reply, so callers read it after
			// this call for the archive choices.
			SharedPreferences settings = context.getSharedPreferences(threadTablePrefName, Context.MODE_PRIVATE);
		    // When the handler gives no table list the clear is skipped, but both keys are still
		    // overwritten below with "".
		    if(tTableAids!=null){
		    	settings.edit().clear().commit();
				// Joins the archive tables in reverse order, leaving out the first entry
				for(int i=tTableAids.size()-1;i>0;i=i-1){
					// For aids [a0, a1, a2] the loop visits 2 then 1 and builds "a2,a1"; a list of
					// one or no entries leaves both strings "".
					if(i==tTableAids.size()-1){
						mTableAids=tTableAids.get(i).toString();
						mTableNames=tTableNames.get(i).toString();
					}else{
						mTableAids=mTableAids+","+tTableAids.get(i).toString();
						mTableNames=mTableNames+","+tTableNames.get(i).toString();
					}			
				}			   	
		    }   
		    
	       	SharedPreferences.Editor editor = settings.edit();
	        editor.putString("shareTablesaid", mTableAids);
	        editor.putString("shareTablesname", mTableNames);
	        editor.commit();      
					
			return threadArray;
		}
	}
	
	/**
	 * Runs a forum search or fetches a further page of an earlier one; returns null when the fetch
	 * throws, and otherwise rows that carry the server's search id, page count and message.
	 */
	public static ArrayList searchThreads(Context context, String keyWords, String mFid, String pageNum, String searchid){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		String fUrlCode="";
		// An empty or "0" searchid starts a new search; any other value pages through the
		// server-side result identified by that id.
		if(searchid.equals("") || searchid.equals("0") || searchid==null){
			// New search: keywords are sent GBK-encoded together with a hash check code
			try{
				// Keywords go into the URL GBK-encoded; if encoding fails fUrlCode stays "" and
				// the query is sent without text.
				fUrlCode = URLEncoder.encode(keyWords, "GBK");
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			// hidcode is the MD5 of the keywords plus a fixed suffix, hashed in GBK to match the
			// encoding of srchtxt.
			String fHidCode = md5Hex(keyWords+"!skmobile","GBK");
			
			tmpContent = fetchText(apiUrl+"api_search.php?mod=forum&searchsubmit=yes&ascdesc=desc&orderby=dateline&srchtxt="+fUrlCode+"&srchfid="+mFid+"&hidcode="+fHidCode);
		}else{
			// Later pages send only the searchid and page, not the keywords or forum.
			tmpContent = fetchText(apiUrl+"api_search.php?mod=forum&searchsubmit=yes&ascdesc=desc&orderby=dateline&searchid="+searchid+"&page="+pageNum);
		}
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tSubjects = new ArrayList();
		ArrayList tAuthors = new ArrayList();
		ArrayList tDates = new ArrayList();
		ArrayList tTids = new ArrayList();
		ArrayList tViews = new ArrayList();
		ArrayList tReplies = new ArrayList();
		String tSearchId = new String();
		String tAllPage = new String();		
		String tMsg = new String();
		if(tmpContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				SearchResultParser mHandler = new SearchResultParser();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				tSubjects = mHandler.subjects;
				tAuthors = mHandler.authors;
				tDates = mHandler.datelines;
				tTids = mHandler.tids;				
				tViews = mHandler.views;
				tReplies = mHandler.replies;				
				tSearchId = mHandler.searchId;
				tAllPage = mHandler.allPage;
				tMsg = mHandler.msg;
			}catch(Exception e){
				Log.i("skerr",e.getMessage());
				e.printStackTrace();
			}
			threadArray.clear();
			if(tSubjects!=null){
				for(int i=0;i<tSubjects.size();i=i+1){
					HashMap threadItems = new HashMap();			
					threadItems.put("itemSubject", tSubjects.get(i));
					threadItems.put("itemAuthor", tAuthors.get(i));
					threadItems.put("itemDateline", tDates.get(i));
					threadItems.put("itemTid", tTids.get(i));	
					threadItems.put("itemViews", tViews.get(i));
					threadItems.put("itemReplies", tReplies.get(i));					
					// Search id and page count are copied into each row so the caller can request
					// the next page from any row.
					threadItems.put("itemSearchid", tSearchId.toString());
					threadItems.put("itemAllpage", tAllPage.toString());
					threadItems.put("itemMsg", tMsg.toString());
					threadArray.add(threadItems);
				}	
			}	
					
			return threadArray;
		}
	}
	
	/**
	 * Sends a favorite operation (mMod, e.g. the "list" value the loaders use, with type, id and
	 * favid) and returns one row with the server's msg and info, or null when the request throws.
	 */
	public static ArrayList performFavoriteAction(Context context,String myAuth, String mType, String mMod, String mId, String mFavId){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String mContent;		
		String myUrl = apiUrl+"xml_home_favorite.php";
		HashMap params = new HashMap();
		params.put("auth", myAuth);
		params.put("mod", mMod);
		params.put("type", mType);
		params.put("id", mId);
		params.put("favid", mFavId);
		mContent = post(myUrl,params);
		
		ArrayList postArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		String fMsg = new String();
		String fInfo = new String();
		
		if(mContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ResultXmlHandler mHandler = new ResultXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				fMsg = mHandler.msg;
				fInfo = mHandler.info;
			}catch(Exception e){
				e.printStackTrace();
			}		
			postArray.clear();
			HashMap postItems = new HashMap();			
			postItems.put("msg", fMsg.toString());
			postItems.put("info", fInfo.toString());
			postArray.add(postItems);
			
			// The cached list for that type is deleted so a later offline load does not show the
			// list from before this change.
			if(mType.equals("forum")){
				context.deleteFile("favforum.xml");
			}
			if(mType.equals("thread")){
				context.deleteFile("favthread.xml");
			}
			
			return postArray;			
		}
	}
	
	/**
	 * Posts a new thread or a reply and returns one row holding the server's msg and info, or null
	 * when the request throws.
	 */
	public static ArrayList postToForum(Context context, String myAuth, String mSubject, String mMessage, String mFid, String mTypeId, String mTid, String mAction){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpAid, tmpImages;
		String mContent;		
		String myUrl = apiUrl+"api_forum_post.php";
		HashMap params = new HashMap();
		params.put("auth", myAuth);
		params.put("subject", mSubject);
		params.put("message", mMessage);
		params.put("mod", "post");
		params.put("action", mAction);		
		params.put("fid", mFid);
		
		// newthread adds the topic flag and type id; reply adds the reply flags and the tid; any
		// other action sends only the common fields.
		if(mAction.equals("newthread")){
			params.put("topicsubmit", "yes");			
			params.put("typeid", mTypeId);
		}
		if(mAction.equals("reply")){
			params.put("replysubmit", "yes");
			params.put("mobile", "yes");
			params.put("tid", mTid);
		}
		
		// Pending attachment ids are kept in the piclist prefs as one "|"-joined string, which may
		// hold "null" entries that are skipped.
		SharedPreferences settings = context.getSharedPreferences(picListPrefName, Context.MODE_PRIVATE);		
		String mAids = settings.getString("shareAid", null);
		ArrayList piclist = new ArrayList();
		if(mAids!=null){
			piclist.addAll(Arrays.asList(mAids.split("\\|")));
			for(int i=0;i<piclist.size();i++){
				if(!piclist.get(i).equals("null")){
					tmpAid = piclist.get(i).toString();
					tmpImages = "";
					// Each attachment id becomes its own form field with an empty description,
					// which is how the post names the attachments it uses.
					params.put("attachnew["+tmpAid+"][description]", tmpImages);
				}
			}
		}	
			
		mContent = post(myUrl,params);
		
		ArrayList postArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		String fMsg = new String();
		String fInfo = new String();
		// A non-200 reply is "", which fails to parse inside the try, so the caller gets a row
		// with empty msg and info.
		if(mContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ResultXmlHandler mHandler = new ResultXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				fMsg = mHandler.msg;
				fInfo = mHandler.info;
			}catch(Exception e){
				e.printStackTrace();
			}		
			postArray.clear();
			HashMap postItems = new HashMap();			
			postItems.put("postNewMsg", fMsg.toString());
			postItems.put("postNewInfo", fInfo.toString());
			postArray.add(postItems);
						
			return postArray;			
		}
	}
	
	/**
	 * Shows a short toast with the app's custom layout; the toast is built on the application
	 * context, while the layout is inflated from the given context.
	 */
	public static void showToast(Context context, String message){		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.toast_layout, null);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(layout);
		TextView tv = (TextView) layout.findViewById(R.id.toast_message);
		tv.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Night style uses a translucent grey (alpha AA) text colour instead of opaque white.
		if(isNightStyle(context)){
			tv.setTextColor(Color.parseColor("#AACCCCCC"));
		}else{
			tv.setTextColor(Color.parseColor("#FFFFFF"));
		}
		toast.show();
	}
	
	/**
	 * Deletes depth first: every file and subdirectory below dir is removed, while dir itself is
	 * removed only when deleteDirectory is true; a null or empty path does nothing.
	 */
	public static void deleteRecursively(String dir, boolean deleteDirectory){
		if(!TextUtils.isEmpty(dir)){
			File files = new File(dir);
			if(files.isDirectory()){
				File[] mSubFiles = files.listFiles();
				for(int i=0;i<mSubFiles.length;i++){
					deleteRecursively(mSubFiles[i].getAbsolutePath(),true);
				}
			}
			if(deleteDirectory){
				if(!files.isDirectory()){
					files.delete();
				}else{
					// A directory is deleted only once it is empty, because File.delete fails on a
					// directory that still holds entries.
					if(files.listFiles().length==0){
						files.delete();
					}
				}
			}
		}
	}
	
	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Checks every network the manager reports, not only the active one; any in the CONNECTED
	 * state gives true.
	 */
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mConnectivityManager!=null){
			NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
			if(mNetworkInfo!=null){
				for(int i=0;i<mNetworkInfo.length;i++){
					if(mNetworkInfo[i].getState()==NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Available bytes divided by 1024 twice; for example 4096-byte blocks with 262144 free give
	 * 1073741824 bytes, returned as 1024.
	 */
	public static long getSdAvailableMb(){
		long availCapa = 0;
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		availCapa=(blockSize*availCount)/1024/1024;
		return availCapa;
	}
	
	/**
	 * Reads a file from app-private storage char by char in the platform default charset; returns
	 * null when the file is missing or reading fails.
	 */
	public static String readFileContent(Context context, String fileName){
		String mCacheContent=null;
		try{
			FileInputStream fin = context.openFileInput(fileName);
			BufferedInputStream bis = new BufferedInputStream(fin);
			BufferedReader br = new BufferedReader(new InputStreamReader(bis));
			StringBuffer sb = new StringBuffer();
			// Reads while ready() reports buffered or readable data, appending each char as it
			// comes.
			while(br.ready()){
				int mChar = br.read();
				sb.append((char) mChar);
			}
			mCacheContent = sb.toString();
			br.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return mCacheContent;
	}
	
	/**
	 * MODE_PRIVATE replaces any earlier content of the file; the result is true only when the
	 * write and both closes succeed.
	 */
	public static boolean writeFileContent(Context context, String content, String fileName){
		boolean isSuccess=false;
		try{
			OutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fout);
			try{
				osw.write(content);
				osw.close();
				fout.close();
				isSuccess=true;
			}catch(IOException e){
			}
		}catch(FileNotFoundException e){
		}
		return isSuccess;
	}
	
	/**
	 * True when any of the first 100 running tasks has both its top and its base activity in this
	 * package, not only the task in front.
	 */
	public static Boolean isAppForeground(Context context){
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(100);
		for(RunningTaskInfo task : taskInfo){
			if (task.topActivity.getPackageName().equals(context.getPackageName()) 
					&& task.baseActivity.getPackageName().equals(context.getPackageName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replaces full-width brackets, exclamation marks and the ideographic full stop with ASCII
	 * ones, removes the corner brackets 『 and 』 entirely, then trims.
	 */
	public static String cleanText(String input){
		String tmpStr = input.replaceAll("【", "[");
		tmpStr = tmpStr.replaceAll("】", "]");
		tmpStr = tmpStr.replaceAll("！", "!");
		tmpStr = tmpStr.replaceAll("。", ".");
		Pattern pattern = Pattern.compile("[『』]");
		Matcher matcher = pattern.matcher(tmpStr);
		tmpStr = matcher.replaceAll("");
		tmpStr = tmpStr.trim();
		return tmpStr;
	}
	
	/**
	 * Builds the hot forum list from the hot feed (hotforum.xml offline) as comma-separated names
	 * and fids, with counts joined in from allforum.xml by fid; it never returns null.
	 */
	public static ArrayList loadHotForums(Context context,Boolean isOffline){
		String allForumContent, mContent;
		mContent = "";
		allForumContent = readFileContent(context,"allforum.xml");
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList allFFids = new ArrayList();
		ArrayList allFTSums = new ArrayList();
		ArrayList allFPSums = new ArrayList();
		ArrayList allFTodaySums = new ArrayList();
		try{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ForumListXmlHandler mHandler = new ForumListXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(allForumContent)));				
			allFFids = mHandler.fids;
			allFTSums = mHandler.threadCounts;
			allFPSums = mHandler.postCounts;
			allFTodaySums = mHandler.todayPosts;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		ArrayList forumArray = new ArrayList();
		if(isOffline){
			mContent = readFileContent(context,"hotforum.xml");
		}else{
			String apiUrl = context.getResources().getText(R.string.apiurl).toString();
			mContent = fetchText(apiUrl+"xml_forum_hot.php");
		}
			
		SAXParserFactory spf2 = SAXParserFactory.newInstance();
		String fhNames = "";
		String fhFids = "";
		String tmpFTSum = "", tmpFPSum = "", tmpFTodaySum = "";
		try{
			SAXParser sp = spf2.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			HotForumXmlHandler mHandler = new HotForumXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(mContent)));
			fhNames = mHandler.names;
			fhFids = mHandler.fids;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Names and fids pair by index: "10,20" gives two rows. If the feed yields nothing, fhFids
		// stays "" and splitting "" gives one empty element, so the list holds one row with an
		// empty name and fid.
		String[] fhNameList = fhNames.split(",");
		String[] fhFidList = fhFids.split(",");
		
		forumArray.clear();			
		for(int i=0;i<fhFidList.length;i++){
			HashMap forumItems = new HashMap();				
			forumItems.put("forumname", fhNameList[i].toString());
			forumItems.put("forumfid", fhFidList[i].toString());
			forumItems.put("forumcat", "0");
			tmpFTSum = ""; tmpFPSum = ""; tmpFTodaySum = "";
			// Same join as for favorites: the last cached forum with a matching fid supplies the
			// counts, and no match leaves them "".
			for(int h=0;h<allFFids.size();h++){						
				if(allFFids.get(h).equals(fhFidList[i])){
					tmpFTSum = allFTSums.get(h).toString();
					tmpFPSum = allFPSums.get(h).toString();
					tmpFTodaySum = allFTodaySums.get(h).toString();
				}	
			}
			forumItems.put("forumthreads", tmpFTSum);				
			forumItems.put("forumposts", tmpFPSum);				
			forumItems.put("forumtodayposts", tmpFTodaySum);
			forumArray.add(forumItems);
		}
		// A failed request keeps the last good list for offline loads.
		if(!isOffline && !mContent.equals("error")){
			writeFileContent(context,mContent.toString(),"hotforum.xml");
		}					
		return forumArray;	
	}
	
	/**
	 * Logs in with the form fields username and password; on a positive uid it stores the
	 * credentials and profile values in the loginstatus prefs and the raw reply in users.xml.
	 * Returns null when the request throws or the reply is empty, and an empty list when no
	 * positive uid comes back.
	 */
	public static ArrayList login(Context context,String username, String password){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String mContent;
		HashMap params = new HashMap();
		params.put("username", username);
		params.put("password", password);
		mContent = post(apiUrl+"api_login_android.php",params);
		
		ArrayList postArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		String loginMsg = new String();
		String loginUid = new String();
		String loginAuth = new String();
		String loginHash = new String();
		String loginCredits = new String();
		String loginPosts = new String();
		String loginThreads = new String();
		String loginDigestposts = new String();
		String loginSkb = new String();
		String loginSkage = new String();
		// An empty reply comes from a non-200 status in post and is treated like a network
		// failure.
		if(mContent=="error" || mContent.equals("")){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				LoginXmlHandler mHandler = new LoginXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(mContent)));
				loginMsg = mHandler.msg;
				loginUid = mHandler.uid;
				loginAuth = mHandler.auth;
				loginHash = mHandler.hash;
				loginCredits = mHandler.credits;
				loginPosts = mHandler.posts;
				loginThreads = mHandler.threads;
				loginDigestposts = mHandler.digestPosts;
				loginSkb = mHandler.skb;
				loginSkage = mHandler.skAge;
			}catch(Exception e){
				e.printStackTrace();
			}		
			postArray.clear();
			
			// Only a non-empty uid above zero yields a row; anything else leaves the list empty.
			if(!loginUid.equals("")){
				if(Integer.parseInt(loginUid)>0){				
					HashMap postItems = new HashMap();			
					postItems.put("loginMsg", loginMsg.toString());
					postItems.put("loginUid", loginUid.toString());
					postItems.put("loginAuth", loginAuth.toString());
					postItems.put("loginHash", loginHash.toString());
					postItems.put("loginCredits", loginCredits.toString());
					postItems.put("loginPosts", loginPosts.toString());
					postItems.put("loginThreads", loginThreads.toString());
					postItems.put("loginDigestposts", loginDigestposts.toString());
					postItems.put("loginSkb", loginSkb.toString());
					postItems.put("loginSkage", loginSkage.toString());
					postArray.add(postItems);
				}
			}
					
			// The size check comes first, so parseInt never sees the empty uid that leaves the
			// list empty.
			if(postArray.size()==0 || Integer.parseInt(loginUid)<=0){
				return postArray;
			}else{
				// The stored values include the password in plain text and the auth that later
				// calls send as their auth field.
				SharedPreferences settings = context.getSharedPreferences(loginStatusPrefName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
	            editor.putString("shareUsername", username);
	            editor.putString("sharePassword", password);
	            editor.putString("shareAuth", ((HashMap) postArray.get(0)).get("loginAuth").toString());
	            editor.putString("shareHash", ((HashMap) postArray.get(0)).get("loginHash").toString());
	            editor.putString("shareUid", ((HashMap) postArray.get(0)).get("loginUid").toString());
	            editor.putString("shareCredits", ((HashMap) postArray.get(0)).get("loginCredits").toString());
	            editor.putString("sharePosts", ((HashMap) postArray.get(0)).get("loginPosts").toString());
	            editor.putString("shareThreads", ((HashMap) postArray.get(0)).get("loginThreads").toString());
	            editor.putString("shareDigestposts", ((HashMap) postArray.get(0)).get("loginDigestposts").toString());
	            editor.putString("shareSkb", ((HashMap) postArray.get(0)).get("loginSkb").toString());
	            editor.putString("shareSkage", ((HashMap) postArray.get(0)).get("loginSkage").toString());
	            editor.commit();  
	            writeFileContent(context,mContent.toString(),"users.xml");		
				return postArray;
			}				            
		}
	}	
	
	/**
	 * Returns one page of portal articles for a category with title, date, ids, picture and
	 * summary; offline it reads the per-category cache articlelist<catId>.xml.
	 */
	public static ArrayList loadArticleList(Context context,String catId, String pageNum, Boolean isOffline){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		if(isOffline){
			tmpContent = readFileContent(context,"articlelist"+catId+".xml");
		}else{
			tmpContent = fetchText(apiUrl+"xml_portal_article_list2013.php?catid="+catId+"&page="+pageNum);
		}
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tSubjects = new ArrayList();
		ArrayList tDates = new ArrayList();
		ArrayList tIds = new ArrayList();	
		ArrayList tAids = new ArrayList();	
		ArrayList tPics = new ArrayList();
		ArrayList tSummarys = new ArrayList();
			
		if(tmpContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ArticleListXmlHandler mHandler = new ArticleListXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				tSubjects = mHandler.titles;
				tDates = mHandler.datelines;
				tIds = mHandler.ids;
				tAids = mHandler.aids;				
				tPics = mHandler.pics;
				tSummarys = mHandler.summaries;
			}catch(Exception e){
				Log.i("skerr",e.getMessage());
				e.printStackTrace();
			}
			threadArray.clear();
			if(tSubjects!=null){
				for(int i=0;i<tSubjects.size();i=i+1){
					HashMap threadItems = new HashMap();			
					threadItems.put("title", tSubjects.get(i));
					threadItems.put("dateline", tDates.get(i));
					threadItems.put("id", tIds.get(i));
					threadItems.put("aid", tAids.get(i));	
					threadItems.put("pic", tPics.get(i));
					threadItems.put("summary", tSummarys.get(i));
					threadArray.add(threadItems);
				}	
			}				
			// Only page one is cached, one file per catId, and clearCache deletes these files by
			// id.
			if(!isOffline && pageNum.equals("1")){
				writeFileContent(context,tmpContent.toString(),"articlelist"+catId+".xml");
			}
			return threadArray;
		}
	}
	
	/**
	 * Looks only at the active network; no active network gives false.
	 */
	public static boolean isWifiConnected(Context context){  
        ConnectivityManager conMan = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
         NetworkInfo ifInfo = conMan.getActiveNetworkInfo();
         if (ifInfo != null && ifInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
        	 return true;
         }else{
        	 return false;
         }
	 }
	
	/**
	 * Shows the network error toast and returns false when no network is connected; the caller
	 * decides whether to go on.
	 */
	public static boolean ensureNetwork(Context context){ 
		Boolean isNetworkAvailable=true;
		if(!BbsUtils.isNetworkConnected(context)){
			BbsUtils.showToast(context, "网络连接错误，请检查");
			isNetworkAvailable=false;
		}
		return isNetworkAvailable;
	 }
	
	/**
	 * GETs the URL and returns the body on status 200, "" on any other status, and the literal
	 * "error" when anything throws.
	 */
	public static String fetchText(String url){
		String responseStr;
		try{
			responseStr="";
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();  
		    HttpResponse httpResponse = httpClient.execute(httpRequest); 
		    if(httpResponse.getStatusLine().getStatusCode() == 200){
		    	BufferedReader buff;
		    	// The charset comes from the Content-Type header: UTF-8 when it names utf-8, GBK
		    	// otherwise.
		    	if(httpResponse.getEntity().getContentType().toString().toLowerCase(Locale.getDefault()).contains("utf-8")){
		    		buff = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),"UTF-8"));
		    	}else{
		    		buff = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),"GBK"));
		    	}        
	            String line = null;
	            // Lines are joined with no separator, so line breaks in the reply are dropped.
	            while ((line = buff.readLine()) != null) {
	            	responseStr=responseStr+line;
	            }		    	
		    }
		}catch(Exception e){
			responseStr="error"; 
		}
		return responseStr;
	}

	/**
	 * Fetches one article; there is no error check, so a failed fetch or parse still returns a
	 * single row whose title, content and dateline are null.
	 */
	public static ArrayList loadArticle(Context context, String aid){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		tmpContent = fetchText(apiUrl+"xml_portal_article_view.php?aid="+aid);
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		String pContent = null;
		String pTitle = null;
		String pDateline = null;
			
		try{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ArticleXmlHandler mHandler = new ArticleXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(tmpContent)));
			pContent = mHandler.content;
			pTitle = mHandler.title;
			pDateline = mHandler.dateLine;
		}catch(Exception e){
			Log.i("skerr",e.getMessage());
			e.printStackTrace();
		}
		threadArray.clear();
		HashMap threadItems = new HashMap();			
		threadItems.put("title", pTitle);
		threadItems.put("content", pContent);
		threadItems.put("dateline",pDateline);
		threadArray.add(threadItems);
		
		return threadArray;
	}

	
	/**
	 * Prepends the keyword to the group's "|"-joined list; the first add appends to a null, so "a"
	 * gives "a|null" and then "b" gives "b|a|null". Duplicates are kept.
	 */
	public static void addClickHistory(Context context,String groupName,String keyWord){
		SharedPreferences settings = context.getSharedPreferences(clickHistoryPrefName, Context.MODE_PRIVATE);
		String existHis = settings.getString(groupName, null);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(groupName, keyWord+"|"+existHis);		
		editor.commit();
	}
	
	/**
	 * Splits the group's list on "|" and skips the "null" tail that addClickHistory leaves; an
	 * unknown group gives false.
	 */
	public static Boolean isInHistory(Context context,String groupName,String keyWord){
		SharedPreferences settings = context.getSharedPreferences(clickHistoryPrefName, Context.MODE_PRIVATE);
		String existHis = settings.getString(groupName, null);
		ArrayList hisArray = new ArrayList();
		if(existHis!=null){
			hisArray.addAll(Arrays.asList(existHis.split("\\|")));
			for(int i=0;i<hisArray.size();i++){
				if(!hisArray.get(i).equals("null")){
					if(hisArray.get(i).equals(keyWord)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Fetches the message feed and parses it with the article list handler, so rows carry title,
	 * dateline, id, aid and pic but no summary; returns null when the fetch throws.
	 */
	public static ArrayList loadMessages(Context context){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpContent;
		tmpContent = fetchText(apiUrl+"xml_forum_message.php");
		ArrayList threadArray = new ArrayList();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ArrayList tSubjects = new ArrayList();
		ArrayList tDates = new ArrayList();
		ArrayList tIds = new ArrayList();	
		ArrayList tAids = new ArrayList();	
		ArrayList tPics = new ArrayList();
			
		if(tmpContent=="error"){
			return null;			
		}else{
			try{
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ArticleListXmlHandler mHandler = new ArticleListXmlHandler();
				xr.setContentHandler(mHandler);
				xr.parse(new InputSource(new StringReader(tmpContent)));
				tSubjects = mHandler.titles;
				tDates = mHandler.datelines;
				tIds = mHandler.ids;
				tAids = mHandler.aids;				
				tPics = mHandler.pics;
			}catch(Exception e){
				Log.i("skerr",e.getMessage());
				e.printStackTrace();
			}
			threadArray.clear();
			if(tSubjects!=null){
				for(int i=0;i<tSubjects.size();i=i+1){
					HashMap threadItems = new HashMap();			
					threadItems.put("title", tSubjects.get(i));
					threadItems.put("dateline", tDates.get(i));
					threadItems.put("id", tIds.get(i));
					threadItems.put("aid", tAids.get(i));	
					threadItems.put("pic", tPics.get(i));
					threadArray.add(threadItems);
				}	
			}				
			return threadArray;
		}
	}
	
	/**
	 * Posts the list request and hands the reply to parseRows, so the same null and empty rules
	 * apply.
	 */
	public static ArrayList loadPmList(Context context,String myAuth,String filter,String page){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		HashMap params = new HashMap();
		params.put("auth", myAuth);
		params.put("filter", filter);
		params.put("page", page);
		return parseRows(post(apiUrl+"xml_pm_list.php",params));
	}
	
	/**
	 * Same as loadPmList, for one conversation page selected by touid and pmid.
	 */
	public static ArrayList loadPmView(Context context,String myAuth,String touid,String pmid,String page){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		HashMap params = new HashMap();
		params.put("auth", myAuth);
		params.put("touid", touid);
		params.put("pmid", pmid);
		params.put("page", page);
		return parseRows(post(apiUrl+"xml_pm_view.php",params));
	}
	
	/** The rows of a reply whose item elements carry a row's keys as attributes (messages, visitors, pictures). */
	public static ArrayList parseRows(String mContent){
		// "error", null and "" all give null; a reply that fails to parse gives the empty list
		// made below.
		if(mContent=="error" || mContent==null || mContent.equals("")){
			return null;
		}
		ArrayList rows = new ArrayList();
		try{
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			PmXmlHandler mHandler = new PmXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(mContent)));
			rows = mHandler.rows;
		}catch(Exception e){
			e.printStackTrace();
		}
		return rows;
	}
	
	/** Sends to a user name, or to touid when it is not empty. Returns [{msg, info}], null on a network error. */
	public static ArrayList sendPm(Context context,String myAuth,String username,String touid,String message){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		HashMap params = new HashMap();
		params.put("auth", myAuth);
		params.put("username", username);
		params.put("touid", touid);
		params.put("message", message);
		String mContent = post(apiUrl+"api_pm_send.php",params);
		// A non-200 reply is "", which fails to parse inside the try and yields a row with empty
		// msg and info.
		if(mContent=="error"){
			return null;
		}
		String fMsg = "";
		String fInfo = "";
		try{
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			ResultXmlHandler mHandler = new ResultXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(mContent)));
			fMsg = mHandler.msg;
			fInfo = mHandler.info;
		}catch(Exception e){
			e.printStackTrace();
		}
		ArrayList postArray = new ArrayList();
		HashMap postItems = new HashMap();
		postItems.put("msg", fMsg);
		postItems.put("info", fInfo);
		postArray.add(postItems);
		return postArray;
	}
	
	/**
	 * Prepends the fid to the "|"-joined forumorderby list; as with click history, the first add
	 * leaves a trailing "null" entry.
	 */
	public static void addForumOrder(Context context,String fid){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String mIds = settings.getString("forumorderby", null);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("forumorderby", fid+"|"+mIds);		
		editor.commit();
	}
	
	/**
	 * Deletes the full and hot forum caches, the article list cache for each listed id and the
	 * click history; the favorite, user thread and login files are kept.
	 */
	public static void clearCache(Context context){
		context.deleteFile("allforum.xml");
		context.deleteFile("hotforum.xml");	
		// The fixed ids are followed by the saved tab ids; with no saved tabs the string ends in a
		// comma, and split drops that trailing empty element.
		String mTempIds = "92,106,186,1,122,447,90,552,527,0,666,"+BbsUtils.getTabIds(context);
		String[] alIds = mTempIds.split(",");
		for(int i=0;i<alIds.length;i++){
			context.deleteFile("articlelist"+alIds[i]+".xml");
		}
		SharedPreferences settings = context.getSharedPreferences(clickHistoryPrefName, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
	
	/**
	 * Rebuilds the list without fid and without "null" entries, using "null" as a start marker;
	 * for example "5|3|null" with fid 3 becomes "5", and removing the only fid stores "null".
	 */
	public static void removeForumOrder(Context context,String fid){
		ArrayList hisArray = new ArrayList();
		String tmpShare = "null";
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existHis = settings.getString("forumorderby", null);
		if(existHis!=null){
			hisArray.addAll(Arrays.asList(existHis.split("\\|")));
			for(int i=0;i<hisArray.size();i++){
				if(!hisArray.get(i).equals("null")){
					if(!hisArray.get(i).equals(fid)){
						if(!tmpShare.equals("null")){
							tmpShare = tmpShare + "|" + hisArray.get(i).toString();
						}else{
							tmpShare = hisArray.get(i).toString();
						}
					}
				}
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("forumorderby", tmpShare);	
			editor.commit();
		}		
	}
	
	/**
	 * True only when fid is one of the "|"-separated entries, the "null" tail excluded.
	 */
	public static Boolean hasForumOrder(Context context,String fid){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existHis = settings.getString("forumorderby", null);
		ArrayList hisArray = new ArrayList();
		if(existHis!=null){
			hisArray.addAll(Arrays.asList(existHis.split("\\|")));
			for(int i=0;i<hisArray.size();i++){
				if(!hisArray.get(i).equals("null")){
					if(hisArray.get(i).equals(fid)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Night style is on only when the stored value is "1"; unset or any other value means off.
	 */
	public static Boolean isNightStyle(Context context){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existNight = settings.getString("nightstyle", null);
		if(existNight==null){
			return false;
		}else{
			if(existNight.equals("1")){
				return true;
			}else{
				return false;
			}
		}		
	}
	
	/**
	 * Stores the user's selected tab names; checkUpdate fills this with a default when it is
	 * empty.
	 */
	public static void setNowTabNames(Context context,String tabNames){
		SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
		editor.putString("nowtabnames", tabNames);
		editor.commit();
	}
	
	public static void enableNightStyle(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
		editor.putString("nightstyle", "1");
		editor.commit();
	}
	
	public static void setNowTabIds(Context context,String tabIds){
		SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
		editor.putString("nowtabids", tabIds);
		editor.commit();
	}
	
	public static void disableNightStyle(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
		editor.putString("nightstyle", "0");
		editor.commit();
	}
	
	/**
	 * Returns the tab names checkUpdate stores from the server, "" when none are stored.
	 */
	public static String getTabNames(Context context){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existTab = settings.getString("tabnames", "");
		if(existTab==null){
			return null;
		}else{
			return existTab;
		}		
	}
	
	/**
	 * Returns the server tab ids, "" when none are stored; clearCache appends them to its id list.
	 */
	public static String getTabIds(Context context){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existTab = settings.getString("tabids", "");
		if(existTab==null){
			return null;
		}else{
			return existTab;
		}		
	}
	
	/**
	 * Returns the selected tab names, "" when none are stored.
	 */
	public static String getNowTabNames(Context context){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existTab = settings.getString("nowtabnames", "");
		if(existTab==null){
			return null;
		}else{
			return existTab;
		}		
	}
	
	/**
	 * Returns the selected tab ids, "" when none are stored.
	 */
	public static String getNowTabIds(Context context){
		SharedPreferences settings = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
		String existTab = settings.getString("nowtabids", "");
		if(existTab==null){
			return null;
		}else{
			return existTab;
		}		
	}
	
	/**
	 * Looks up this app's package by its fixed name; -1 when the package manager cannot find it.
	 */
	public static int getVersionCode(Context context){
		int vCode;
		vCode=-1;
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.pelsator.android.bbs", 0);
			vCode = pi.versionCode;
		}catch(PackageManager.NameNotFoundException e){
		}
		return vCode;
	}
	
	/**
	 * Returns "" when the package is not found.
	 */
	public static String getVersionName(Context context){
		String vName;
		vName="";
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.pelsator.android.bbs", 0);
			vName = pi.versionName;
		}catch(PackageManager.NameNotFoundException e){
			
		}
		return vName;
	}
	
	/**
	 * Fetches the update feed and stores each non-empty field in prefs: latest version data in
	 * version prefs, ads, tab lists and info forum ids in setup prefs, and the splash image, link
	 * and time whenever a reply came back. Fields that fail to parse stay "" and are skipped.
	 */
	public static void checkUpdate(Context context){
		String apiUrl = context.getResources().getText(R.string.apiurl).toString();
		String tmpVCode="", tmpVName="",tmpVInfo="",tmpAds="",tmpAdsList="",tmpTabs="",
			tmpTabids="",infoforumids="",tmpLoadImg="",tmpLoadUrl="",tmpLoadTime="";
		String tmpContent;
		tmpContent = fetchText(apiUrl+"xml_update.php");
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		
		try{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			VersionXmlHandler mHandler = new VersionXmlHandler();
			xr.setContentHandler(mHandler);
			xr.parse(new InputSource(new StringReader(tmpContent)));
			tmpVCode = mHandler.versionCode;
			tmpVName = mHandler.versionName;
			tmpVInfo = mHandler.versionInfo;
			tmpAds = mHandler.adsFlag;
			tmpAdsList = mHandler.adsList;
			tmpTabs = mHandler.tabNames;
			tmpTabids = mHandler.tabIds;
			infoforumids = mHandler.infoFids;
			tmpLoadImg = mHandler.loadImage;
			tmpLoadUrl = mHandler.loadUrl;
			tmpLoadTime = mHandler.loadTime;			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(tmpVCode!=null && !tmpVCode.equals("")){
			SharedPreferences settings = context.getSharedPreferences(versionPrefName, Context.MODE_PRIVATE);
			String vcode = settings.getString("vcode", "0");		
			// The stored vcode is the server's latest code from the previous run, so the installed
			// code is compared before it is overwritten; a higher installed code resets isfirstin
			// to "0".
			if(getVersionCode(context)>Integer.parseInt(vcode)){
				SharedPreferences.Editor editorTemp = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
				editorTemp.putString("isfirstin", "0");
				editorTemp.commit();
			}
			SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("vcode", tmpVCode);
			editor.putString("vname", tmpVName);
			editor.putString("vinfo", tmpVInfo);
			editor.commit();
		}
		
		if(tmpAds!=null && !tmpAds.equals("")){
			SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("ads", tmpAds);
			editor.commit();
		}
		if(tmpAdsList!=null && !tmpAdsList.equals("")){
			SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("adslist", tmpAdsList);
			editor.commit();
		}
		if(tmpTabs!=null && !tmpTabs.equals("")){
			SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("tabnames", tmpTabs);
			editor.commit();
			// Without a saved tab selection, default to the first five tabs
			if(BbsUtils.getNowTabNames(context).equals("")){
				String[] spTab = tmpTabs.split(",");
				String sTabs = "";
				// Only a list longer than five takes its first five: "a,b,c,d,e,f" gives
				// "a,b,c,d,e"; a list of five or fewer falls back to one fixed tab name.
				if(spTab.length>5){
					for(int i=0;i<=4;i++){
						if(i==0){
							sTabs = spTab[i];
						}else{
							sTabs = sTabs + "," + spTab[i];							
						}						
					}
				}else{
					sTabs = "头条";
				}
				BbsUtils.setNowTabNames(context, sTabs);
			}
		}
		if(tmpTabids!=null && !tmpTabids.equals("")){
			SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("tabids", tmpTabids);
			editor.commit();
			// Ids follow the same rule as names: the first five of a longer list, or one fixed id
			// otherwise.
			if(BbsUtils.getNowTabIds(context).equals("")){
				String[] spIds = tmpTabids.split(",");
				String sIds = "";
				if(spIds.length>5){
					for(int i=0;i<=4;i++){
						if(i==0){
							sIds = spIds[i];
						}else{
							sIds = sIds + "," + spIds[i];							
						}						
					}
				}else{
					sIds = "929";
				}
				BbsUtils.setNowTabIds(context, sIds);
			}
		}
		if(infoforumids!=null && !infoforumids.equals("")){
			SharedPreferences.Editor editor = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor.putString("infofids", infoforumids);
			editor.commit();
		}
		// A failed request (no answer, or a status other than 200) keeps the stored splash image,
		// link and time.
		if(!tmpContent.equals("error") && !tmpContent.equals("")){
			// The three values are written even when the parse left them "", which clears the
			// stored splash data.
			SharedPreferences.Editor editor4 = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor4.putString("loadimg", tmpLoadImg);
			editor4.commit();
			SharedPreferences.Editor editor5 = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor5.putString("loadurl", tmpLoadUrl);
			editor5.commit();
			SharedPreferences.Editor editor6 = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE).edit();
			editor6.putString("loadtime", tmpLoadTime);
			editor6.commit();
		}
	}
	
	// True on a newer app version or on the first start of a new day
	public static boolean shouldShowSplash(Context context){
		boolean shouldShowConclusion=true;
		SharedPreferences settings = context.getSharedPreferences(versionPrefName, Context.MODE_PRIVATE);
		String vcode = settings.getString("vcode", "0");		
		// vcode is the server's latest code that checkUpdate stored, so an installed build newer
		// than it shows the splash.
		if(getVersionCode(context)>Integer.parseInt(vcode)){
			shouldShowConclusion=true;
		}else{
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd", Locale.getDefault());
			Date cDate = Calendar.getInstance().getTime();
			String curDate = ft.format(cDate);
			SharedPreferences sharedPreferences = context.getSharedPreferences(setupPrefName, Context.MODE_PRIVATE);
			String lastDate = sharedPreferences.getString("lastdate", "0");
			Date dateFromString = null;
			// With no stored date, today is saved and the result stays true, so the first start
			// shows the splash.
			if(lastDate.equals("0")){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("lastdate", curDate);
				editor.commit();
			}else{
				try {
					dateFromString  = ft.parse(lastDate.toString());
					Date dateFromString2  = ft.parse(curDate.toString());
					// Both dates are parsed at day precision, so the splash shows once per
					// calendar day and the date moves forward; the same day or an unparsable
					// stored date gives false.
					if(dateFromString.getTime() < dateFromString2.getTime()){
						shouldShowConclusion = true;
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("lastdate", curDate);
						editor.commit();
					}else{
						shouldShowConclusion = false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					shouldShowConclusion = false;
				}
			}
		}
		return shouldShowConclusion;
	}
	
}
