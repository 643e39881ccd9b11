/*
 * Login screen that collects a username and password, prefilling them from LoginStatusStore when
 * it reports a logged-in user. Button clicks and key presses are handed to small listener classes
 * that each receive this activity. login is the entry point: it checks the network and the input,
 * then shows a progress dialog and starts a LoginThread. A day or night look, chosen by
 * BbsUtils.isNightStyle, is applied in onCreate and again on every onResume.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;

public class Login extends Activity
{

	LoginStatusStore userStore;
	LoginHandler handler;
	ArrayList cachedItems;
	
	EditText usernameField;
	EditText passwordField;
	TextView messageView;
	Button loginButton;
	Button backButton;
	Button registerButton;
	Dialog progressDialog;

	LinearLayout rootPanel;
    LinearLayout topPanel;
    TextView headText;
    LinearLayout contentPanel;
	
	/**
	 * The handler is built at construction time, before onCreate, so it already exists when a
	 * LoginThread is started.
	 */
	public Login() {
		cachedItems = new ArrayList();
		handler = new LoginHandler(this);
	}
	
	// Checks the input and starts the login in the background
	void login(String username, String password)
	{
		// Nothing happens unless BbsUtils.ensureNetwork returns true. The username is checked
		// before the password, so with both empty only the username toast appears and focus goes
		// to that field. Input is compared with "" untrimmed, so a value of only spaces passes.
		if (BbsUtils.ensureNetwork(this)) {
			if (username.equals("")) {
				BbsUtils.showToast(getApplicationContext(), "请输入用户名");
				usernameField.requestFocus();
			} else if (password.equals("")) {
				BbsUtils.showToast(getApplicationContext(), "请输入密码");
				passwordField.requestFocus();
			} else {
				// The dialog is shown and its key listener set before the thread starts, so the
				// progress UI is already in place when the background work begins.
				progressDialog.show();
				messageView.setText("正在登录...");
				progressDialog.setOnKeyListener(new DismissLoginKeyListener(this));
				new LoginThread(this, username, password).start();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView; Android throws if the feature is
		// requested after content is set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		overridePendingTransition(R.anim.push_left_in, R.anim.hold); // sliding in
		
		rootPanel = (LinearLayout) findViewById(R.id.root_panel);
		topPanel = (LinearLayout) findViewById(R.id.top_panel);
		headText = (TextView) findViewById(R.id.login_headtext);
		contentPanel = (LinearLayout) findViewById(R.id.content_panel);
		// The dialog layout is picked from the night setting only once, here. messageView is
		// looked up inside the dialog rather than the activity, so it must follow the dialog's
		// setContentView.
		progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		
		if (BbsUtils.isNightStyle(this)) {
        	progressDialog.setContentView(R.layout.progressdialog_layout_night);
        } else {
        	progressDialog.setContentView(R.layout.progressdialog_layout);
        }
		
		progressDialog.setCancelable(true);
		messageView = (TextView) progressDialog.findViewById(R.id.message);
		
		backButton = (Button) findViewById(R.id.btn_back);
		loginButton = (Button) findViewById(R.id.btn_login);
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);

		registerButton = (Button) findViewById(R.id.btn_reg);

		// Saved credentials fill the fields only when the store reports a logged-in user;
		// otherwise both fields stay empty.
		userStore = new LoginStatusStore(this);
		if (userStore.isLoggedIn())
		{
			usernameField.setText(userStore.getShareUsername());

			passwordField.setText(userStore.getSharePassword());
		}

		// Enter-key handling: the username field moves focus onward and the password field hides
		// the keyboard, each through its own listener.
		usernameField.setOnKeyListener(new FocusNextKeyListener(this));						
		passwordField.setOnKeyListener(new HideKeyboardKeyListener(this));
		
		loginButton.setOnClickListener(new LoginClickListener(this));		
		backButton.setOnClickListener(new CloseLoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		
		if (BbsUtils.isNightStyle(Login.this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}
	
	/**
	 * Calls BbsUtils.enableNightStyle first, then restyles each themed view. applyDayTheme mirrors
	 * it with disableNightStyle and light colours, so a newly themed view has to be added to both
	 * methods.
	 */
	private void applyNightTheme() {
		BbsUtils.enableNightStyle(Login.this);
		
		usernameField.setTextColor(Color.parseColor("#AA999999"));
		usernameField.setPadding(5, 0, 5, 0);
		usernameField.setBackgroundResource(R.drawable.textfield_bg_night);

		passwordField.setTextColor(Color.parseColor("#AA999999"));
		passwordField.setPadding(5, 0, 5, 0);
		passwordField.setBackgroundResource(R.drawable.textfield_bg_night);
		
		topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
		headText.setTextColor(Color.parseColor("#AA999999"));
		rootPanel.setBackgroundColor(Color.parseColor("#292c31"));
		contentPanel.setBackgroundColor(Color.parseColor("#292c31"));
		
		backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
		backButton.setTextColor(Color.parseColor("#AA999999"));
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		loginButton.setTextColor(Color.parseColor("#AA999999"));
		registerButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
		registerButton.setTextColor(Color.parseColor("#AA999999"));
	}
	
	private void applyDayTheme() {
		BbsUtils.disableNightStyle(Login.this);
		
		usernameField.setTextColor(Color.parseColor("#444444"));
		usernameField.setPadding(5, 0, 5, 0);
		usernameField.setBackgroundResource(R.drawable.textfield_bg);

		passwordField.setTextColor(Color.parseColor("#444444"));
		passwordField.setPadding(5, 0, 5, 0);
		passwordField.setBackgroundResource(R.drawable.textfield_bg);
		
		topPanel.setBackgroundResource(R.drawable.title_bar_bg);
		headText.setTextColor(Color.parseColor("#FFFFFF"));
		rootPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
		contentPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
		
		backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
		backButton.setTextColor(Color.parseColor("#FFFFFF"));
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg);
		loginButton.setTextColor(Color.parseColor("#FFFFFF"));
		registerButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
		registerButton.setTextColor(Color.parseColor("#444444"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		// Back always finishes this screen. The transition override comes right after finish so
		// the exit plays hold/push_left_out, matching the slide-in set in onCreate.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.hold, R.anim.push_left_out); // sliding out
			handled = true;
		}
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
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
		
		// Re-applying the theme on resume lets a change made on another screen show on return.
		// Because onCreate also applies it, a first launch runs the theme code twice.
		if (BbsUtils.isNightStyle(Login.this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
		
    } 

}
