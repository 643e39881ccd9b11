/*
 * Pages a fixed list of guide views inside a ViewPager, adding and removing each page view as the
 * pager asks. On the last page it attaches a GuideClickListener to the R.id.guide_start image. The
 * static helpers mark the guide as seen in the "gxskysetup" preferences and close the guide,
 * opening MainTabs first when the guide was started from "splashscreen".
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class Class_GuideViewPager  extends PagerAdapter {
    /**
     * Each element must be a View: it is added to the pager and is also the page key that
     * isViewFromObject compares by identity.
     */
    private List pages;
    Activity activity;
    String source;
    static String prefsName = "gxskysetup";
    
    public Class_GuideViewPager(List pages,Activity activity,String source){
        this.pages = pages;
        this.activity = activity;
        this.source = source;
    }
    
    // 记录引导页已经看过
    static void saveGuideShown(Class_GuideViewPager pager) {
        SharedPreferences.Editor editor = pager.activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("isfirstin", "1");
        editor.commit();
    }
    
    // 从启动页进入时打开主界面，然后关闭引导页
    static void leaveGuide(Class_GuideViewPager pager) {
        // source must not be null; any value other than "splashscreen" just finishes the activity.
        if (pager.source.equals("splashscreen")) {
            Intent intent = new Intent(pager.activity, MainTabs.class);
            pager.activity.startActivity(intent);
        } else {
            pager.source.equals("about");
        }
        pager.activity.finish();
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)this.pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
   }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView((View) this.pages.get(position),0);
        // findViewById searches every page attached to the pager, so guide_start must be in an
        // attached page; a null result would throw on setOnClickListener.
        if(position == pages.size()-1){
        	ImageView start = (ImageView)container.findViewById(R.id.guide_start);
        	start.setOnClickListener(new GuideClickListener(this));
        }
        
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
