/*
 * Shows a five-page swipeable introduction in a ViewPager and keeps a row of indicator images in
 * step with the visible page. onCreate inflates the pages and passes them, with the launching
 * source from the "guidefrom" extra, to the pager adapter. It then calls initIndicators, which
 * dims one indicator per page and highlights the first. onPageSelected moves the highlight as the
 * user swipes. The back key closes the screen only when the source is "about".
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;
import java.util.List;

public class Guide extends Activity implements OnPageChangeListener{
	
	
	private ViewPager viewPager;
	private Class_GuideViewPager pagerAdapter;
	private List pages;
	
	private ImageView[] indicators;
	
	private int currentPage;
	
	private String fromSource;
	
	/**
	 * Takes the first pages.size() children of ll_guide as the indicators, so that layout needs at
	 * least as many ImageView children as there are pages. Alpha 100 marks an unselected page and
	 * 255 the current one.
	 */
	private void initIndicators(){
		
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_guide);
		this.indicators = new ImageView[pages.size()];
		for(int i = 0;i < pages.size();i++){
			this.indicators[i] =(ImageView) linearLayout.getChildAt(i);
			this.indicators[i].setAlpha(100);
		}
		this.currentPage = 0;
		this.indicators[this.currentPage].setAlpha(255);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		//得到开始activity
		fromSource = this.getIntent().getStringExtra("guidefrom");
		
		//自定义viewpager
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The order of these adds is the page order, and pages must be filled before
		// initIndicators runs because it sizes the indicator array from it.
		this.pages = new ArrayList();
		this.pages.add(layoutInflater.inflate(R.layout.guide_viewpager_layout1, null));
		this.pages.add(layoutInflater.inflate(R.layout.guide_viewpager_layout2, null));
		this.pages.add(layoutInflater.inflate(R.layout.guide_viewpager_layout3, null));
		this.pages.add(layoutInflater.inflate(R.layout.guide_viewpager_layout4, null));
		this.pages.add(layoutInflater.inflate(R.layout.guide_viewpager_layout5, null));
		this.pagerAdapter = new Class_GuideViewPager(this.pages, this,fromSource);
		this.viewPager = (ViewPager)this.findViewById(R.id.guide_viewpager);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		initIndicators();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the source is not "about", false is returned, so the back press is reported as
			// not handled.
			if(fromSource.equals("about")){
				this.finish();
				handled = true;
			}else
				handled = false;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Ignores out-of-range positions and a reselection of the current page. For example,
		// moving from page 0 to page 2 brightens indicator 2, dims indicator 0 and records 2 as
		// current.
		if(position < 0 || position > this.pages.size() -1 ||this.currentPage == position){
			return;
		}
		this.indicators[position].setAlpha(255);
		this.indicators[this.currentPage].setAlpha(100);
		
		this.currentPage = position;
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
	}

}
