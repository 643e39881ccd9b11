/*
 * Shows one forum thread as a list with a subject header, an ad footer and a page footer, plus
 * controls for paging, quick reply, favoriting and sharing. onCreate binds the views and reads
 * subject, tid and clickfrom from the intent. It then starts loading page 1 and wires listener
 * classes that are each built with this activity. Loading, replying and favoriting each run on an
 * object started with start() while one shared, cancelable progress dialog is showing. The static
 * showPosts, showPostResult and showFavoriteResult read the shared lists posts, postResult and
 * favoriteResult to update the screen. Two mirrored theme methods paint night or day colours and
 * read the favorites file to pick the favorite icon, while the login session is created only in
 * onResume.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.vellazo.sdk.statitistics.GFAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Most fields are package-private, and the show and toggle helpers are static methods that take
 * the activity as a parameter instead of using this. Renaming or narrowing a field can therefore
 * affect the collaborators built with this activity.
 */
public class Viewthread extends Activity {
	//分享功能
	private String oauthToken;
	/**
	 * Built in onCreate with this activity and passed to both share calls in
	 * page_share_theme_style.
	 */
	private ShareResultListener shareListener;
	/**
	 * Stays null until showPosts builds it after a successful load; it is the content handed to
	 * the share call.
	 */
	ShareContent shareContent;
        //分享功能
        
	SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
	/**
	 * Rows of the loaded page, each a HashMap. showPosts treats null or empty as a failed load and
	 * reads subject, replies, adtext and adurl from the first row only.
	 */
	ArrayList posts = new ArrayList();
	/**
	 * Rows describing a reply result. showPostResult reads only the first row's postNewInfo and
	 * postNewMsg, so it needs at least one row.
	 */
	ArrayList postResult = new ArrayList();
	/**
	 * Rows describing a favorite toggle. showFavoriteResult does nothing while this is null or
	 * empty; otherwise it toasts the first row's info value.
	 */
	ArrayList favoriteResult = new ArrayList();
	Handler handler = new ViewthreadMessageHandler(this);

    PostAdapter          postAdapter;
    /**
     * Null until onResume creates it. toggleFavorite and both options-menu callbacks call
     * isLoggedIn on it, so they rely on the activity having resumed.
     */
    LoginStatusStore          session;

    LinearLayout         rootPanel, topPanel, bottomPanel;
    LinearLayout         pagePanel, pageBar;
    LinearLayout         footerPanel, adFooterPanel;
    LinearLayout         fastReplyPanel, selectPagePanel, fastReplyBox;
    View                 headerView, adFooterView, footerView;
    View                 toolShadowView, titleLineView;
    EditText             fastReplyEdit;
	TextView             selectPageNumView, headText;
    TextView             subjectView, adTextView, adLogoView;
    TextView             footerText;
    TextView             currentPageView, maxPageView, pageSeparatorView;
    ImageView            pageSelectIcon, tabBarLine;
    Button               pageDownButton, pageUpButton, fastReplyButton;
    Button               backButton, publishButton;
    Button               pageSelectButton; 
    ImageView            favButton;
    ImageButton          shareButton;
	ListView             postList;
    ButtonStateView      stateDrawables;
    Dialog               progressDialog;
    TextView             progressMessage;

    /**
     * Built in onCreate: slide-in moves from one own height below into place, and slide-out does
     * the reverse, each over 300 ms.
     */
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Set false at start and again when the back key closes the page-jump panel.
     */
    boolean   pageSelectOpen;
	/**
	 * currentPage is the page shown in the page bar; pageCount is derived by showPosts from the
	 * first row's reply count.
	 */
	int       currentPage, pageCount;
	/**
	 * subject, threadId and clickFrom come from intent extras; favoriteId changes only when
	 * isFavorited finds a match.
	 */
	String    threadId, replyCount, favoriteId, clickFrom, subject;
    String    adUrl, adContent;

