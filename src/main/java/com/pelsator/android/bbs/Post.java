/*
 * Screen for composing a new forum thread, with a subject, a message, an optional category from a
 * spinner, smileys from a hidden grid and a picture count read from the shared "piclist"
 * preferences. onCreate connects the views to listener classes, each built with this activity.
 * Publishing goes through submitPost, which validates the inputs and starts a background
 * PostSubmitThread while a progress dialog is shown. Back goes to confirmExit, which closes at
 * once only when nothing has been typed or attached. Each resume recounts the stored pictures.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Post extends Activity {
	LinearLayout mainPanel;
	LinearLayout topPanel;
	TextView headText;

	/**
	 * Shared by submitPost and the listeners; it is made cancelable in onCreate and given a new
	 * key listener on each submit.
	 */
	Dialog progressDialog;
	TextView progressMessage;
	Button backButton;
	Button publishButton;
	Button smileButton;
	Button uploadButton;
	EditText messageInput;
	EditText subjectInput;
	String forumId;
	String hash;
	String userName;
	String auth;
	String uid;

	/**
	 * Comma-separated category names and ids from the intent; setupTypeSpinner pairs them by
	 * position.
	 */
	String typeNames;
	String typeIds;
	Spinner typeSpinner;

	SmileyParser smileyParser;

	GridView smileGrid;
	TextView picListText;

	LoginStatusStore userPrefs;

	String selectedTypeId;

	/**
	 * Only setupTypeSpinner sets this, when both category lists are present; submitPost asks for a
	 * category only while it is true.
	 */
	Boolean hasTypes = false;

	String[] typeNameArray;
	String[] typeIdArray;

	/**
	 * Preferences file whose "shareAid" entry holds the uploaded picture list that updatePicCount
	 * reads.
	 */
	String preferenceName = "piclist";
	ArrayList postResult = new ArrayList();

	Handler handler = new PostHandler(this);

	/**
	 * The screen closes at once only when the subject, the message and the picture label are all
	 * empty; updatePicCount clears that label when it counts no pictures. Otherwise a dialog
	 * offers to discard or keep editing, and PostExitConfirmListener or PostDismissListener
	 * handles the choice.
	 */
	final void confirmExit() {

		if (messageInput.getText().toString().equals("")
				&& subjectInput.getText().toString().equals("")
				&& picListText.getText().equals("")) {
			// Either field may hold the soft keyboard, so it is hidden from both before finishing.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(subjectInput.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			finish();
			// Called right after finish to replace the default close animation; it is the reverse
			// of the slide-in set in onCreate.
			overridePendingTransition(R.anim.hold, R.anim.push_left_out);

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("返回将丢失已输入的内容和已上传的图片，您确认返回吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("放弃发表", new PostExitConfirmListener(
					this));
			builder.setNegativeButton("继续发表", new PostDismissListener(this));
			builder.create().show();
		}
	}

	/**
	 * Sets the grid height from the adapter. It measures items 0 through count/4 - 2 at their
	 * natural size, then adds grid.getHeight() times (count - 1). For 24 smileys the loop makes
	 * 24/4 - 1 = 5 passes over items 0 to 4; with fewer than 8 items it makes none. It is called
	 * from onCreate before the first layout pass, when getHeight() is 0, so the measured sum alone
	 * becomes the height.
	 */
	private static void adjustGridHeight(GridView grid) {
		ListAdapter adapter = grid.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount() / 4 - 1; i++) {
			View listItem = adapter.getView(i, null, grid);
			// Both arguments of 0 mean MeasureSpec UNSPECIFIED, so each item reports its natural
			// size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() ;
		}

		ViewGroup.LayoutParams params = grid.getLayoutParams();
		params.height = totalHeight + grid.getHeight()
				* (adapter.getCount() - 1);
		grid.setLayoutParams(params);

	}

	/**
	 * The checks run in this order: network, subject, message, category. Only the first failure is
	 * shown; an empty subject and an empty message together show just 请输入标题. When every check
	 * passes, the progress dialog appears and PostSubmitThread gets the three strings, so the
	 * submission runs off the UI thread.
	 */
	void submitPost(String subject, String message, String extraData) {
		if (!BbsUtils.ensureNetwork(this))
			return;
		String warning;
		if (subject.equals("")) {
			warning = "请输入标题";
		} else if (message.equals("")) {
			warning = "请输入内容";
		} else if (this.hasTypes
				&& ((LabelItem) this.typeSpinner.getSelectedItem()).title.equals("0")) {
			warning = "请选择分类";
		} else {
			warning = "";
		}
		if (!warning.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(warning);
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new PostBlankDialogListener(this));
			builder.create().show();
		} else {
			this.progressDialog.show();
			this.progressMessage.setText("正在发表...");
			// Set again on every submit, which replaces the earlier listener on the same dialog.
			this.progressDialog.setOnKeyListener(new PostDialogKeyListener(this));
			new PostSubmitThread(this, subject, message, extraData).start();
		}
	}

	/**
	 * Counts the pictures in the "shareAid" entry, whose items are separated by '|' and where the
	 * literal "null" marks an empty slot. For "31|null|42" the count is 2, and the label shows an
	 * underlined 2张图片. A list made only of "null" items clears the label, and a missing entry
	 * leaves the label as it was.
	 */
	private void updatePicCount() {
		SharedPreferences imgList = this.getSharedPreferences(preferenceName,
				MODE_PRIVATE);
		String tempPicList = imgList.getString("shareAid", null);
		if (tempPicList != null) {
			ArrayList tempList = new ArrayList();
			// The bar is escaped because split takes a regular expression, and a lone | would
			// split between every character.
			tempList.addAll(Arrays.asList(tempPicList.split("\\|")));

			int count = 0;
			for (int j = 0; j < tempList.size(); j++) {
				if (!tempList.get(j).equals("null")) {
					count++;
				}
			}
			if (count > 0) {
				picListText.setText(Html.fromHtml("<u>" + String.valueOf(count)
						+ "张图片</u>"));
			} else {
				picListText.setText("");
			}
		}
	}

	/**
	 * The spinner is filled only when both intent strings are non-empty; otherwise it is hidden
	 * and hasTypes stays false. Position 0 is the placeholder with title "0". Ids and names are
	 * paired by index, so typeNames must have at least as many entries as typeIds.
	 */
	private void setupTypeSpinner() {
		if ((typeNames == null) || (typeNames.equals("")) || (typeIds == null)
				|| (typeIds.equals(""))) {
			this.typeSpinner.setVisibility(View.GONE);
			return;
		}
		this.hasTypes = true;
		typeNameArray = typeNames.split(",");
		typeIdArray = typeIds.split(",");
		List<LabelItem> data = new ArrayList<LabelItem>();
		LabelItem defaultItem = new LabelItem();
		defaultItem.title = "0";
		defaultItem.text = "请选择分类";
		data.add(defaultItem);

		// Adds every pair: ids "1,2,3" give the placeholder plus 1, 2 and 3.
		for (int i = 0; i < typeIdArray.length; i++) {
			LabelItem item = new LabelItem();
			item.title = typeIdArray[i].toString();
			item.text = typeNameArray[i].toString();
			data.add(item);
		}
		ArrayAdapter<LabelItem> adapter = new ArrayAdapter<LabelItem>(this,
				R.layout.post_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.typeSpinner.setAdapter(adapter);
	}

	@SuppressWarnings(value = { "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post);
        
        // Starts the statistics agent; onPause and onResume below report to it as well.
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);

		// Slides this screen in while the previous one holds; confirmExit plays the reverse.
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);

		this.mainPanel = (LinearLayout) findViewById(R.id.main);
		this.topPanel = (LinearLayout) findViewById(R.id.top_panel);
		this.headText = (TextView) findViewById(R.id.post_headtext);

		// Without a network, onCreate stops here and the inputs, the dialog and the listeners stay
		// null; onKeyDown and onResume check for that.
		if (!BbsUtils.ensureNetwork(this))
			return;

		// The dialog layout follows the night-style setting, as the rest of the screen does below.
		this.progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(this))
			this.progressDialog.setContentView(R.layout.progressdialog_layout_night);
		else
			this.progressDialog.setContentView(R.layout.progressdialog_layout);
		this.progressDialog.setCancelable(true);
		this.progressMessage = ((TextView) this.progressDialog
				.findViewById(R.id.message));

		this.smileyParser = new SmileyParser(this);

		this.messageInput = ((EditText) findViewById(R.id.message));
		this.subjectInput = ((EditText) findViewById(R.id.subject));

		this.smileButton = ((Button) findViewById(R.id.smile));
		this.publishButton = ((Button) findViewById(R.id.publish));
		this.backButton = ((Button) findViewById(R.id.btn_back));

		this.typeSpinner = ((Spinner) findViewById(R.id.spinner_type));
		this.smileGrid = ((GridView) findViewById(R.id.smileview));
		this.uploadButton = ((Button) findViewById(R.id.upload));
		this.picListText = ((TextView) findViewById(R.id.piclist));

		Intent intent = getIntent();
		// Extras from the opening intent: the forum id and the two comma-separated category lists.
		this.forumId = intent.getStringExtra("forumfid");

		this.typeNames = intent.getStringExtra("typeNames");
		this.typeIds = intent.getStringExtra("typeIDs");
		// Must run after typeSpinner is found and after both extras are read.
		setupTypeSpinner();

		this.userPrefs = new LoginStatusStore(getApplicationContext());
		this.userName = this.userPrefs.getShareUsername();
		this.auth = this.userPrefs.getShareAuth();
		this.hash = this.userPrefs.getShareHash();
		this.uid = this.userPrefs.getShareUid();

		this.backButton.setOnClickListener(new PostBackClickListener(this));
		this.subjectInput.setOnFocusChangeListener(new PostFocusListener(this));
		this.messageInput.setOnClickListener(new PostHideClickListener(this));
		this.picListText.setOnClickListener(new PostUploadClickListener(this));
		this.uploadButton.setOnClickListener(new PostUploadButtonListener(this));
		this.smileGrid.setOnItemClickListener(new PostEmoticonListener(this));
		this.smileButton
				.setOnClickListener(new PostInputToggleListener(this));
		this.publishButton
				.setOnClickListener(new PostSubmitClickListener(this));
		this.typeSpinner
				.setOnItemSelectedListener(new PostItemSelectedListener(this));

		// Focus starts on the subject field.
		this.subjectInput.requestFocus();

		// The adapter must be set before adjustGridHeight, which returns early when the adapter is
		// null; the grid starts hidden.
		this.smileGrid.setAdapter(new SmileyAdapter(this));
		this.smileGrid.setVisibility(View.GONE);

		adjustGridHeight(this.smileGrid);

		// Both branches set the text color and background of the same views, so each mode replaces
		// whatever the other or the layout had set.
		if (BbsUtils.isNightStyle(this)) {
			BbsUtils.enableNightStyle(this);
			this.subjectInput.setTextColor(Color.parseColor("#AA999999"));
			this.subjectInput.setPadding(10, 0, 10, 0);
			this.subjectInput.setBackgroundResource(R.drawable.textfield_bg_night);
			this.messageInput.setTextColor(Color.parseColor("#AA999999"));
			this.messageInput.setPadding(10, 5, 10, 5);
			this.messageInput.setBackgroundResource(R.drawable.textfield_bg_night);
			this.mainPanel.setBackgroundColor(Color.parseColor("#292c31"));
			this.topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
			this.headText.setTextColor(Color.parseColor("#AA999999"));
			this.backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
			this.backButton.setTextColor(Color.parseColor("#AA999999"));
			this.publishButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
			this.publishButton.setTextColor(Color.parseColor("#AA999999"));
			this.smileButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
			this.smileButton.setTextColor(Color.parseColor("#AA999999"));
			this.uploadButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
			this.uploadButton.setTextColor(Color.parseColor("#AA999999"));
			this.typeSpinner.setBackgroundResource(R.drawable.gray_spinner_night_bg);
		} else {
			BbsUtils.disableNightStyle(this);
			this.subjectInput.setTextColor(Color.parseColor("#444444"));
			this.subjectInput.setPadding(10, 0, 10, 0);
			this.subjectInput.setBackgroundResource(R.drawable.textfield_bg);
			this.messageInput.setTextColor(Color.parseColor("#444444"));
			this.messageInput.setPadding(10, 5, 10, 5);
			this.messageInput.setBackgroundResource(R.drawable.textfield_bg);
			this.mainPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
			this.topPanel.setBackgroundResource(R.drawable.title_bar_bg);
			this.headText.setTextColor(Color.parseColor("#FFFFFF"));
			this.backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
			this.backButton.setTextColor(Color.parseColor("#FFFFFF"));
			this.publishButton.setBackgroundResource(R.drawable.orange_button_login_bg);
			this.publishButton.setTextColor(Color.parseColor("#FFFFFF"));
			this.smileButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
			this.smileButton.setTextColor(Color.parseColor("#444444"));
			this.uploadButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
			this.uploadButton.setTextColor(Color.parseColor("#444444"));
			this.typeSpinner.setBackgroundResource(R.drawable.gray_spinner_bg);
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
		// The label follows piclist: a count left from an earlier session shows at once, and the
		// screen is back from Uploadlist. onCreate may have returned before finding the label.
		if (this.picListText != null)
			updatePicCount();
    }
}
