/*
 * Side-menu fragment that keeps a visit history in the "gxskysetup" preferences as two
 * comma-separated strings, titles under "visittitle" and ids under "visittid", and shows it in a
 * list. d() finds the list and the clear icon through the host MainActivity and sets the list's
 * visibility from the "threadvisited" flag. It then attaches listeners for the menu opening and
 * for the clear icon. loadVisitHistory rebuilds visitList from the two strings, and
 * clearVisitHistory blanks both strings and hides the list.
 */
package com.pelsator.android.bbs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelsator.android.bbs.MainActivity;
import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.adapter.VisitHistoryAdapter;
import com.pelsator.android.bbs.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 侧边栏
 */
public class Fragment_SlidingMenu extends android.support.v4.app.Fragment {

	/**
	 * Every method here reads or writes this preference file; mode 0 opens it private to the app.
	 */
	private static String prefsName = "gxskysetup"; // the preference file name
	private View rootView;
	MainActivity mainActivity;
	Context context;
	private LinearLayout mainBodyLayout;
	
	private ListView visitListView;
	private ImageView cancelImage;

	private ArrayList<HashMap<String, String>> forumList = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows of visit history, each with "forumname" and "forumfid"; loadVisitHistory rebuilds it
	 * and hands it to the adapter.
	 */
	private ArrayList<HashMap<String, String>> visitList = new ArrayList<HashMap<String, String>>();
	
	
	private VisitHistoryAdapter visitAdapter;

	final void refreshListVisibility() {
		
		// Only the exact value "1" hides the list; a missing key defaults to "0", so the list
		// shows.
		SharedPreferences settings = b().getSharedPreferences(prefsName, 0);
		String backButtonVisit = settings.getString("threadvisited", "0");
		if (backButtonVisit.equals("1")) {
			//隐藏二级边栏列表
			visitListView.setVisibility(View.GONE);
		}else {
			//显示二级边栏列表
			visitListView.setVisibility(View.VISIBLE);			
		}
		
	}
    //清除访问历史记录
	final void clearVisitHistory() {
		SharedPreferences settings = b().getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor prefEditor = settings.edit();	
		// Both keys are blanked rather than removed, so later reads get "" and loadVisitHistory
		// finds nothing to show; commit writes synchronously before the toast.
		prefEditor.putString("visittitle", "");
		prefEditor.putString("visittid", "");
		prefEditor.commit();
		visitListView.setVisibility(View.GONE);
		BbsUtils.showToast(b(), "清空记录成功！");		
	}
	
    //载入访问历史
	final void loadVisitHistory() {
		SharedPreferences settings = b().getSharedPreferences(prefsName, 0);
		String fidtitle = settings.getString("visittitle", "");
		String fids = settings.getString("visittid", "");

		// The two strings are parallel lists: "A,B" with "12,34" gives rows A→12 and B→34. split
		// drops trailing empty parts, so "A,B," counts as two.
		String[] fidtitles = fidtitle.split(",");
		String[] fidids = fids.split(",");
		// When the counts differ, visitList is left as it was and only a toast is shown.
		if (fidtitles.length == fidids.length) {
			visitList.clear();
			for (int i = 0; i < fidtitles.length; i++) {
				HashMap<String, String> hashmap = new HashMap<String, String>();

				// Blank titles are skipped but i still advances, so each title stays paired with
				// the id at the same position; cleared strings give one blank part each, so the
				// list stays empty.
				if (fidtitles[i].equals(""))
					continue;
				hashmap.put("forumname", fidtitles[i]);
				hashmap.put("forumfid", fidids[i]);
				visitList.add(hashmap);
			}

			// With no rows, no adapter or click listener is set, so an adapter from an earlier
			// load stays on the list.
			if (visitList.size() > 0) {
				visitAdapter = new VisitHistoryAdapter(b(), visitList);
				visitListView.setAdapter(visitAdapter);

				visitListView
						.setOnItemClickListener(new VisitItemClickListener(this));
			}
		} else {
			BbsUtils.showToast(b(), "数据错误，请在设置里手动清理缓存");
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once, and later calls return the same instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.slidingmenu_list, container,
					false);
		}
		
		return rootView;
	}

	@Override
	public void a(Activity activity) {
		// Throws ClassCastException unless the host activity is a MainActivity; d() needs this
		// field.
		mainActivity = (MainActivity) activity;
		super.a(activity);
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		// Views are found through the activity's hierarchy, not rootView, so they must be attached
		// there when this runs.
		mainBodyLayout = (LinearLayout) mainActivity.findViewById(R.id.ll_main_body);
		mainBodyLayout.setBackgroundResource(R.color.slingmenu_list_background);
		
		//获取和初始化组件;
		visitListView = (ListView) mainActivity.findViewById(R.id.visitlist_thread);
		cancelImage = (ImageView) mainActivity.findViewById(R.id.image_visit_thread_cancel);
		// ImageView.setAlpha(int) takes 0–255, so 50 draws the clear icon at about a fifth of full
		// opacity.
		cancelImage.setAlpha(50);
		refreshListVisibility();
		
		mainActivity
		.getSlidingMenu().setOnOpenedListener(new SlidingMenuOpenedListener(this));
		
		cancelImage.setOnClickListener(new ClearVisitClickListener(this));
	
	}

}