	static String prefsName = "gxskysetup";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewthread);
        // The statistics agent is set up first and told to report uncaught exceptions; onResume
        // and onPause report to it as well.
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
		
		// This entry transition pairs with the hold and push_left_out pair used when the back key
		// or the home menu item finishes the activity.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
       	
		//分享功能
		oauthToken = com.baidu.cloudsdk.social.oauth.a.a(this).a(
				com.baidu.cloudsdk.social.a.c.BAIDU);
       	shareListener = new ShareResultListener(this);
       	//分享功能
		
        rootPanel = (LinearLayout) findViewById(R.id.root_panel);
        topPanel  = (LinearLayout) findViewById(R.id.top_panel);
        headText  = (TextView)     findViewById(R.id.viewthread_headtext);

        bottomPanel = (LinearLayout) findViewById(R.id.ll_bottom_panel);
        fastReplyPanel = (LinearLayout) findViewById(R.id.ll_fastreply_panel);
        pagePanel = (LinearLayout) findViewById(R.id.ll_page_panel);
        pageBar = (LinearLayout) findViewById(R.id.page_panel);
        toolShadowView = (View) findViewById(R.id.viewthread_tool_shadow);
        
        favButton = (ImageView) findViewById(R.id.btn_fav);
        stateDrawables = new ButtonStateView(this, this);

        tabBarLine = (ImageView) findViewById(R.id.tabbarline);
        shareButton = (ImageButton) findViewById(R.id.btn_share);

        //////////////////////////////////////////////////
        //加载loading
        progressDialog = new Dialog(this, R.style.theme_dialog_alert);
        if (BbsUtils.isNightStyle(this)) {
        	progressDialog.setContentView(R.layout.progressdialog_layout_night);
        } else {
        	progressDialog.setContentView(R.layout.progressdialog_layout);
        }
        progressDialog.setCancelable(true);
        progressMessage = (TextView) progressDialog.findViewById(R.id.message);

        ///////////////////////////////////////////////////////
        
        Intent intent = getIntent();
        // Read once here: threadId feeds every load and the share URL, and clickFrom decides what
        // the back key does on leaving.
        subject = intent.getStringExtra("subject");
        threadId = intent.getStringExtra("tid");
        clickFrom = intent.getStringExtra("clickfrom");

        pageDownButton = (Button) findViewById(R.id.pagedown);
        pageUpButton = (Button) findViewById(R.id.pageup);
        backButton = (Button) findViewById(R.id.btn_back);
        pageSelectButton = (Button) findViewById(R.id.selectPageButton);
        currentPageView = (TextView) findViewById(R.id.nowpage);
        maxPageView = (TextView) findViewById(R.id.maxpage);
        pageSeparatorView = (TextView) findViewById(R.id.pagesep);
        pageSelectIcon = (ImageView) findViewById(R.id.pageselect);
        fastReplyButton = (Button) findViewById(R.id.fastreplyButton);
        publishButton = (Button) findViewById(R.id.fastpublish);
        fastReplyEdit = (EditText) findViewById(R.id.fastreply);
        selectPageNumView = (TextView) findViewById(R.id.selectPageNum);
        selectPagePanel = (LinearLayout) findViewById(R.id.selectpage_panel);
        fastReplyBox = (LinearLayout) findViewById(R.id.fastreply_panel);

        // The starting page comes from the text the layout gives the current-page view, so that
        // text must parse as an integer or onCreate throws.
        currentPage = Integer.parseInt(currentPageView.getText().toString());

        postList = (ListView) findViewById(R.id.viewthread_listView);

        //帖子正文之前的header
        headerView = LayoutInflater.from(this).inflate(R.layout.viewthread_head, null);
        subjectView = (TextView) headerView.findViewById(R.id.subject);
        subjectView.setText(subject);
        titleLineView = (View) headerView.findViewById(R.id.viewthread_title_line);
        postList.addHeaderView(headerView);

        //帖子正文之后，广告位footer
        adFooterView = LayoutInflater.from(this).inflate(R.layout.viewthread_adfooter, null);
        // The ad footer is added before the page footer so it sits above it; showPosts relies on
        // this order when it counts footers to restore the ad.
        postList.addFooterView(adFooterView);
        adTextView = (TextView) adFooterView.findViewById(R.id.adfooter_text);
        adLogoView = (TextView) adFooterView.findViewById(R.id.adfooter_logo);
        adFooterPanel = (LinearLayout) adFooterView.findViewById(R.id.ll_viewthread_adfooter);

        //帖子正文之后，提示信息footer
        footerView = LayoutInflater.from(this).inflate(R.layout.viewthread_footer, null);
        postList.addFooterView(footerView);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerPanel = (LinearLayout) footerView.findViewById(R.id.ll_viewthread_footer);

        // Always requests page 1, whatever number currentPage parsed above.
        loadThreadPage(threadId, "1");

		pageDownButton.setOnClickListener(new NextPageClickListener(this));
		pageUpButton.setOnClickListener(new PrevPageClickListener(this));
		backButton.setOnClickListener(new CloseClickListener(this));
		fastReplyButton.setOnClickListener(new ReplyClickListener(this));
		publishButton.setOnClickListener(new SendReplyClickListener(this));

		// The Y offset runs from 1.0 to 0 of the view's own height, so the view rises into place
		// from below.
		slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f );
        slideInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f );
        slideOutAnimation.setDuration(300);

        // The page-jump panel starts closed; pageBar toggles it and pageSelectButton confirms a
        // jump.
        pageSelectOpen = false;
        pageBar.setOnClickListener(new JumpPanelToggleListener(this));
        pageSelectButton.setOnClickListener(new JumpPageConfirmListener(this));
        favButton.setOnClickListener(new FavoriteClickListener(this));

        // The theme is applied now, before any posts exist, so the list-dependent part of the
        // theme methods is skipped until showPosts applies the theme again.
        if (BbsUtils.isNightStyle(this)) {
        	applyNightTheme();
        } else {
        	applyDayTheme();
        }
	}

    //判断当前主贴是否已经添加为收藏
    //如果是，返回true，并且favoriteId会被设置为当前收藏的ID
    final Boolean isFavorited() {
        // Reads favthread.xml on every call. A null content or a parse failure leaves both lists
        // empty, so the answer is false.
        String fileContent = BbsUtils.readFileContent(this, "favthread.xml");
        ArrayList threadIds = new ArrayList();
        ArrayList favoriteIds = new ArrayList();

        if ( fileContent != null ) {
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                FavoriteXmlHandler myXMLHandler = new FavoriteXmlHandler();
                xr.setContentHandler(myXMLHandler);
                xr.parse(new InputSource(new StringReader(fileContent)));
                // The handler's lists replace the empty defaults only if parsing completes without
                // an exception.
                threadIds = myXMLHandler.threadIds;
                favoriteIds = myXMLHandler.favoriteIds;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // threadIds and favoriteIds are parallel lists: entry i of one belongs to entry i of the
        // other. The first match wins. Besides answering, this sets the favoriteId field.
        for(int i = 0; i < threadIds.size(); i++) {
            if(((String) threadIds.get(i)).equals(this.threadId)) {
                this.favoriteId = (String)favoriteIds.get(i);
                return true;
            }
        }
        // When nothing matches, favoriteId keeps whatever value it held before.
        return false;
    }

    //帖子加载完成后，填充列表、页码、分享内容和广告位
    static void showPosts(Viewthread viewthread) {
        // Null and empty lists give the same toast and leave the adapter, page numbers, footers
        // and share content as they were.
        if (viewthread.posts == null) {
            BbsUtils.showToast(viewthread.getApplicationContext(), "网络连接超时或内容不存在");
        } else if (viewthread.posts.size() == 0) {
            BbsUtils.showToast(viewthread.getApplicationContext(), "网络连接超时或内容不存在");
        } else {
            // A new adapter is created on every successful load, and the theme is reapplied after
            // setAdapter so the divider, footer colour and refresh steps run.
            viewthread.postAdapter = new PostAdapter(viewthread, viewthread.posts);
            viewthread.postList.setAdapter(viewthread.postAdapter);
            if (BbsUtils.isNightStyle(viewthread)) {
                viewthread.applyNightTheme();
            } else {
                viewthread.applyDayTheme();
            }
            // Only an empty subject extra is replaced, by the first row's subject rendered from
            // HTML; a non-empty extra keeps its plain text.
            if (viewthread.subject.equals("")) {
                viewthread.subject = ((String) ((HashMap) viewthread.posts.get(0)).get("subject")).toString();
                viewthread.subjectView.setText(Html.fromHtml(viewthread.subject));
            }
            String shareUrl = viewthread.threadId != null ? "http://bbs.example/thread-" + viewthread.threadId + "-1-1.html"
                    : "http://bbs.example";
            viewthread.shareContent = new ShareContent("示例论坛",
                    String.valueOf(viewthread.subject) + "--示例论坛", shareUrl);

            //每页40条回复
            viewthread.replyCount = (String) ((HashMap) viewthread.posts.get(0)).get("replies");
            // At 40 replies per page, "85" gives 85 % 40 = 5, so 85 / 40 + 1 = 3 pages, while "80"
            // gives 2 and anything up to 40 gives 1. The replies value must parse as an integer.
            if (Integer.parseInt(viewthread.replyCount) > 40) {
                if (Integer.parseInt(viewthread.replyCount) % 40 == 0) {
                    viewthread.pageCount = Integer.parseInt(viewthread.replyCount) / 40;
                } else {
                    viewthread.pageCount = Integer.parseInt(viewthread.replyCount) / 40 + 1;
                }
            } else {
                viewthread.pageCount = 1;
            }
            viewthread.maxPageView.setText(String.valueOf(viewthread.pageCount));
            viewthread.currentPageView.setText(String.valueOf(viewthread.currentPage));
            // The footer text comes from comparing the two displayed texts. Page 3 of 3 shows "no
            // more content" (没有内容了); any other page shows "see next page" (查看下页内容).
            if (viewthread.currentPageView.getText().equals(viewthread.maxPageView.getText())) {
                viewthread.footerText.setText("没有内容了");
            } else {
                viewthread.footerText.setText("查看下页内容");
            }

            //广告位只在第一页显示
            viewthread.adContent = (String) ((HashMap) viewthread.posts.get(0)).get("adtext");
            viewthread.adUrl = (String) ((HashMap) viewthread.posts.get(0)).get("adurl");
            if (!viewthread.adContent.trim().equals("") && viewthread.currentPage == 1) {
                // A later page removed the ad footer: it goes back in ahead of the page footer.
                if (viewthread.postList.getFooterViewsCount() == 1) {
                    viewthread.postList.removeFooterView(viewthread.footerView);
                    viewthread.postList.addFooterView(viewthread.adFooterView);
                    viewthread.postList.addFooterView(viewthread.footerView);
                }
                viewthread.adTextView.setText(Html.fromHtml(viewthread.adContent.trim()));
                if (BbsUtils.isNightStyle(viewthread)) {
                    viewthread.adLogoView.setBackgroundResource(R.drawable.recommend_bg_night);
                    viewthread.adLogoView.setTextColor(Color.parseColor("#a5a2a5"));
                    viewthread.adTextView.setTextColor(Color.parseColor("#6f412f"));
                } else {
                    viewthread.adLogoView.setBackgroundResource(R.drawable.recommend_bg);
                    viewthread.adLogoView.setTextColor(Color.parseColor("#ffffff"));
                    viewthread.adTextView.setTextColor(Color.parseColor("#ff9900"));
                }
            } else {
                // Otherwise the ad footer is removed from the list until page 1 shows an ad again.
                viewthread.postList.removeFooterView(viewthread.adFooterView);
            }
            // The item click listener is set again after every successful load.
            viewthread.postList.setOnItemClickListener(new PagerItemClickListener(viewthread));
        }
    }

	/**
	 * id and page are passed as strings to the load thread. Without network the method returns
	 * before the dialog is shown.
	 */
	final void loadThreadPage(String id, String page) {
        if( !BbsUtils.ensureNetwork(this) ) {
            return;
        }
        // The dialog is shown, and its key listener set, before the load thread is started.
        progressDialog.show();
        progressMessage.setText("正在加载...");
        progressDialog.setOnKeyListener(new ViewthreadKeyDismissListener(this));
        
        new ViewthreadLoadThread(this, id, page).start();
	}

    /**
     * Calls BbsUtils.enableNightStyle first, then recolours every bound view; applyDayTheme
     * mirrors it view for view with day resources.
     */
    final void applyNightTheme() {
    	BbsUtils.enableNightStyle(this);

        topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
        headText.setTextColor(Color.parseColor("#AA999999"));

        rootPanel.setBackgroundColor(Color.parseColor("#292c31"));
        toolShadowView.setBackgroundResource(R.drawable.viewthread_tool_shadow_bg_night_xml);
        titleLineView.setBackgroundResource(R.drawable.horizontal_separation_linetwo_night_xml);

        backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
        backButton.setTextColor(Color.parseColor("#AA999999"));
        subjectView.setTextColor(Color.parseColor("#AA999999"));
        bottomPanel.setBackgroundResource(R.drawable.btn_dialog_bg_night);
        pageUpButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
        pageUpButton.setTextColor(Color.parseColor("#AA999999"));
        pageDownButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
        pageDownButton.setTextColor(Color.parseColor("#AA999999"));
        fastReplyPanel.setBackgroundResource(R.drawable.btn_dialog_bg_night);
        publishButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
        publishButton.setTextColor(Color.parseColor("#AA999999"));
        fastReplyButton.setBackgroundResource(R.drawable.btn_dialog_normal_night);
        fastReplyButton.setTextColor(Color.parseColor("#AA999999"));
        fastReplyButton.setPadding(10, 0, 0, 0);
        pagePanel.setBackgroundResource(R.drawable.btn_page_bg_night);
        pageSelectButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
        pageSelectButton.setTextColor(Color.parseColor("#AA999999"));
        selectPageNumView.setBackgroundResource(R.drawable.textfield_bg_night);
        selectPageNumView.setTextColor(Color.parseColor("#AA999999"));
        fastReplyEdit.setBackgroundResource(R.drawable.textfield_bg_night);
        fastReplyEdit.setPadding(10, 0, 0, 0);
        pageSelectIcon.setBackgroundResource(R.drawable.tiny_square_night);
        currentPageView.setTextColor(Color.parseColor("#AA999999"));
        maxPageView.setTextColor(Color.parseColor("#AA999999"));
        pageSeparatorView.setTextColor(Color.parseColor("#AA999999"));
        tabBarLine.setBackgroundResource(R.drawable.tabbar_line_night);
        shareButton.setBackgroundResource(R.drawable.viewthread_share_button_bg_night);
        footerPanel.setBackgroundResource(R.drawable.list_selector_background_night);
        adFooterPanel.setBackgroundResource(R.drawable.list_selector_background_night);
        // Divider, footer text colour and notifyDataSetChanged apply only once a loaded adapter
        // exists. notifyDataSetChanged makes the list rebind its rows so they pick up the new
        // style.
        if (posts != null && posts.size() != 0 && postAdapter != null) {
            postList.setDivider( getResources().getDrawable(R.drawable.divider_horizontal_line_night_xml));
            postList.setDividerHeight(2);
            footerText.setTextColor(Color.parseColor("#AA999999"));
            postAdapter.notifyDataSetChanged();
        }

        // isFavorited re-reads the favorites file here and may set favoriteId. getStateDrawable
        // receives three ids, the second and third being the same pressed image.
        if(isFavorited()) {
            Integer[] favChooseIcons = {R.drawable.tabbar_collect_iocn_choose_night, R.drawable.tabbar_collect_iocn_choose_pressed_night, R.drawable.tabbar_collect_iocn_choose_pressed_night};
            favButton.setBackgroundDrawable(stateDrawables.getStateDrawable(favChooseIcons));
        } else {
            Integer[] favNormalIcons = {R.drawable.tabbar_collect_iocn_normal_night, R.drawable.tabbar_collect_iocn_pressed_night, R.drawable.tabbar_collect_iocn_pressed_night};
            favButton.setBackgroundDrawable(stateDrawables.getStateDrawable(favNormalIcons));
        }
    }

    //显示发表回复的结果
    static void showPostResult(Viewthread viewthread) {
        AlertDialog.Builder builder = new AlertDialog.Builder(viewthread);
        // postResult must have a first row. A null postNewInfo gives a dialog with only a title,
        // and postMsg goes to DialogReloadListener on the confirm button.
        String postInfo = (String) ((HashMap) viewthread.postResult.get(0)).get("postNewInfo");
        String postMsg = (String) ((HashMap) viewthread.postResult.get(0)).get("postNewMsg");
        if (postInfo != null) {
            builder.setMessage(postInfo);
        }
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogReloadListener(viewthread, postMsg));
        builder.create().show();
    }

    //发表快速回复，内容为空时只弹出提示
    static void sendReply(Viewthread viewthread, String replyText, String replyArg) {
        // Without network nothing below runs.
        if (BbsUtils.ensureNetwork(viewthread)) {
            String warning = "";
            // Only the exact empty string is refused: whitespace-only text passes the check and is
            // posted.
            if (replyText.equals("")) {
                warning = "请输入回复内容";
            }
            if (warning != "") {
                AlertDialog.Builder builder = new AlertDialog.Builder(viewthread);
                builder.setMessage(warning);
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new ViewthreadNoOpClickListener(viewthread));
                builder.create().show();
            } else {
                // The progress message is set after show, and the key listener comes from a
                // different class than the one used for loading.
                viewthread.progressDialog.show();
                viewthread.progressMessage.setText("正在发表...");
                viewthread.progressDialog.setOnKeyListener(new DialogKeyDismissListener(viewthread));
                new ReplyPostThread(viewthread, replyText, replyArg).start();
            }
        }
    }

    /**
     * Calls BbsUtils.disableNightStyle, then applies the day counterpart of each resource and
     * colour set in applyNightTheme.
     */
    final void applyDayTheme() {
    	BbsUtils.disableNightStyle(this);

        topPanel.setBackgroundResource(R.drawable.title_bar_bg);
        headText.setTextColor(Color.parseColor("#FFFFFF"));
        
        rootPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
        toolShadowView.setBackgroundResource(R.drawable.viewthread_tool_shadow_bg_xml);
        titleLineView.setBackgroundResource(R.drawable.horizontal_separation_linetwo_xml);

        backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
        backButton.setTextColor(Color.parseColor("#FFFFFF"));
        subjectView.setTextColor(Color.parseColor("#444444"));
        bottomPanel.setBackgroundResource(R.drawable.btn_dialog_bg);
        pageUpButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
        pageUpButton.setTextColor(Color.parseColor("#444444"));
        pageDownButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
        pageDownButton.setTextColor(Color.parseColor("#444444"));
        fastReplyPanel.setBackgroundResource(R.drawable.btn_dialog_bg);
        publishButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
        publishButton.setTextColor(Color.parseColor("#444444"));
        fastReplyButton.setBackgroundResource(R.drawable.btn_dialog_normal);
        fastReplyButton.setTextColor(Color.parseColor("#808080"));
        fastReplyButton.setPadding(10, 0, 0, 0);
        pagePanel.setBackgroundResource(R.drawable.btn_page_bg);
        pageSelectButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
        pageSelectButton.setTextColor(Color.parseColor("#444444"));
        selectPageNumView.setBackgroundResource(R.drawable.textfield_bg);
        selectPageNumView.setTextColor(Color.parseColor("#444444"));
        fastReplyEdit.setBackgroundResource(R.drawable.textfield_bg);
        fastReplyEdit.setPadding(10, 0, 0, 0);
        pageSelectIcon.setBackgroundResource(R.drawable.tiny_square);
        currentPageView.setTextColor(Color.parseColor("#444444"));
        maxPageView.setTextColor(Color.parseColor("#444444"));
        pageSeparatorView.setTextColor(Color.parseColor("#444444"));
        tabBarLine.setBackgroundResource(R.drawable.tabbar_line);
        shareButton.setBackgroundResource(R.drawable.viewthread_share_button_bg);
        footerPanel.setBackgroundResource(R.drawable.list_selector_background);
        adFooterPanel.setBackgroundResource(R.drawable.list_selector_background);
        // Skipped while nothing has loaded, as in the night version; the favorite icon below is
        // still chosen on every call.
        if (posts != null && posts.size() != 0 && postAdapter != null) {
            postList.setDivider( getResources().getDrawable(R.drawable.divider_horizontal_line_xml));
            postList.setDividerHeight(2);
            footerText.setTextColor(Color.parseColor("#444444"));
            postAdapter.notifyDataSetChanged();
        }
        if(isFavorited()) {
            Integer[] favChooseIcons = {R.drawable.tabbar_collect_iocn_choose, R.drawable.tabbar_collect_iocn_choose_pressed, R.drawable.tabbar_collect_iocn_choose_pressed};
            favButton.setBackgroundDrawable(stateDrawables.getStateDrawable(favChooseIcons));
        } else {
            Integer[] favNormalIcons = {R.drawable.tabbar_collect_iocn_normal, R.drawable.tabbar_collect_iocn_pressed, R.drawable.tabbar_collect_iocn_pressed};
            favButton.setBackgroundDrawable(stateDrawables.getStateDrawable(favNormalIcons));
        }    
    }

    //收藏或取消收藏完成后，刷新收藏按钮并提示结果
    static void showFavoriteResult(Viewthread viewthread) {
        // Each branch calls isFavorited, so the icon follows the favorites file as it stands after
        // the toggle rather than the state before it.
        if (viewthread.favoriteResult != null && viewthread.favoriteResult.size() != 0) {
            if (BbsUtils.isNightStyle(viewthread)) {
                if (viewthread.isFavorited()) {
                    Integer[] favChooseIcons = {R.drawable.tabbar_collect_iocn_choose_night, R.drawable.tabbar_collect_iocn_choose_pressed_night, R.drawable.tabbar_collect_iocn_choose_pressed_night};
                    viewthread.favButton.setBackgroundDrawable(viewthread.stateDrawables.getStateDrawable(favChooseIcons));
                } else {
                    Integer[] favNormalIcons = {R.drawable.tabbar_collect_iocn_normal_night, R.drawable.tabbar_collect_iocn_pressed_night, R.drawable.tabbar_collect_iocn_pressed_night};
                    viewthread.favButton.setBackgroundDrawable(viewthread.stateDrawables.getStateDrawable(favNormalIcons));
                }
            } else if (viewthread.isFavorited()) {
                Integer[] favChooseIcons = {R.drawable.tabbar_collect_iocn_choose, R.drawable.tabbar_collect_iocn_choose_pressed, R.drawable.tabbar_collect_iocn_choose_pressed};
                viewthread.favButton.setBackgroundDrawable(viewthread.stateDrawables.getStateDrawable(favChooseIcons));
            } else {
                Integer[] favNormalIcons = {R.drawable.tabbar_collect_iocn_normal, R.drawable.tabbar_collect_iocn_pressed, R.drawable.tabbar_collect_iocn_pressed};
                viewthread.favButton.setBackgroundDrawable(viewthread.stateDrawables.getStateDrawable(favNormalIcons));
            }
            // The first result row must carry a non-null info value, since toString is called on
            // it.
            BbsUtils.showToast(viewthread.getApplicationContext(), ((String) ((HashMap) viewthread.favoriteResult.get(0)).get("info")).toString());
        }
    }

    //未登录时跳转到登录页，否则收藏或取消收藏当前主贴
    static void toggleFavorite(Viewthread viewthread) {
        if (BbsUtils.ensureNetwork(viewthread)) {
            // A logged-out user is sent to Login with no dialog and no toggle; the session is the
            // one created by the last onResume.
            if (!viewthread.session.isLoggedIn()) {
                viewthread.startActivity(new Intent(viewthread, Login.class));
            } else {
                viewthread.progressDialog.show();
                // The message is chosen from the file state before the thread starts: an already
                // favorited thread shows the un-favorite message.
                if (!viewthread.isFavorited()) {
                    viewthread.progressMessage.setText("正在收藏...");
                } else {
                    viewthread.progressMessage.setText("正在取消收藏...");
                }
                viewthread.progressDialog.setOnKeyListener(new ViewthreadBackKeyListener(viewthread));
                new FavoriteToggleThread(viewthread).start();
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with result 1000 resets to page 1 and reloads it.
		if(resultCode == 1000) {
			currentPage = 1;
			loadThreadPage(threadId, "1");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu clears and rebuilds these items before each display, using the same
		// ids.
		menu.add(0, 2, 1, "刷新")
			.setIcon(R.drawable.menu_refresh);
		menu.add(0, 3, 2, "登录")
			.setIcon(R.drawable.ic_menu_laptop);
		menu.add(0, 4, 3, "首页")
			.setIcon(R.drawable.ic_menu_database);
		
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only closes an open page-jump panel; a later press leaves the
            // screen.
            if(selectPagePanel.getVisibility() == View.VISIBLE) {
            	selectPagePanel.setVisibility(View.GONE);
            	pageSelectOpen = false;
            } else {
                // "message" starts MainTabs before finishing, and "splash" sets result 2001 for
                // the caller. The two checks are independent, and any other value just finishes.
                if(clickFrom.equals("message")) {
                    Intent intent = new Intent(this, MainTabs.class);
                    startActivity(intent);
                }

                if(clickFrom.equals("splash")) {
                    setResult(2001, new Intent(this, MainTabs.class));
                }

                finish();
                this.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
            }
			// Returning true stops the platform's own back handling from running as well.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids match the menu methods: 2 refreshes, 3 logs in or out, 4 returns home.
		switch (item.getItemId()) {
		case 2:
			// Refresh re-reads the page number from the displayed text instead of trusting the
			// field.
			currentPage = Integer.parseInt(currentPageView.getText().toString());
			loadThreadPage(threadId, String.valueOf(currentPage));
			break;
			
		case 3:
			// A logged-in user gets a confirm dialog before logging out; otherwise Login opens
			// directly.
			if (session.isLoggedIn()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您确定要注销吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",new ViewthreadLogoutConfirmListener(this));
				builder.setNegativeButton("取消",new ViewthreadDismissClickListener(this));
				builder.create().show();
			} else {
				final Intent intent = new Intent(this, Login.class);
				startActivity(intent);
			}
			break;
			
		case 4:
			// Result code 1 with an empty intent tells the caller to go home before this screen
			// finishes.
			setResult(1, new Intent());
			finish();
			this.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			break;
		}
		// Returns false for every item, including ids not handled above.
		return false;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	protected void onPause() {
		super.onPause();
        GFAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The second item reads log out (注销) when logged in and log in (登录) otherwise; ids 2, 3
		// and 4 and their order stay the same in both branches.
		if(session.isLoggedIn()) {
			menu.clear();
			menu.add(0, 2, 1, "刷新")
				.setIcon(R.drawable.menu_refresh);
			menu.add(0, 3, 2, "注销")
				.setIcon(R.drawable.ic_menu_contrast);
			menu.add(0, 4, 3, "首页")
				.setIcon(R.drawable.ic_menu_database);
		}else{
			menu.clear();
			menu.add(0, 2, 1, "刷新")
				.setIcon(R.drawable.menu_refresh);
			menu.add(0, 3, 2, "登录")
				.setIcon(R.drawable.ic_menu_laptop);
			menu.add(0, 4, 3, "首页")
				.setIcon(R.drawable.ic_menu_database);
		}
		return true;
	}

	@Override
	public void onResume() {
        super.onResume();
        GFAgent.onResume(this);
		// A new store is built on every resume, including the return from Login.
		session = new LoginStatusStore(getApplicationContext());
	}
	
    //分享当前帖子
	public void page_share_theme_style(View view) {
        if (BbsUtils.isNightStyle(this)) {
        	com.baidu.cloudsdk.social.share.a.a(this, this.oauthToken).a(getWindow().getDecorView(),
   				this.shareContent, com.baidu.cloudsdk.social.share.b.IOS_LIKE , this.shareListener);
        }else{
        	com.baidu.cloudsdk.social.share.a.a(this, this.oauthToken).a(getWindow().getDecorView(),
   				this.shareContent, com.baidu.cloudsdk.social.share.b.DEFAULT , this.shareListener);
        }
	}   
}
