/*
 * Composes and sends one private message from a recipient field and a content field that are built
 * in code. onCreate picks a themed context first, and only when ensureNetwork passes does it build
 * the progress dialog, insert both editors into the content layout, copy the login values and
 * attach the button listeners. sendMessage checks the two fields and starts PmsendSendThread with
 * them. confirmExit decides whether leaving happens at once or after a prompt. Without a network
 * those views stay null, so onKeyDown and onResume check for that before touching them.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class Pmsend extends Activity
{
    
    EditText contentEdit;
    EditText recipientEdit;
    ImageView sendButton,backButton;
    Dialog progressDialog;
    LoginStatusStore  accountInfo;
    TextView progressMessage;
    LinearLayout contentLayout;
    /**
     * Login values copied once in onCreate from LoginStatusStore; nothing here reads them again on
     * resume.
     */
    String authId,authName,authToken,authKey;
    String pictureListName = "piclist";
    RelativeLayout  topLayout;
    LinearLayout    bodyLayout;
    TextView        titleView;
    ArrayList<HashMap<String, String>> pictureList = new ArrayList<HashMap<String,String>>();
    /**
     * Dark or light wrapper chosen in onCreate. The editors and every alert dialog are built with
     * it, so they follow that app theme.
     */
    Context themeContext;
    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the title reports its natural height before
     * layout. The gradient then runs top to bottom over that height, and CLAMP holds the end
     * colors beyond it.
     */
    private void applyNightTheme()
    {
        this.getWindow().setBackgroundDrawableResource(R.color.background_dark);
        this.backButton.setImageResource(R.drawable.v3_ic_action_back_n);
		this.sendButton.setImageResource(R.drawable.v3_ic_action_sendpm_n);
		this.titleView.measure(0, 0);
		
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor_n), getResources()
						.getColor(R.color.common_head_text_endcolor_n),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(mLinearGradient);
    }

    /**
     * Day counterpart of applyNightTheme with light icons and colors. onResume picks between the
     * two on every resume, so both must set the same properties.
     */
    private void applyDayTheme()
    {
        this.getWindow().setBackgroundDrawableResource(R.color.background_light);
        this.backButton.setImageResource(R.drawable.v3_ic_action_back);
        this.sendButton.setImageResource(R.drawable.v3_ic_action_sendpm);
        this.titleView.measure(0, 0);
		
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor), getResources()
						.getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(mLinearGradient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pmsend);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Chosen before any view is built because the editors and dialogs below are constructed
        // with it.
        if (BbsUtils.isNightStyle(this))
        {
            themeContext = new ContextThemeWrapper(this, R.style.AppTheme_Dark);
        }
        else
        {
            themeContext = new ContextThemeWrapper(this, R.style.AppTheme_Light);
        }
        bodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
        topLayout   =   (RelativeLayout)   findViewById(R.id.main_top_layout);
        titleView   = (TextView) findViewById(R.id.main_top_title);
        // The rest of onCreate depends on this check; on failure sendButton, backButton,
        // contentEdit, recipientEdit and progressDialog stay null.
        if(BbsUtils.ensureNetwork(this)){
        progressDialog = new Dialog(this, R.style.theme_dialog_alert);
        
        if (BbsUtils.isNightStyle(this))
        {
            progressDialog.setContentView(R.layout.progressdialog_layout_night);
        }
        else
        {
            progressDialog.setContentView(R.layout.progressdialog_layout);
        }
        
        progressDialog.setCancelable(true);
        progressMessage = (TextView) progressDialog.findViewById(R.id.message);
        
        this.sendButton = (ImageView) this.findViewById(R.id.btn_send);
        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.contentLayout = (LinearLayout) findViewById(R.id.content);
        
        // Built in code with themeContext instead of inflated from the layout, so their look comes
        // from that theme plus the colors set just below.
        contentEdit = new EditText(themeContext);
        recipientEdit = new EditText(themeContext);
        //setting differ theme color
        if (BbsUtils.isNightStyle(this))
	    {
        	contentEdit.setBackgroundResource(R.color.nightstyle_reply_edittext_bg_n);
	        contentEdit.setHintTextColor(getResources().getColor(R.color.nightstyle_fastreply_hint_n));
	        contentEdit.setTextColor(getResources().getColor(R.color.nightstyle_fastreply_text_n));
	        
	        recipientEdit.setBackgroundResource(R.color.nightstyle_reply_edittext_bg_n);
	        recipientEdit.setHintTextColor(getResources().getColor(R.color.nightstyle_fastreply_hint_n));
	        recipientEdit.setTextColor(getResources().getColor(R.color.nightstyle_fastreply_text_n));
	    } else {
	    	contentEdit.setBackgroundResource(R.drawable.textfield_default);
	        contentEdit.setHintTextColor(getResources().getColor(R.color.nightstyle_fastreply_hint));
	        contentEdit.setTextColor(getResources().getColor(R.color.nightstyle_fastreply_text));
		    
	        recipientEdit.setBackgroundResource(R.drawable.textfield_default);
	        recipientEdit.setHintTextColor(getResources().getColor(R.color.nightstyle_fastreply_hint));
	        recipientEdit.setTextColor(getResources().getColor(R.color.nightstyle_fastreply_text));
	    }

        recipientEdit.setHint("请输入收件人");
        contentEdit.setGravity(Gravity.TOP);
        // With top gravity and at least five lines, typing starts at the top of a tall box rather
        // than its vertical centre.
        contentEdit.setMinLines(5);

        /*Layout setting for the recipient edit text*/
        LinearLayout.LayoutParams recipientEditParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // Converts 10 dp to pixels for the screen's density, so the margins keep the same physical
        // size across devices.
        recipientEditParam.leftMargin = BbsUtils.dpToPx(this, 10);
        recipientEditParam.rightMargin = BbsUtils.dpToPx(this, 10);
        recipientEditParam.topMargin = BbsUtils.dpToPx(this, 10);

        /*Set the edit text's hint*/
        
        contentEdit.setHint("请输入内容");

        recipientEdit.setSingleLine();

        /*Layout setting for the content edit text*/
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        contentParam.leftMargin = BbsUtils.dpToPx(this, 10);
        contentParam.rightMargin = BbsUtils.dpToPx(this, 10);
        contentParam.topMargin = BbsUtils.dpToPx(this, 10);
        contentParam.bottomMargin = BbsUtils.dpToPx(this, 10);
        /*Add the editors into the linear layout*/
        contentLayout.addView(recipientEdit, 0, recipientEditParam);
        contentLayout.addView(contentEdit, 1, contentParam);
        accountInfo = new LoginStatusStore(this.getApplicationContext());
        authId = accountInfo.getShareUid();
        authName = accountInfo.getShareUsername();
        authToken = accountInfo.getShareAuth();
        authKey = accountInfo.getShareHash();
        
        
        backButton.setOnClickListener(new PmsendBackClickListener(this));
        sendButton.setOnClickListener(new PmsendSendClickListener(this));
        // Focus starts on the recipient, the first field that sendMessage checks.
        recipientEdit.requestFocus();
        if (BbsUtils.isNightStyle(this))
        {
            applyNightTheme();
        }
        else
        {
            applyDayTheme();
        }

        }
    }

    /**
     * Deal with the confirm exit
     */
    final void confirmExit()
    {
        // Both fields must be empty to leave without a prompt; one character in either field opens
        // the confirm dialog instead.
        if (this.contentEdit.getText().toString().equals("")&&this.recipientEdit.getText().toString().equals(""))
        {
        	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        	// Hidden through both editors' window tokens so the keyboard closes whichever one had
        	// focus.
        	imm.hideSoftInputFromWindow(recipientEdit.getWindowToken(), 0);
        	imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            this.finish();
            // Applied right after finish so the exit slides out to the right, matching the
            // push_left_in used on entry.
            this.overridePendingTransition(0, R.anim.push_right_out);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
            builder.setMessage("返回将丢失已输入的内容，您确认返回吗？");
            builder.setTitle("提示");

            // The positive button discards and the negative keeps editing; both listeners receive
            // this activity.
            builder.setPositiveButton("放弃发送", new PmsendDiscardListener(this));

            builder.setNegativeButton("继续发送", new PmsendContinueListener(this));

            builder.create().show();
        }
    }

    /**
     * Checks the input and sends the message in the background.
     */
    final void sendMessage(String recipient,String message)
    {
    	// Without a network the method returns without validating or sending.
    	if(BbsUtils.ensureNetwork(this)){
        String alertText = "";
    	// The recipient is checked first: with both fields empty, only the recipient alert appears
    	// and focus moves there. Only the exact empty string counts as missing.
    	if(recipient.equals("")){
    		alertText = "请输入收件人";
    		this.recipientEdit.requestFocus();    		
        }else if (message.equals(""))
        {
            alertText = "请输入内容";
            this.contentEdit.requestFocus();
        }
       
        // alertText stays empty only when both checks passed.
        if (!alertText.equals(""))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
            builder.setMessage(alertText);
            builder.setTitle("提示");

            builder.setPositiveButton(this.getString(R.string.alertdialog_ok),
                                      new PmsendOkListener(this));

            builder.create().show();
        }
        else
        {
            progressDialog.show();
            progressMessage.setText("正在发送...");  
            // A new key listener is attached on each send, replacing the previous one on the
            // shared dialog.
            progressDialog.setOnKeyListener(new PmsendCancelKeyListener(this));
            // The thread receives the recipient and message as passed to this method, not read
            // again from the editors.
            PmsendSendThread pmsendSendThread = new PmsendSendThread(this,recipient,message);
            pmsendSendThread.start();
        }
    	}
    }

   
    /**
     * Deal with the onkeydown event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        
        switch (keyCode)
        {
            // Back goes through confirmExit, so typed text is not lost without a prompt. Without a
            // network no editors were made and Back closes as usual.
            case KeyEvent.KEYCODE_BACK:
                if (this.contentEdit == null)
                {
                    handled = super.onKeyDown(keyCode, event);
                    break;
                }
                confirmExit();
                handled = true;
                break;
            
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

    @Override
    public void onPause()
    {
        /* Tencent Stat. */
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        /* Tencent Stat. */
        StatService.onResume(this);
        // The title gradient and icons are rebuilt on each resume so a theme change made elsewhere
        // shows here. Without a network onCreate found no buttons, so there is nothing to paint.
        if (this.sendButton != null && BbsUtils.isNightStyle(this))
        {
            applyNightTheme();
        }
        else if (this.sendButton != null)
        {
            applyDayTheme();
        }
        
        super.onResume();
    }
}
