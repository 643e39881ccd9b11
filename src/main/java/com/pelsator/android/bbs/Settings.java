/*
 * Builds a settings screen whose rows come from the setup_menu string array, picking each row's
 * layout, toggle state and right-hand text by matching the row text against fixed array positions.
 * Preference-backed options are stored as "0"/"1" strings in the gxskysetup preferences file, and
 * each change then calls refreshMenu, which throws away and rebuilds every row so the toggles
 * reread stored values. Night mode is queried through BbsUtils each time a row, dialog or header
 * theme is built, so colours follow the current flag. Clicks, dialog buttons and the update check
 * are handed to separate listener and thread classes that each receive this activity.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareListener;

import java.io.File;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Settings extends SwipeBackActivity {

    private ImageView backButton;

    private TextView titleView, loginButton;
    private RelativeLayout topLayout;

    private ScrollView contentScroll;

    static RelativeLayout mainBody;

    /**
     * Both cache folders sit under external storage, and the cache row shows their combined size.
     */
    private static final File picCacheDir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");
    private static final File avatarCacheDir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_avatar/");

    /**
     * Every preference read and write in this activity uses this one file name, opened in private
     * mode.
     */
    static String prefsName = "gxskysetup";
    private LinearLayout menuContainer;

    private TableLayout menuTable;
    String[] menuItems;
    /**
     * Overwritten by every createItemView call, so after a refresh it holds the view of the last
     * row built.
     */
    private View currentItemView;
    private LinearLayout.LayoutParams itemLayoutParams;

    private AlertDialog.Builder dialogBuilder;
    LoginStatusStore loginManager;

    /**
     * Fixed id given to the cache size label when the cache row is built.
     */
    static int cacheTextId = 110;
    private static int versionTextId = 120;
    /**
     * Fixed id given to the thread-visited toggle when its row is built.
     */
    private static int threadVisitedToggleId = 121;
    Dialog progressDialog;
    TextView progressMessage;
    /**
     * Each toggle row overwrites this field, so after a full build with distinct menu texts it
     * points at the menuItems[4] toggle.
     */
    ToggleButton toggleButton;
    static String versionKey = "version";

    SettingsHelper helper = new SettingsHelper(this);

    IWXAPI wxApi;
    com.umeng.socialize.h.i shareAuthListener = new ShareAuthListener(this);
    UMShareListener shareListener = new ShareListener(this);

    /**
     * Adds one table row per menu entry, in array order, each laid out with itemLayoutParams. That
     * field must already be set, which refreshMenu does before calling here. Stretching all
     * columns lets each single-cell row fill the table width.
     */
    private TableLayout buildMenuTable(String[] menuItems){

        menuTable = new TableLayout(this);

        menuTable.setStretchAllColumns(true);

        for (int i = 0; i < menuItems.length; i++) {
            TableRow tableRow = new TableRow(this);

            tableRow.addView(createItemView(menuItems[i], i, menuItems.length));

            menuTable.addView(tableRow, itemLayoutParams);
        }

        return menuTable;
    }

    final void refreshMenu(){
        // Created before the table is built because buildMenuTable adds every row with these
        // parameters.
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Without clearing, each refresh would stack a second full table under the old one instead
        // of replacing it.
        menuContainer.removeAllViews();

        menuContainer.addView(buildMenuTable(menuItems), itemLayoutParams);
    }

    final void checkForUpdate(){
        // The dialog is shown before the thread starts so it is already visible while the check
        // runs. CancelKeyListener receives this activity and handles key presses on the dialog.
        progressDialog.show();
        progressMessage.setText(getResources().getString(R.string.dialog_check_text));
        progressDialog.setOnKeyListener(new CancelKeyListener(this));

        // 启动线程去检查
        new CheckUpdateThread(this).start();
    }

    final void togglePhotoDownload(){
        SharedPreferences settings = this.getSharedPreferences(prefsName, MODE_PRIVATE);
        // A missing key reads as "0", so the first tap on a fresh install stores "1".
        String photodownload = settings.getString("photodownload", "0");

        SharedPreferences.Editor editor = settings.edit();

        if(photodownload.equals("1")) {
            editor.putString("photodownload", "0");
        } else {
            editor.putString("photodownload", "1");
        }

        // commit writes synchronously, so the refreshMenu call below already reads the new value
        // when it rebuilds the toggle.
        editor.commit();

        refreshMenu();
    }

    final void toggleThreadVisited(){
        SharedPreferences settings = this.getSharedPreferences(prefsName, MODE_PRIVATE);
        String threadVisited = settings.getString("threadvisited", "0");

        SharedPreferences.Editor editor = settings.edit();

        if(threadVisited.equals("1")) {
            editor.putString("threadvisited", "0");
        } else {
            // Turning the option to "1" also resets the stored visittitle and visittid to empty
            // strings; turning it to "0" leaves them alone.
            editor.putString("threadvisited", "1");
            editor.putString("visittitle", "");
            editor.putString("visittid", "");
        }

        editor.commit();

        refreshMenu();
    }

    final void toggleNightMode(){
        // The flag is flipped first so the header theme and the rebuilt rows, which both query
        // BbsUtils, see the new mode.
        if (BbsUtils.isNightStyle(this)){
            BbsUtils.disableNightStyle(this);

            applyDayTheme();
        } else {
            BbsUtils.enableNightStyle(this);

            applyNightTheme();
        }

        refreshMenu();
    }

    /**
     * When quitclear is "0" nothing is written here: the editor is passed to
     * QuitClearConfirmListener and the dialog decides. When it is already "1", it is set back to
     * "0" at once with no dialog, and the menu is rebuilt.
     */
    final void showQuitClearDialog(){
        SharedPreferences settings = this.getSharedPreferences(prefsName, MODE_PRIVATE);
        String quitclear = settings.getString("quitclear", "0");

        SharedPreferences.Editor editor = settings.edit();

        if(quitclear.equals("0")) {

            // In night mode the builder gets a dark-themed context so the dialog matches the
            // screen.
            if (BbsUtils.isNightStyle(this)){
                // 创建ContextThemeWrapper对象，并将其主题设置为黑色背景样式
                Context themedContext = new ContextThemeWrapper(this, R.style.AppTheme_Dark);

                dialogBuilder = new AlertDialog.Builder(themedContext);
            } else {
                dialogBuilder = new AlertDialog.Builder(this);
            }

            dialogBuilder.setMessage(getResources().getString(R.string.alertdialog_message_quitclear));

            dialogBuilder.setTitle(getResources().getString(R.string.alertdialog_tips));

            dialogBuilder.setPositiveButton(getResources().getString(R.string.alertdialog_ok), new QuitClearConfirmListener(this, editor));

            dialogBuilder.setNegativeButton(getResources().getString(R.string.alertdialog_cancel), new QuitClearCancelListener(this));

            dialogBuilder.create().show();
        } else {
            editor.putString("quitclear", "0");
            editor.commit();

            refreshMenu();
        }
    }

    final void showClearCacheDialog(){
        // Same night-mode choice of dialog context as the other dialogs; what the buttons do is
        // left to ClearCacheConfirmListener and ClearCacheCancelListener.
        if (BbsUtils.isNightStyle(this)){
            // 创建ContextThemeWrapper对象，并将其主题设置为黑色背景样式
            Context themedContext = new ContextThemeWrapper(this, R.style.AppTheme_Dark);

            dialogBuilder = new AlertDialog.Builder(themedContext);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        dialogBuilder.setMessage(getResources().getString(R.string.alertdialog_message_clearcache));

        dialogBuilder.setTitle(getResources().getString(R.string.alertdialog_tips));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.alertdialog_ok), new ClearCacheConfirmListener(this));

        dialogBuilder.setNegativeButton(getResources().getString(R.string.alertdialog_cancel), new ClearCacheCancelListener(this));

        dialogBuilder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        titleView = (TextView) findViewById(R.id.main_top_title);

        loginButton = (TextView) findViewById(R.id.text_login);
        topLayout = (RelativeLayout) findViewById(R.id.main_top_layout);

        mainBody = (RelativeLayout) findViewById(R.id.ll_main_body);

        contentScroll = (ScrollView) findViewById(R.id.sv_content);

        backButton = (ImageView) findViewById(R.id.btn_back);

        // Loaded before refreshMenu because createItemView indexes menuItems[0] through
        // menuItems[7]; the array needs at least eight entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        menuItems = getResources().getStringArray(R.array.setup_menu);

        menuContainer = (LinearLayout) findViewById(R.id.morepanel_main);

        // Built once, so its night or day layout is fixed when the activity is created;
        // checkForUpdate reuses it and only changes the message text.
        progressDialog = new Dialog(Settings.this, R.style.theme_dialog_alert);
        if(BbsUtils.isNightStyle(Settings.this)){
            progressDialog.setContentView(R.layout.progressdialog_layout_night);
        } else {
            progressDialog.setContentView(R.layout.progressdialog_layout);
        }
        progressDialog.setCancelable(true);
        progressMessage = (TextView) progressDialog.findViewById(R.id.message);

        loginManager = new LoginStatusStore(this);

        // The login button is shown only while LoginStatusStore reports a logged-in user.
        if(loginManager.isLoggedIn()) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }

        // The rows read the night flag themselves, so they can be built before the header theme is
        // applied.
        refreshMenu();

        if (BbsUtils.isNightStyle(this)){
            applyNightTheme();
        } else {
            applyDayTheme();
        }

        backButton.setOnClickListener(new SettingsBackClickListener(this));

        loginButton.setOnClickListener(new SettingsLoginClickListener(this));
    }

    /**
     * Applies dark backgrounds, a vertical gradient on the title text, a dark back icon and a
     * dimmed login button. The title is measured with unspecified specs to get its text height,
     * and the gradient runs from y=0 to that height. For example, a measured height of 48 px puts
     * the start colour at the top, the end colour at y=48, and CLAMP repeats the edge colours
     * beyond that range.
     */
    private void applyNightTheme(){
        mainBody.setBackgroundResource(R.color.background_dark);
        contentScroll.setBackgroundResource(R.color.background_dark);
        titleView.setVisibility(View.INVISIBLE);
        titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = titleView.getMeasuredHeight();
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, height,
                getResources().getColor(R.color.common_head_text_starcolor_n),
                getResources().getColor(R.color.common_head_text_endcolor_n),
                Shader.TileMode.CLAMP);
        TextPaint paint = titleView.getPaint();
        paint.setShader(gradient);
        titleView.setVisibility(View.VISIBLE);

        backButton.setImageResource(R.drawable.v3_ic_action_back_n);
        // Alpha 150 of 255 leaves the button background about 59% opaque; applyDayTheme sets it
        // back to 255.
        loginButton.getBackground().setAlpha(150);
        loginButton.setTextColor(getResources()
                .getColor(R.color.common_button_text_n));
    }

    /**
     * Mirror of applyNightTheme with the day colours, icon and a fully opaque login button, so
     * toggling modes fully reverses the header changes.
     */
    private void applyDayTheme(){
        mainBody.setBackgroundResource(R.color.fragment_find_bg);
        contentScroll.setBackgroundResource(R.color.fragment_find_bg);
        titleView.setVisibility(View.INVISIBLE);
        titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = titleView.getMeasuredHeight();
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, height,
                getResources().getColor(R.color.common_head_text_starcolor),
                getResources().getColor(R.color.common_head_text_endcolor),
                Shader.TileMode.CLAMP);
        TextPaint paint = titleView.getPaint();
        paint.setShader(gradient);
        titleView.setVisibility(View.VISIBLE);

        backButton.setImageResource(R.drawable.v3_ic_action_back);
        loginButton.getBackground().setAlpha(255);
        loginButton.setTextColor(getResources()
                .getColor(R.color.common_button_text));
    }

    /**
     * Picks the row layout by comparing the text with fixed positions: 0 and 6 are section
     * headers, 1 to 4 are toggles, 5 shows the cache size, 7 shows the version, and any other text
     * gets a plain row. Because matching uses equals on the text, two entries with the same text
     * both take the first branch that matches.
     */
    public View createItemView(final String entry, final int sequence, int maxsequence){
        LinearLayout mainLayout = new LinearLayout(this);

        mainLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView;

        View mainView;

        if(entry.equals(menuItems[0].toString()) || entry.equals(menuItems[6].toString())) {
            currentItemView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_item_head, null);
            textView = (TextView) currentItemView.findViewById(R.id.morepanel_item_text);
            mainView = currentItemView.findViewById(R.id.view_line);
        } else if(entry.equals(menuItems[1].toString()) || entry.equals(menuItems[2].toString()) || entry.equals(menuItems[3].toString()) || entry.equals(menuItems[4].toString())) {
            currentItemView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_item_select, null);
            textView = (TextView) currentItemView.findViewById(R.id.morepanel_item_text_select);
            mainView = currentItemView.findViewById(R.id.view_line);
            toggleButton = (ToggleButton) currentItemView.findViewById(R.id.morepanel_item_select);
            // The checkbox selector drawable is dimmed to alpha 150 in night mode, the same level
            // used for the login button.
            toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox_selector));
            Drawable background = toggleButton.getBackground();
            if (BbsUtils.isNightStyle(this)){
                background.setAlpha(150);// 0完全透明 255完全不透明
            } else {
                background.setAlpha(255);
            }
            // Each toggle starts unchecked and is checked only when its stored or current state
            // calls for it.
            toggleButton.setChecked(false);

            if (entry.equals(menuItems[1].toString())) {

                String photodownload = this.getSharedPreferences(prefsName, MODE_PRIVATE)
                        .getString("photodownload", "0");

                if (photodownload.equals("1")) {
                    toggleButton.setChecked(true);
                }

                toggleButton.setOnClickListener(new PhotoDownloadToggleListener(this));
            }

            if (entry.equals(menuItems[2].toString())) {

                // This toggle reflects the night flag from BbsUtils, not a value in the gxskysetup
                // file.
                if(BbsUtils.isNightStyle(Settings.this)){
                    toggleButton.setChecked(true);
                }

                toggleButton.setOnClickListener(new NightModeToggleListener(this));
            }

            if (entry.equals(menuItems[3].toString())) {

                toggleButton.setId(threadVisitedToggleId);

                String threadvisited = this.getSharedPreferences(prefsName, MODE_PRIVATE)
                        .getString("threadvisited", "0");

                // Unlike the other toggles, this one shows checked when the stored value is "0",
                // so after toggleThreadVisited stores "1" the box is unchecked.
                if (threadvisited.equals("0")) {
                    toggleButton.setChecked(true);
                }

                toggleButton.setOnClickListener(new ThreadVisitedToggleListener(this));
            }

            if (entry.equals(menuItems[4].toString())) {

                String quitclear = this.getSharedPreferences(prefsName, MODE_PRIVATE)
                        .getString("quitclear", "0");

                if (quitclear.equals("1")) {
                    toggleButton.setChecked(true);
                }

                toggleButton.setOnClickListener(new QuitClearToggleListener(this));
            }
        } else if(entry.equals(menuItems[5].toString())) {
            currentItemView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_item_cache, null);
            textView = (TextView) currentItemView.findViewById(R.id.morepanel_item_text);
            mainView = currentItemView.findViewById(R.id.view_line);
            TextView rightTextView = (TextView) currentItemView.findViewById(R.id.text_cache);
            rightTextView.setId(cacheTextId);

            // Stays "0KB" if measuring either folder throws, so the row still gets a label.
            String cacheInfo = "0KB";

            try {
                // Both folder sizes are added before formatting, so the row shows one total for
                // picture and avatar caches.
                cacheInfo = BbsUtils.formatSize(BbsUtils.getFolderSize(picCacheDir) + BbsUtils.getFolderSize(avatarCacheDir));
            } catch (Exception e) {
                e.printStackTrace();
            }

            rightTextView.setText(cacheInfo);
            if (BbsUtils.isNightStyle(this)){
                rightTextView.setTextColor(getResources().getColor(R.color.nightstyle_user_result_n));
            } else {
                rightTextView.setTextColor(getResources().getColor(R.color.nightstyle_user_result));
            }
        } else if(entry.equals(menuItems[7].toString())) {
            currentItemView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_item_version, null);
            textView = (TextView) currentItemView.findViewById(R.id.morepanel_item_text);
            mainView = currentItemView.findViewById(R.id.view_line);
            TextView rightTextView = (TextView) currentItemView.findViewById(R.id.text_version);

            // The version name is shown with a "V" prefix.
            rightTextView.setText("V" + BbsUtils.getVersionName(this));
            if (BbsUtils.isNightStyle(this)){
                rightTextView.setTextColor(getResources().getColor(R.color.nightstyle_user_result_n));
            } else {
                rightTextView.setTextColor(getResources().getColor(R.color.nightstyle_user_result));
            }
        } else {
            currentItemView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_item, null);
            textView = (TextView) currentItemView.findViewById(R.id.morepanel_item_text);
            mainView = currentItemView.findViewById(R.id.view_line);

        }

        currentItemView.setFocusable(true);
        currentItemView.setClickable(true);

        textView.setText(entry);

        // Header rows get a flat background colour; all other rows get a selector drawable for
        // their pressed state.
        if(entry.equals(menuItems[0].toString()) || entry.equals(menuItems[6].toString())) {
            if (BbsUtils.isNightStyle(this)){
                currentItemView.setBackgroundResource(R.color.background_dark);
            } else {
                currentItemView.setBackgroundResource(R.color.fragment_find_bg);
            }
        } else {
            if (BbsUtils.isNightStyle(this)){
                currentItemView.setBackgroundResource(R.drawable.setup_list_bg_selector_n);
            } else {
                currentItemView.setBackgroundResource(R.drawable.setup_list_bg_selector);
            }
        }

        // Sets the label colour and the colour of the divider view taken from the same layout.
        if (BbsUtils.isNightStyle(this)){
            textView.setTextColor(getResources().getColor(R.color.common_text_color_n));
            mainView.setBackgroundResource(R.color.main_gray_line_n);
        } else {
            textView.setTextColor(getResources().getColor(R.color.common_text_color));
            mainView.setBackgroundResource(R.color.main_gray_line);
        }

        // Every row, headers included, gets a click listener that is given this row's text.
        currentItemView.setOnClickListener(new MenuItemClickListener(this, entry));

        mainLayout.addView(currentItemView);

        return mainLayout;
    }

    /**
     * Builds the logout confirmation with the same night-mode dialog context as the cache and
     * quit-clear dialogs; the confirm and cancel listeners decide what happens.
     */
    public void showLogoutDialog()
    {
        if (BbsUtils.isNightStyle(this)){
            // 创建ContextThemeWrapper对象，并将其主题设置为黑色背景样式
            Context themedContext = new ContextThemeWrapper(this, R.style.AppTheme_Dark);

            dialogBuilder = new AlertDialog.Builder(themedContext);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        dialogBuilder.setMessage(getResources().getString(R.string.alertdialog_message_logout));

        dialogBuilder.setTitle(getResources().getString(R.string.alertdialog_tips));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.alertdialog_ok), new SettingsLogoutConfirmListener(this));

        dialogBuilder.setNegativeButton(getResources().getString(R.string.alertdialog_cancel), new LogoutCancelListener(this));

        dialogBuilder.create().show();
    }

    @Override
    public void onPause() {
        // The statistics pause and resume calls are paired with the activity lifecycle so each
        // visible session is counted.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;

        // Back finishes the activity with a slide-out-right exit and no enter animation, and
        // returns true so the key counts as handled; all other keys go to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();

            overridePendingTransition(0,R.anim.push_right_out);

            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }

        return	result;
    }
}
