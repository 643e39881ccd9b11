/*
 * Hosts the app's main screen as a tab container whose four tabs each run their own activity
 * (Main, Forum, UserCenter, MorePanel), with a RadioGroup bar as the visible switcher. onCreate
 * builds the tabs, wires a tab-change listener and a radio-group listener, and records the home
 * tab as current. onResume repaints the bar in day or night style on every return, so a style
 * change made inside a tab shows once this screen resumes. The static currentTabName is shared
 * with other screens; MorePanel reads it while resuming.
 */
package com.pelsator.android.bbs;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.vellazo.sdk.statitistics.GFAgent;

/**
 * 主界面，包含首页、社区、信息、更多面板四个选项卡
 */
public class MainTabs extends TabActivity {

    private RadioGroup tabRadioGroup;
    RadioButton homeRadio;
    RadioButton forumRadio;
    RadioButton userRadio;
    RadioButton moreRadio;
    TabHost tabHost;
    /**
     * Name of the tab recorded as current; set to "首页" in onCreate and read by MorePanel.onResume.
     */
    public static String currentTabName;

    /**
     * Switches the bar to night resources: the group background, each button's background, the top
     * icons, and a text color list parsed from an XML resource. It needs the four radio fields
     * already looked up, which onCreate does before any onResume.
     */
    final void applyNightTheme() {
        BbsUtils.enableNightStyle(this);
        tabRadioGroup.setBackgroundResource(R.drawable.maintab_toolbar_bg_night);

        homeRadio.setBackgroundResource(R.drawable.home_btn_bg_night);
        forumRadio.setBackgroundResource(R.drawable.home_btn_bg_night);
        userRadio.setBackgroundResource(R.drawable.home_btn_bg_night);
        moreRadio.setBackgroundResource(R.drawable.home_btn_bg_night);

        homeRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_1_bg_night, 0, 0);
        forumRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_2_bg_night, 0, 0);
        userRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_3_bg_night, 0, 0);
        moreRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_4_bg_night, 0, 0);

        // If parsing the color list throws, the exception is swallowed and the buttons keep their
        // old text colors; the parser is closed in both cases.
        XmlResourceParser xrp = getResources().getXml(R.drawable.home_color_radiobutton_night);
        try{
        ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
        homeRadio.setTextColor(csl);
        forumRadio.setTextColor(csl);
        userRadio.setTextColor(csl);
        moreRadio.setTextColor(csl);
        }catch (Exception e) {
        }
        xrp.close();
    }

    /**
     * Day counterpart of applyNightTheme; the two set the same properties, so a toggle in either
     * direction leaves nothing from the other style behind.
     */
    final void applyDayTheme() {
        BbsUtils.disableNightStyle(this);
        tabRadioGroup.setBackgroundResource(R.drawable.maintab_toolbar_bg);

        homeRadio.setBackgroundResource(R.drawable.home_btn_bg);
        forumRadio.setBackgroundResource(R.drawable.home_btn_bg);
        userRadio.setBackgroundResource(R.drawable.home_btn_bg);
        moreRadio.setBackgroundResource(R.drawable.home_btn_bg);

        homeRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_1_bg, 0, 0);
        forumRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_2_bg, 0, 0);
        userRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_3_bg, 0, 0);
        moreRadio.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home_radio_4_bg, 0, 0);

        XmlResourceParser xrp = getResources().getXml(R.drawable.home_color_radiobutton);
        try{
        ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
        homeRadio.setTextColor(csl);
        forumRadio.setTextColor(csl);
        userRadio.setTextColor(csl);
        moreRadio.setTextColor(csl);
        }catch (Exception e) {
        }
        xrp.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maintabs);
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
        // Plays the push-left entrance animation while the outgoing screen is held in place.
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        tabHost = getTabHost();
        // Each tab's tag and indicator share one label; "首页" is also the value given to
        // currentTabName below.
        tabHost.addTab(tabHost.newTabSpec("首页").setIndicator("首页")
                .setContent(new Intent(this, Main.class)));
        tabHost.addTab(tabHost.newTabSpec("社区").setIndicator("社区")
                .setContent(new Intent(this, Forum.class)));
        tabHost.addTab(tabHost.newTabSpec("信息").setIndicator("信息")
                .setContent(new Intent(this, UserCenter.class)));
        tabHost.addTab(tabHost.newTabSpec("更多").setIndicator("更多")
                .setContent(new Intent(this, MorePanel.class)));
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        homeRadio = (RadioButton) findViewById(R.id.radio_button0);
        forumRadio = (RadioButton) findViewById(R.id.radio_button1);
        userRadio = (RadioButton) findViewById(R.id.radio_button2);
        moreRadio = (RadioButton) findViewById(R.id.radio_button3);

        //默认选中首页
        homeRadio.setChecked(true);
        currentTabName = "首页";

        // Registered only after the home button is checked, so that first selection does not pass
        // through the radio listener.
        tabRadioGroup.setOnCheckedChangeListener(new MainTabsRadioListener(this));

    }

    @Override
    protected void onPause(){
        super.onPause();
        GFAgent.onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Applied on every resume rather than once in onCreate, so a night-mode switch made in
        // another tab takes effect on return.
        if (BbsUtils.isNightStyle(this)) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        GFAgent.onResume(this);
    }
}
