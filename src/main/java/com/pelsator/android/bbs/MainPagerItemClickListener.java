/*
 * Handles taps on a list row in one page of the main view pager, whose page number is index. It
 * reads the row's hidden bbsid and aid labels to choose an action: a tap on the footer loads the
 * next list page, an article row opens ArticleView, and a thread row opens Viewthread. Opening a
 * row records it in the click history and grays its text, but only the first time.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class MainPagerItemClickListener implements AdapterView.OnItemClickListener
{
	final Adapter_MainViewPager pager;
	
	private final int index;
	
	MainPagerItemClickListener(Adapter_MainViewPager pager, int i){
		this.pager = pager;
		this.index = i;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("abc", "Adapter_MainViewPager onItemClick position = " + position);
		// The page's list view is looked up on each click and stored in the shared pager.listView,
		// so later pager code sees the list that was last tapped.
		pager.listView = (Class_MyListView) ((View) pager.pageViews.get(this.index)).findViewById(R.id.main_listview);
		int firstpos = pager.listView.getFirstVisiblePosition();
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one: position 12 with row 10 at the top gives child 2.
		View convertView = pager.listView.getChildAt(position - firstpos);
		TextView tidView = (TextView) convertView.findViewById(R.id.bbsid);
		TextView aidView = (TextView) convertView.findViewById(R.id.aid);
		String tid = (String) tidView.getText();
		String aid = (String) aidView.getText();
		if (tid.equals("") && aid.equals("")) {//点击了footview
			// 加载下一页，最多加载到第100页
			if (pager.footerStates.get(this.index) < 100) {
				pager.pageNumber = pager.footerStates.get(this.index) + 1;
				Adapter_MainViewPager.loadNextPage(pager, this.index, position);
			} else {
				BbsUtils.showToast(pager.context, "已经是最后了");
			}
		} else if (tid.contains("文章")) {// 点击了带“文章”前缀的bbsid，正常文章内容
			// The article id is the bbsid text with the prefix removed, so "文章123" opens article
			// "123".
			aid = tid.replace("文章", "");// 截取其中的数字部分
			Intent intent = new Intent(pager.context, ArticleView.class);
			// Needed so the start works when pager.context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("aid", aid);
			if (!BbsUtils.isInHistory(pager.context, "aid", aid)) { // 未点击过
				BbsUtils.addClickHistory(pager.context, "aid", aid);
				TextView text = (TextView) convertView.findViewById(R.id.textmessage);
				text.setTextColor(Color.parseColor("#999999"));
			}
			pager.context.startActivity(intent);
		} else if (tid.equals("")) {// 点击的不是footerview ,aid标签开始的
			Intent intent = new Intent(pager.context, ArticleView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("aid", aid);
			if (!BbsUtils.isInHistory(pager.context, "aid", aid)) { // 未点击过
				BbsUtils.addClickHistory(pager.context, "aid", aid);
				TextView text = (TextView) convertView.findViewById(R.id.textmessage);
				text.setTextColor(Color.parseColor("#999999"));
			}
			pager.context.startActivity(intent);
		} else { // 点击的不是footerview ,bbsid标签开始的
			Intent intent = new Intent(pager.context, Viewthread.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("subject", "");
			intent.putExtra("tid", tid);
			intent.putExtra("clickfrom", "main");
			if (!BbsUtils.isInHistory(pager.context, "tid", tid)) { // 未点击过
				BbsUtils.addClickHistory(pager.context, "tid", tid);
				TextView text = (TextView) convertView.findViewById(R.id.textmessage);
				text.setTextColor(Color.parseColor("#999999"));
			}
			pager.context.startActivity(intent);
		}
	}
		
}
