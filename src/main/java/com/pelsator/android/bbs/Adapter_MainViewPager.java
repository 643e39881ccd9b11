/*
 * Feeds a ViewPager with one article list page per section name, with pageNames indexed by page
 * position. instantiateItem stores each page's list, loading bar and loading text in SparseArrays
 * keyed by position. It then loads the section's articles from a cached XML file on the spot, or
 * queues an ArticleListLoader on a thread pool. showArticleList takes the shared articles field,
 * stores it under the position, installs an adapter and a footer, and records page 1. loadNextPage
 * shows a dialog and queues a PageLoader, and showMoreArticles appends extraArticles to that
 * position's stored list. articles, extraArticles, pageNumber and adapter are single slots shared
 * by all positions, so each must be set just before the method that reads it.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Adapter_MainViewPager extends PagerAdapter {
	Activity activity;
	
    Context context;//上下文
    Dialog progressDialog;//对话框
    TextView progressMessage;//对话框文本

    ArrayList pageViews = null;//页内容视图
    /**
     * showArticleList stores this exact list under a position, so it must be replaced with a new
     * list, not cleared or reused, before another page loads.
     */
    ArrayList articles = new ArrayList();
    ArrayList pageArticles = new ArrayList();//暂存文章
    SparseArray articleLists = new SparseArray();//文章列表
    ArrayList extraArticles = new ArrayList();//额外文章
    private SparseArray adapters = new SparseArray();//视配器
    SparseArray listViews = new SparseArray();//文章列表视图控件
    /**
     * Per-position page counter: 1 after the first show, then pageNumber after each load of more
     * articles.
     */
    SparseIntArray footerStates = new SparseIntArray();//各列表当前页码
    private SparseArray loadingBars = new SparseArray();//滚动条控件
    private SparseArray loadingTexts = new SparseArray();//文本提示控件
    private File articleListFile;//文章文件
    Class_MyListView listView;//文章列表控件
	/**
	 * These single view fields are overwritten for every page created; later calls use the
	 * per-position copies in the SparseArrays.
	 */
	private TextView loadingText;//文章列表加载时文本提示控件
	ArticleListAdapter adapter;//文章列表视配器
	private ProgressBar loadingBar;//滚动条控件
	View footerView;//文章浏览列表Footer控件
	LinearLayout footerPanel;//Footer视图
	TextView footerText;//Footer文本控件

	private BlockingQueue taskQueue;
	ThreadPoolExecutor executor;

    String[] pageNames;//版块名称数组
    int pageNumber;//页码

	Handler handler;
	Handler refreshHandler;//异步任务管理器

	
    public Adapter_MainViewPager(Activity activity, ArrayList pages, String[] pageNames) {
    	this.context = activity.getApplicationContext();//上下文
    	this.activity = activity;
    	this.handler = new PagerHandler(this);
        this.refreshHandler = new PositionHandler(this);
    	this.pageViews = pages;//内容视图
    	this.pageNames = pageNames;//版面名称数组
    	//初始化等待对话框
    	progressDialog = new Dialog(this.activity, R.style.theme_dialog_alert);
    	if(BbsUtils.isNightStyle(this.context)) {
        	progressDialog.setContentView(R.layout.progressdialog_layout_night);
    	} else {
        	progressDialog.setContentView(R.layout.progressdialog_layout);
    	}

    	progressDialog.setCancelable(true);
    	progressMessage = (TextView) progressDialog.findViewById(R.id.message);

        //线程池管理器配置
    	taskQueue = new LinkedBlockingQueue();
    	//参数分别代表：核心线程数，最大线程数，存活时间，单位和队列
    	executor = new ThreadPoolExecutor(1, 10, 30, TimeUnit.SECONDS, taskQueue);
    }

    final void showArticleList(int position){//显示文章列表
		// 加载实际数据
		if (this.articles == null) {
			BbsUtils.showToast(this.context, "网络连接超时");
		} else if (this.articles.size() == 0) {
			BbsUtils.showToast(this.context, "网络连接超时");
		} else {
			((ProgressBar) this.loadingBars.get(position)).setVisibility(View.GONE);
			((TextView) this.loadingTexts.get(position)).setVisibility(
					View.GONE);
			// The position now owns this list; showMoreArticles later appends to it in place.
			this.articleLists.put(position, this.articles);
			this.adapter = new ArticleListAdapter(this.activity,
					(ArrayList) this.articleLists.get(position),
					(Class_MyListView) this.listViews.get(position));
			this.adapters.put(position, this.adapter);
			// The footer is added only once per list, so showing a page again reuses it. The
			// footer fields keep pointing at the last footer created.
			if (((Class_MyListView) this.listViews.get(position))
					.getFooterViewsCount() == 0) {
				this.footerView = LayoutInflater.from(this.context)
						.inflate(R.layout.article_list_footer, null);
				((Class_MyListView) this.listViews.get(position))
						.addFooterView(this.footerView);
				this.footerText = ((TextView) this.footerView
						.findViewById(R.id.footer_text));
				this.footerText.setText("查看更多...");

				this.footerPanel = (LinearLayout) this.footerView
						.findViewById(R.id.ll_list_footer);
				if (BbsUtils.isNightStyle(this.context)) {
					this.footerText.setTextColor(Color.parseColor("#AA999999"));
					this.footerPanel
							.setBackgroundResource(R.drawable.list_selector_background_night);
				} else {
					this.footerText.setTextColor(Color.parseColor("#444444"));
					this.footerPanel
							.setBackgroundResource(R.drawable.list_selector_background);
				}
			}
			((Class_MyListView) this.listViews.get(position))
					.setBaseAdapter((BaseAdapter) this.adapters.get(position));
			// Marks the first page as loaded for this position.
			this.footerStates.put(position, 1);

			( (Class_MyListView) this.listViews.get(position))
					.setRefreshListener(new ListViewInitializer(this, position));

			( (Class_MyListView) this.listViews.get(position))
					.setOnItemClickListener(new MainPagerItemClickListener(this, position));
		}
	}

    /**
     * articles must be non-empty and pageNumber set by the caller. The list is rebuilt when
     * extraArticles has entries; otherwise the dialog closes with the timeout toast.
     */
    static void showMoreArticles(Adapter_MainViewPager pager, int position, int clickPosition) {//追加下一页文章并刷新列表
		if (pager.articles == null) {
			BbsUtils.showToast(pager.context, "网络连接超时");
		} else if (pager.articles.size() == 0) {
			BbsUtils.showToast(pager.context, "网络连接超时");
		} else {
			// Recorded before extraArticles is checked, so the counter moves on even when no
			// articles came back.
			pager.footerStates.put(position, pager.pageNumber);
			if (pager.extraArticles != null && pager.extraArticles.size() != 0) {
				// Appends into the list stored under the position, so the stored list grows. For
				// example, 20 stored plus 20 extra gives 40, with the selection moved to
				// clickPosition.
				pager.pageArticles = (ArrayList) pager.articleLists.get(position);
				pager.pageArticles.addAll(pager.extraArticles);
				pager.adapter = new ArticleListAdapter(pager.activity,
						pager.pageArticles,
						(Class_MyListView) pager.listViews.get(position));
				((Class_MyListView) pager.listViews.get(position))
						.setBaseAdapter(pager.adapter);
				((Class_MyListView) pager.listViews.get(position))
						.setSelection(clickPosition);
				Log.d("abc", "setPicListAdapter_next clickposition = "+clickPosition);
				pager.progressDialog.dismiss();
			} else {
				// The next page did not load: the dialog closes with the timeout toast.
				pager.progressDialog.dismiss();
				BbsUtils.showToast(pager.context, "网络连接超时");
			}
		}
	}

    /**
     * The dialog is shown before queuing, so it stays up while PageLoader waits behind earlier
     * tasks.
     */
    static void loadNextPage(Adapter_MainViewPager pager, int position, int clickPosition) {//显示等待对话框并在线程池中加载下一页
		pager.progressDialog.show();
		pager.progressMessage.setText("正在加载...");
		pager.progressDialog.setOnKeyListener(new DismissOnKeyListener(pager));
		// The task runs only once the single worker reaches it in the queue.
		pager.executor.execute(new PageLoader(pager, position, clickPosition));
	}
    
	@Override
	public void destroyItem(View container, int position, Object object) {//销毁Item
		// Only the view is removed; the SparseArray entries for this position stay.
		Log.d("abc", "destroyItem position = "+position);
		((ViewPager) container).removeView((View) this.pageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {}

	@Override
	public int getCount() {//获取Item数量
		// One page per view; pageNames must have at least as many entries, because instantiateItem
		// indexes it by position.
		return this.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {//告知getItemPosition
		return POSITION_NONE;//当调用notifyDataSetChanged后
	}

	@Override
	public Object instantiateItem(View container, int position) {//创建Item
		// When BbsUtils.ensureNetwork returns false, nothing is added and null is returned, so
		// isViewFromObject never matches this page.
		if(!BbsUtils.ensureNetwork(context)) {
			return null;
		}
		
		((ViewPager) container).addView((View) this.pageViews.get(position));
		
		this.loadingText = ((TextView) ((View) this.pageViews.get(position)).findViewById(R.id.loadingtext));
		this.loadingBar = ((ProgressBar) ((View) this.pageViews.get(position)).findViewById(R.id.loading));

		this.listView = ((Class_MyListView) ((View) this.pageViews.get(position)).findViewById(R.id.main_listview));
		this.listViews.put(position, this.listView);//加入PagerView的listView
		this.loadingBars.put(position, this.loadingBar);//加入loadingBar
		this.loadingTexts .put(position, this.loadingText);//加入loadingSign
		
			// One cache file per section; for a name "news" this is articlelistnews.xml in the
			// app's files directory.
			this.articleListFile = new File(this.context.getFilesDir().getPath(),
					"articlelist" + this.pageNames[position] + ".xml");
			if (this.articleListFile.exists()) {// 缓存文件存在
				// Read and shown on the calling thread in the same call.
				this.articles = BbsUtils.loadArticleList(this.context,
						this.pageNames[position], "1", true);//装载Xml文件文章数据列表
				showArticleList(position);
				Log.d("abc", "load_articleList_action file position = "+position);
			} else {//缓存文件不存在
				Log.d("abc", "load_articleList_action position = "+position);
				// 利用线程池（ThreadPoolExecutor）执行该runnablejob
				executor.execute(new ArticleListLoader(this, position));
			}
			return this.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {//判断内容视图是否来自于该对象
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {}
}
