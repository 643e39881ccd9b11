/*
 * Builds the "more" settings screen as three stacked table menus: help, feature toggles, and a
 * mode/account/exit group. Toggle settings are kept in the "gxskysetup" shared preferences as
 * "0"/"1" strings. refreshMenu rebuilds every table from the string arrays through createMenuTable
 * and createMenuItem, attaching click listeners that carry each item's text. onResume calls it
 * again, so login state and style are current each time the screen returns. Back presses use a
 * two-step exit: the first shows a toast and arms exitPending; a later one clears the cache,
 * finishes, and makes onDestroy end the process.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;

public class MorePanel extends Activity {

    /**
     * Static, so the armed state is shared by all instances; cleared only by resetExitPending.
     */
    static boolean exitPending = false; // 退出确认标记

    static String versionKey = "version";

    static String prefsName = "gxskysetup";

    /**
     * Image cache folder on external storage whose size is shown beside the clear-cache item; Pic
     * builds the same path.
     */
    private static final File cachePicDir = new File(
            Environment.getExternalStorageDirectory() + "/pelsator/"
                    + "pelsator_cache_pic/");

    Dialog progressDialog;

    TextView messageText;

    TextView loginStateText;

    LinearLayout headBlock;

    LinearLayout mainBody;

    ImageView logoImage;

    Button loginButton;

    /**
     * Overwritten by each toggle-style item; the listener attached near the end of createMenuItem
     * relies on it still holding that call's toggle.
     */
    ToggleButton selectToggle;

    /**
     * Scratch field that each createMenuItem call overwrites with the row it is building, so
     * afterwards it refers only to the last row built.
     */
    View currentItemView;

    /**
     * When true, the next onPause finishes this activity; onCreate and onResume both reset it to
     * false.
     */
    Boolean finishOnPause;

    /**
     * Set when exit is confirmed, so onDestroy calls System.exit(0). Being boxed, it must be
     * assigned before onDestroy unboxes it, which onCreate does.
     */
    Boolean exitFlag;

    private LinearLayout menuContainer;;

    private TableLayout menuTable;

    private LinearLayout.LayoutParams itemParams;

    /**
     * Replaced in onResume so a login or logout made elsewhere is read fresh.
     */
    LoginStatusStore session = new LoginStatusStore(this);

    // 菜单文字内容
    private String[] nightLoginMenu = { "夜间模式", "登录", "退出应用" };

    /**
     * The first entry names the mode to switch to. Arrays starting with "夜间模式" are shown in day
     * style and those starting with "白天模式" in night style.
     */
    private String[] nightLogoutMenu = { "夜间模式", "注销", "退出应用" };

    private String[] dayLoginMenu = { "白天模式", "登录", "退出应用" };

    private String[] dayLogoutMenu = { "白天模式", "注销", "退出应用" };

    private String[] helpMenu = { "帮助与关于", "意见反馈", "检查最新版本" };

    private String[] featureMenu = { "热点推送", "无图片模式", "手动清理缓存" };

    /**
     * Receives message 88, which is posted three seconds after an arming back press.
     */
    MorePanelHandler handler = new MorePanelHandler(this);

    /**
     * 创建一个菜单子项
     *
     * @param itemtext
     * @param position
     * @param length
     * @return View
     */
    private View createMenuItem(String itemtext, int position, int length) {
        // Style tags: 样式一 is a plain row with an expander arrow, 样式二 a toggle row, and 样式三 the
        // cache row with a size label. Only 样式二 changes what is wired later.
        String style = "样式一";

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView itemName;
        // Both toggle items get a ToggleButton whose initial state mirrors the stored preference.
        // A missing key reads as "0", which leaves the toggle unchecked.
        if (itemtext.equals("热点推送") || itemtext.equals("无图片模式")) {
            style = "样式二";
            currentItemView = LayoutInflater.from(this).inflate(
                    R.layout.morepanel_item_select, null);
            itemName = (TextView) currentItemView
                    .findViewById(R.id.morepanel_item_text_select);
            selectToggle = (ToggleButton) currentItemView
                    .findViewById(R.id.morepanel_item_select);
            if (BbsUtils.isNightStyle(this)) {
                selectToggle.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.checkbox_selector_night));
            } else {
                selectToggle.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.checkbox_selector));
            }
            // Reset first because the checks below can only set it to true.
            selectToggle.setChecked(false);
            SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
            if (itemtext.equals("无图片模式")) {
                String photoDownload = settings.getString("photodownload", "0");
                if (photoDownload.equals("1")) {
                    selectToggle.setChecked(true);
                }

            }
            if (itemtext.equals("热点推送")
                    && settings.getString("messageservice", "0").equals("1")) {
                selectToggle.setChecked(true);
            }

        } else if (itemtext.equals("手动清理缓存")) {
            style = "样式三";
            currentItemView = LayoutInflater.from(this).inflate(
                    R.layout.morepanel_item_cache, null);
            itemName = (TextView) currentItemView
                    .findViewById(R.id.morepanel_item_text);
            TextView cacheSize = (TextView) currentItemView
                    .findViewById(R.id.text_cache);
            // Fallback label that stays when measuring or formatting the folder size throws.
            String cacheSizeString = "0KB";
            try {
                cacheSizeString = BbsUtils.formatSize(BbsUtils
                        .getFolderSize(cachePicDir));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheSize.setText(cacheSizeString);
            if (BbsUtils.isNightStyle(this)) {
                cacheSize.setTextColor(Color.parseColor("#AA999999"));
            } else {
                cacheSize.setTextColor(Color.parseColor("#444444"));
            }
        } else {
            currentItemView = LayoutInflater.from(this).inflate(
                    R.layout.morepanel_item, null);
            itemName = (TextView) currentItemView
                    .findViewById(R.id.morepanel_item_text);
            ImageView expander = (ImageView) currentItemView
                    .findViewById(R.id.panel_expander);
            if (BbsUtils.isNightStyle(this)) {
                expander.setImageResource(R.drawable.expander_close_night);
            } else {
                expander.setImageResource(R.drawable.expander_close);
            }
        }
        currentItemView.setFocusable(true);
        currentItemView.setClickable(true);
        itemName.setText(itemtext);
        itemName.setTextSize(16f);
        if (BbsUtils.isNightStyle(this)) {
            itemName.setTextColor(Color.parseColor("#AA999999"));
        } else {
            itemName.setTextColor(Color.parseColor("#444444"));
        }
        // A one-item menu gets the standalone selector and is returned bare, without the wrapping
        // layout and without any click listener.
        if (length == 1) {
            if (BbsUtils.isNightStyle(this)) {
                currentItemView
                        .setBackgroundResource(R.drawable.morepanel_default_selector_night);
            } else {
                currentItemView
                        .setBackgroundResource(R.drawable.morepanel_default_selector);
            }
            // 单项菜单直接返回子项本身
            return currentItemView;
        } else {
            // The background is picked by position so the rounded ends fall on the first and last
            // rows. With the three-item menus used here, position 0 gets top, 1 gets lastsecond (1
            // == 3-2) and 2 gets bottom. The center selector is reached only with four or more
            // items. For a two-item menu, position 0 is caught by the first test, so only position
            // 1 reaches the onlytwo bottom.
            if (position == 0) {
                if (BbsUtils.isNightStyle(this)) {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_top_selector_night);
                } else {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_top_selector);
                }
            } else if (position == (length - 2)) {
                if (BbsUtils.isNightStyle(this)) {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_lastsecond_selector_night);
                } else {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_lastsecond_selector);
                }

            } else if (position == (length - 1)) {
                if (length == 2) {
                    if (BbsUtils.isNightStyle(this)) {
                        currentItemView
                                .setBackgroundResource(R.drawable.morepanel_list_bottom_onlytwo_selector_night);
                    } else {
                        currentItemView
                                .setBackgroundResource(R.drawable.morepanel_list_bottom_onlytwo_selector);
                    }
                } else if (BbsUtils.isNightStyle(this)) {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_bottom_selector_night);
                } else {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_bottom_selector);
                }
            } else {
                if (BbsUtils.isNightStyle(this)) {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_center_selector_night);
                } else {
                    currentItemView
                            .setBackgroundResource(R.drawable.morepanel_list_center_selector);
                }

            }
            // Only toggle rows get a listener on the ToggleButton itself, in addition to the row
            // listener below; both listeners carry the item text.
            if (style == "样式二") {
                selectToggle
                        .setOnClickListener(new MorePanelOptionClickListener(
                                this, itemtext));
            }

            currentItemView
                    .setOnClickListener(new MorePanelMenuClickListener(this,
                            itemtext));
            layout.addView(currentItemView);
        }
        return layout;
    }

    /**
     * 创建一个菜单表格
     *
     * @param items
     * @return TableLayout
     */
    private TableLayout createMenuTable(String[] items) {
        // Also assigns the menuTable field, which ends up holding the last table built. It reads
        // itemParams, so refreshMenu must set that first.
        menuTable = new TableLayout(this);
        menuTable.setLayoutParams(itemParams);
        menuTable.setStretchAllColumns(true);
        for (int i = 0; i < items.length; i++) {
            TableRow row = new TableRow(this);

            View view = createMenuItem(items[i], i, items.length);
            row.addView(view);
            menuTable.addView(row);
        }
        return menuTable;
    }

    /**
     * 切换无图片模式设置
     */
    final void togglePhotoDownload() {
        // Flips the stored "photodownload" flag: "1" becomes "0", and anything else, including a
        // missing key, becomes "1". Only the preference is written here, not any toggle's checked
        // state.
        SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
        String photoDownload = settings.getString("photodownload", "0");
        SharedPreferences.Editor editor = settings.edit();
        if (photoDownload.equals("1")) {
            editor.putString("photodownload", "0");
        } else {
            editor.putString("photodownload", "1");
        }
        editor.commit();
    }

    /**
     * 刷新菜单
     *
     * @param loggedIn
     */
    void refreshMenu(boolean loggedIn) {
        // New params with a 10 dp top margin, converted to pixels, space the three tables apart.
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = BbsUtils.dpToPx(this, 10.0F);
        // Cleared first so repeated calls from onCreate and onResume rebuild the menus instead of
        // appending to them.
        menuContainer.removeAllViews();
        menuContainer.addView(createMenuTable(helpMenu), itemParams);
        menuContainer.addView(createMenuTable(featureMenu), itemParams);
        if (loggedIn) {
            // Night style gets the day arrays, whose first item is "白天模式", so that row always
            // offers the opposite mode.
            if (BbsUtils.isNightStyle(this)) {
                menuContainer.addView(createMenuTable(dayLogoutMenu),
                        itemParams);
            } else {
                menuContainer.addView(createMenuTable(nightLogoutMenu),
                        itemParams);
            }
        } else {
            if (BbsUtils.isNightStyle(this)) {
                menuContainer.addView(createMenuTable(dayLoginMenu), itemParams);
            } else {
                menuContainer.addView(createMenuTable(nightLoginMenu),
                        itemParams);
            }
        }
    }

    /**
     * 切换热点推送：开启或取消定时广播
     */
    final void toggleMessageService() {
        // The same target, action, request code 0 and flags give a PendingIntent that matches the
        // one registered earlier, which lets cancel below stop the repeating alarm.
        Intent intent = new Intent(this, Receiver_Alarm.class);
        intent.setAction("pelsator.alarm.action");
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
        String messageService = settings.getString("messageservice", "0");
        SharedPreferences.Editor editor = settings.edit();
        if (messageService.equals("1")) {
            alarmManager.cancel(broadcast);
            editor.putString("messageservice", "0");
        } else {
            // First fires about 1 s from now on the elapsed-realtime clock, waking the device,
            // then repeats every 60000 ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 1000L, 60000L, broadcast);
            editor.putString("messageservice", "1");
        }
        editor.commit();
    }

    /**
     * 重置退出确认标记
     */
    static void resetExitPending() {
        exitPending = false;
    }

    /**
     * 处理返回按钮。退出确认
     */
    final void handleBackPress() {
        // A press while still armed clears the cache, finishes, and sets exitFlag so onDestroy
        // terminates the process.
        if (exitPending) {
            BbsUtils.clearCache(this);
            finish();
            exitFlag = true;
        } else {
            // The first press arms the flag, shows the press-again toast, and posts message 88 to
            // the handler after 3000 ms.
            exitPending = true;
            BbsUtils.showToast(this, getResources().getText(R.string.press_exit)
                    .toString());
            handler.sendEmptyMessageDelayed(88, 3000);
        }
    }

    /**
     * 清除缓存确认对话框
     */
    final void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要清除缓存吗？");
        builder.setTitle("提示");
        // Confirm and cancel actions are handled by separate listener classes, each given this
        // activity.
        builder.setPositiveButton("确认",
                new MorePanelClearCacheListener(this));
        builder.setNegativeButton("取消",
                new MorePanelCancelListener(this));
        builder.create().show();
    }

    /**
     * 注销确认对话框
     */
    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要注销吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new MorePanelLogoutConfirmListener(this));
        builder.setNegativeButton("取消",
                new MorePanelLogoutCancelListener(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morepanel);
        GFAgent.init(this);
        exitFlag = false;
        finishOnPause = false;
        GFAgent.setReportUncaughtExceptions(true);
        headBlock = (LinearLayout) findViewById(R.id.ll_head_block);
        mainBody = (LinearLayout) findViewById(R.id.ll_main_body);
        logoImage = (ImageView) findViewById(R.id.head_logo_pic);
        loginButton = (Button) findViewById(R.id.head_btn_login);
        // Must be looked up before refreshMenu runs, since refreshMenu clears and fills it.
        menuContainer = (LinearLayout) findViewById(R.id.morepanel_main);
        if (session.isLoggedIn()) {
            refreshMenu(true);
        } else {
            refreshMenu(false);
        }
        finishOnPause = false;
        // The layout is chosen once from the style at creation; onResume does not touch the
        // dialog, so a later style switch leaves it as built.
        progressDialog = new Dialog(this, R.style.theme_dialog_alert);
        if (BbsUtils.isNightStyle(this)) {
            progressDialog.setContentView(R.layout.progressdialog_layout_night);
        } else {
            progressDialog.setContentView(R.layout.progressdialog_layout);
        }
        progressDialog.setCancelable(true);
        messageText = (TextView) progressDialog.findViewById(R.id.message);
        loginStateText = (TextView) findViewById(R.id.loginstate);
        loginButton.setOnClickListener(new MorePanelLoginClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (exitFlag) {
            // Ends the whole process after a confirmed exit, not just this activity.
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the two-step exit; all other keys take the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GFAgent.onPause(this);
        if (finishOnPause) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GFAgent.onResume(this);
        exitFlag = false;
        finishOnPause = false;
        session = new LoginStatusStore(this);
        loginStateText = (TextView) findViewById(R.id.loginstate);
        // Login state is re-read on every resume. When logged in, the login button is hidden and
        // the stored user name shown; otherwise the reverse. The menus are then rebuilt to match.
        if (session.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            loginStateText.setVisibility(View.VISIBLE);
            loginStateText.setText(session.getShareUsername());
            refreshMenu(true);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            loginStateText.setVisibility(View.GONE);
            refreshMenu(false);
        }
        if (MainTabs.currentTabName != "更多") {
            if (BbsUtils.isNightStyle(this)) {
                // Re-applies the stored style through BbsUtils before recoloring the header, body,
                // logo and login controls.
                BbsUtils.enableNightStyle(this);
                headBlock.setBackgroundResource(R.drawable.title_bar_bg_night);
                mainBody.setBackgroundColor(Color.parseColor("#292c31"));
                logoImage.setImageResource(R.drawable.head_logo_night);
                loginStateText.setTextColor(Color.parseColor("#AA999999"));
                loginButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
                loginButton.setTextColor(Color.parseColor("#AA999999"));
            } else {
                BbsUtils.disableNightStyle(this);
                headBlock.setBackgroundResource(R.drawable.title_bar_bg);
                mainBody.setBackgroundColor(Color.parseColor("#FAFAFA"));
                logoImage.setImageResource(R.drawable.head_logo);
                loginStateText.setTextColor(Color.parseColor("#FFFFFF"));
                loginButton.setBackgroundResource(R.drawable.orange_button_login_bg);
                loginButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
}
