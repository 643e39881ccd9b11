/*
 * A chat-style feedback page that loads earlier messages and sends new ones through StatService's
 * feedback calls. The first send posts a new feedback entry behind a progress dialog; once
 * isNewMessage is false, sends go out as replies to replyId instead. The helper methods wrap their
 * view updates in Runnables passed to runOnUiThread, so they can be called from any thread.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.android.bbs.feedback.FeedbackAdapter;
import com.pelsator.android.bbs.feedback.FeedbackItem;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Feedback extends Activity implements View.OnClickListener {

	ListView listView;
	private Button sendButton;
	private ImageView backButton;
	FeedbackAdapter adapter;
	EditText inputBox;
	Dialog progressDialog;
	private TextView titleView;
	private TextView dialogMessage;
	private String attachPath = null;
	/**
	 * Chooses, in sendMessage, between posting new feedback and replying to replyId.
	 */
	boolean isNewMessage = true;
	String replyId;
	/**
	 * Shared conversation list; sendMessage appends the user's own entries here before the request
	 * is made.
	 */
	List<FeedbackItem> messages = new ArrayList<FeedbackItem>();

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		inputBox = (EditText) findViewById(R.id.et_sendmessage);
	}

	final void appendMessage(String body) {
		runOnUiThread(new AppendMessageTask(this, body));
	}

	/**
	 * This and scrollToEnd do nothing while the list is null or empty.
	 */
	final void refreshList() {
		if (messages != null && messages.size() > 0) {
			runOnUiThread(new RefreshListTask(this));
		}
	}

	final void showResult(String result) {
		runOnUiThread(new ShowResultTask(this, result));
	}

	final void scrollToEnd() {
		if (messages != null && messages.size() > 0) {
			runOnUiThread(new ScrollToEndTask(this));
		}
	}

	final void hideDialog() {
		runOnUiThread(new HideDialogTask(this));
	}

	/**
	 * Requests messages from StatService with the arguments 0 and 5; FeedbackMessageCallback
	 * receives the reply.
	 */
	private void loadMessages() {
		StatService.getFeedBackMessage(Feedback.this, 0, 5,
				new FeedbackMessageCallback(this));
	}

	private void sendMessage() {
		String body = inputBox.getText().toString();
		// Empty input only shows a toast; nothing is added or sent.
		if (body.length() > 0) {
			FeedbackItem item = new FeedbackItem();
			item.setTime(currentTime());
			item.setSender("user");
			item.setIncoming(false);
			item.setContent(body);
			// The entry is added locally first, marked outgoing, with sender "user" and the time
			// from currentTime.
			messages.add(item);
			if (isNewMessage) {
				progressDialog = new Dialog(Feedback.this,
						R.style.theme_dialog_alert);
				if (BbsUtils.isNightStyle(Feedback.this)) {
					progressDialog
							.setContentView(R.layout.progressdialog_layout_night);
				} else {
					progressDialog.setContentView(R.layout.progressdialog_layout);
				}
				progressDialog.setCancelable(true);
				dialogMessage = (TextView) progressDialog
						.findViewById(R.id.message);
				progressDialog.show();
				dialogMessage.setText(getResources().getString(
						R.string.dialog_feedback_text));
				// The dialog is cancellable, and its key events go to DialogKeyListener.
				progressDialog.setOnKeyListener(new DialogKeyListener(this));
				StatService.postFeedBackFiles(Feedback.this, body, attachPath,
						new SendCallback(this));
			} else {
				StatService.replyFeedBackMessage(Feedback.this, replyId, body,
						new ReplyCallback(this));
			}
		} else {
			BbsUtils.showToast(this,"请输入内容");
		}

	}

	/**
	 * Builds "year-month-day hour:minute" without zero padding, so minute 5 prints as "5", not
	 * "05".
	 */
	private String currentTime() {
		Calendar calendar = Calendar.getInstance();
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH 从 0 开始
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(calendar.get(Calendar.MINUTE));
		return year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}

	private void closePage() {
		Feedback.this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closePage();
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_message);
		initViews();
		loadMessages();
		inputBox.setOnFocusChangeListener(new FocusChangeListener(this));
		titleView = (TextView) findViewById(R.id.main_top_title);
		titleView.measure(0, 0);
		LinearGradient linearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor), getResources()
						.getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, closes the page, and the event is consumed.
		closePage();
		return true;
	}

}
