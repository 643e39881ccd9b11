/*
 * Screen for replying to a thread, headed by "RE:" plus the thread subject. It holds a message,
 * smileys from a hidden grid and a picture count from the shared "piclist" preferences. onCreate
 * connects the views to listener classes built with this activity. Publishing goes through
 * submitReply, which checks the message and passes it with the thread id to a background
 * ReplySubmitThread while a progress dialog is shown. Back goes to confirmExit, and each resume
 * puts focus back on the message and recounts the pictures.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class Reply extends Activity {
	Dialog progressDialog;
	TextView progressMessage;

	Button backButton;
	Button publishButton;
	EditText messageInput;
	String userName;
	String auth;
	String uid;
	/**
	 * threadId and subject come from the intent extras "tid" and "subject".
	 */
	String threadId;
	String subject;
	String hash;
	LoginStatusStore userPrefs;

	SmileyParser smileyParser;
	GridView smileGrid;
	Button smileButton;
	Button uploadButton;
	TextView replySubject;
	TextView picListText;

	LinearLayout mainPanel;
	LinearLayout topPanel;
	TextView headText;
	ScrollView scrollView;
	LinearLayout headPanel;
	LinearLayout contentPanel;

	/**
	 * Preferences file whose "shareAid" entry lists the uploaded pictures for updatePicCount.
	 */
	String preferenceName = "piclist";
	ArrayList postResult = new ArrayList();

	Handler handler = new ReplyResultHandler(this);

	/**
	 * Items are split on '|', escaped because split takes a regular expression, and every item
	 * other than the literal "null" is counted. "7|8|null" gives an underlined 2张图片. A list of
	 * only "null" items clears the label, and a missing entry leaves it unchanged.
	 */
	private void updatePicCount() {
		SharedPreferences imgList = this.getSharedPreferences(preferenceName,
				MODE_PRIVATE);
		String tempPicList = imgList.getString("shareAid", null);
		if (tempPicList != null) {
			ArrayList tempList = new ArrayList();
			tempList.addAll(Arrays.asList(tempPicList.split("\\|")));

			int i = 0;
			for (int j = 0; j < tempList.size(); j++) {
				if (!tempList.get(j).equals("null"))
					i++;
			}
			if (i > 0) {
				picListText.setText(Html.fromHtml("<u>" + String.valueOf(i)
						+ "张图片</u>"));
			} else {
				picListText.setText("");
			}
		}
	}

	/**
	 * Measures items 0 through count/4 - 2 at their natural size and adds gdView.getHeight() times
	 * (count - 1). With 16 smileys the loop makes 3 passes over items 0 to 2; below 8 items it is
	 * skipped. It is called from onCreate before the first layout pass, when getHeight() returns
	 * 0.
	 */
	private static void adjustGridHeight(GridView gdView) {
		ListAdapter adapter = gdView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount() / 4 - 1; i++) {
			View listItem = adapter.getView(i, null, gdView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gdView.getLayoutParams();
		params.height = totalHeight + gdView.getHeight()
				* (adapter.getCount() - 1);
		gdView.setLayoutParams(params);
	}

	/**
	 * The network is checked first, then the message. An empty message shows a dialog and sends
	 * nothing. Otherwise the progress dialog is shown and ReplySubmitThread runs with the message
	 * and tid off the UI thread.
	 */
	void submitReply(String message, String tid) {
		if (!BbsUtils.ensureNetwork(this))
			return;
		String warning = "";
		if (message.equals("")) {
			warning = "请输入内容";
		}
		if (!warning.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(warning);
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new ReplyBlankDialogListener(this));
			builder.create().show();
		} else {
			this.progressDialog.show();
			this.progressMessage.setText("正在回复...");
			// Set again on every submit; onCreate already made the dialog cancelable.
			this.progressDialog.setOnKeyListener(new ReplyKeyDismissListener(this));
			new ReplySubmitThread(this, message, tid).start();
		}
	}

	/**
	 * There is no subject field here, so only the message and the picture label decide. When both
	 * are empty, the keyboard is hidden and the activity finishes with the slide-out animation.
	 * Otherwise ReplyCloseListener or ReplyCancelListener handles the dialog choice.
	 */
	final void confirmExit() {
		if (this.messageInput.getText().toString().equals("")
				&& this.picListText.getText().equals("")) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
			finish();
			// Must follow finish to replace the close animation; it pairs with the slide-in in
			// onCreate.
			overridePendingTransition(R.anim.hold, R.anim.push_left_out);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("返回将丢失已输入的内容和已上传的图片，您确认返回吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("放弃发表", new ReplyCloseListener(this));
			builder.setNegativeButton("继续发表", new ReplyCancelListener(this));
			builder.create().show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply);
        
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
        
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);

		// The network check comes before any view lookup, so without a network every view field
		// stays null; onKeyDown and onResume test messageInput for that.
		if (!BbsUtils.ensureNetwork(this))
			return;

		this.mainPanel = (LinearLayout) findViewById(R.id.main);
		this.topPanel = (LinearLayout) findViewById(R.id.top_panel);
		this.headText = (TextView) findViewById(R.id.reply_headtext);
		this.headPanel = (LinearLayout) findViewById(R.id.head_panel);

		// The dialog layout follows the night-style setting.
		this.progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(this))
			this.progressDialog.setContentView(R.layout.progressdialog_layout_night);
		else
			this.progressDialog.setContentView(R.layout.progressdialog_layout);

		this.progressDialog.setCancelable(true);
		this.progressMessage = ((TextView) this.progressDialog
				.findViewById(R.id.message));

		Intent intent = getIntent();
		// If the "subject" extra is missing, the heading reads RE:null, because string
		// concatenation turns null into "null".
		this.subject = intent.getStringExtra("subject");
		this.threadId = intent.getStringExtra("tid");
		this.smileyParser = new SmileyParser(this);

		// Login values are copied into fields once, at creation.
		this.userPrefs = new LoginStatusStore(getApplicationContext());
		this.userName = this.userPrefs.getShareUsername();
		this.auth = this.userPrefs.getShareAuth();
		this.hash = this.userPrefs.getShareHash();
		this.uid = this.userPrefs.getShareUid();

		this.messageInput = ((EditText) findViewById(R.id.message));
		this.picListText = ((TextView) findViewById(R.id.piclist));
		this.uploadButton = ((Button) findViewById(R.id.upload));
		this.backButton = ((Button) findViewById(R.id.btn_back));
		this.publishButton = ((Button) findViewById(R.id.publish));
		this.smileGrid = ((GridView) findViewById(R.id.smileview));
		this.smileButton = ((Button) findViewById(R.id.smile));
		this.scrollView = ((ScrollView) findViewById(R.id.reply_scroll));

		this.contentPanel = ((LinearLayout) findViewById(R.id.content));
		this.replySubject = ((TextView) findViewById(R.id.replysubject));
		this.replySubject.setText("RE:" + this.subject);

		// Every listener gets this activity; the picture label and the upload button each have
		// their own listener class.
		this.backButton.setOnClickListener(new ReplyBackClickListener(this));
		this.uploadButton.setOnClickListener(new ReplyUploadClickListener(this));
		this.smileGrid.setOnItemClickListener(new ReplyEmoticonListener(this));
		this.smileButton.setOnClickListener(new ReplyInputToggleListener(this));
		this.publishButton.setOnClickListener(new ReplySubmitClickListener(this));
		this.messageInput.setOnClickListener(new ReplyHideClickListener(this));
		this.picListText.setOnClickListener(new ReplyUploadOpenListener(this));

		// Focus goes straight to the message, since there is no subject to type.
		this.messageInput.requestFocus();

		// The adapter must be set before adjustGridHeight, which returns early on a null adapter;
		// the grid starts hidden.
		this.smileGrid.setAdapter(new SmileyAdapter(this));
		this.smileGrid.setVisibility(View.GONE);

		adjustGridHeight(this.smileGrid);

		// Both branches style the same views, so each mode replaces the other's colors and
		// backgrounds. Padding is set after the background because setBackgroundResource can reset
		// padding from the drawable.
		if (BbsUtils.isNightStyle(this)) {
			BbsUtils.enableNightStyle(this);
			this.mainPanel.setBackgroundColor(Color.parseColor("#292c31"));
			this.topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
			this.headText.setTextColor(Color.parseColor("#AA999999"));
			this.backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
			this.backButton.setTextColor(Color.parseColor("#AA999999"));
			this.publishButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
			this.publishButton.setTextColor(Color.parseColor("#AA999999"));
			this.replySubject.setTextColor(Color.parseColor("#AA999999"));
			this.messageInput.setBackgroundResource(R.drawable.btn_dialog_normal_night);
			this.messageInput.setPadding(5, 5, 5, 5);
			this.messageInput.setTextColor(Color.parseColor("#AA999999"));
			this.smileButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
			this.smileButton.setTextColor(Color.parseColor("#AA999999"));
			this.uploadButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
			this.uploadButton.setTextColor(Color.parseColor("#AA999999"));
		} else {
			BbsUtils.disableNightStyle(this);
			this.mainPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
			this.topPanel.setBackgroundResource(R.drawable.title_bar_bg);
			this.headText.setTextColor(Color.parseColor("#FFFFFF"));
			this.backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
			this.backButton.setTextColor(Color.parseColor("#FFFFFF"));
			this.publishButton.setBackgroundResource(R.drawable.orange_button_login_bg);
			this.publishButton.setTextColor(Color.parseColor("#FFFFFF"));
			this.replySubject.setTextColor(Color.parseColor("#444444"));
			this.messageInput.setBackgroundResource(R.drawable.btn_dialog_normal);
			this.messageInput.setPadding(5, 5, 5, 5);
			this.messageInput.setTextColor(Color.parseColor("#444444"));
			this.smileButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
			this.smileButton.setTextColor(Color.parseColor("#444444"));
			this.uploadButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
			this.uploadButton.setTextColor(Color.parseColor("#444444"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and confirmExit decides whether the activity actually closes;
		// without a network no inputs were made and Back closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.messageInput != null) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}
    @Override
    public void onResume(){
    	super.onResume();
		GFAgent.onResume(this);
    	// Gives the message field focus again each time the activity returns, for example after
    	// the picture screen. onCreate may have returned before finding the views.
    	if (this.messageInput == null)
    		return;
    	this.messageInput.requestFocus();
		// The label follows piclist: a count left from an earlier session shows at once, and the
		// screen is back from Uploadlist.
		updatePicCount();
    }
}
