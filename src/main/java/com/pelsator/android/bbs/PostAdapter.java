/*
 * List adapter that shows each post of a thread as a row with author, date, floor and an HTML
 * message. Each row's message is parsed with a fresh PostImageGetter, whose callback refreshes the
 * whole list when an image arrives. Links are rewrapped as PostLinkSpan, and SmileyParser replaces
 * smiley text. Text colours follow the night-style setting. The context and picture loader are
 * static, so every PostImageGetter uses the ones set by the adapter constructed most recently.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class PostAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();

	/**
	 * Each element must be a HashMap with author, dateline, floor, message and subject entries,
	 * because getView casts these without checks.
	 */
	private ArrayList posts;
	private static Context appContext;

	/**
	 * PostLinkSpan and its dialog listeners use this same name, so they all read and write one
	 * preferences file.
	 */
	static String prefsName = "gxskysetup"; // SharedPreferences xml name

	// 图片加载器
	static PictureLoader imageLoader = null;

	LoginStatusStore settings;

	SmileyParser spanFormatter;
	private ColorSelectorView colors;

	/**
	 * This constructor overwrites the static context and image loader, so building a second
	 * adapter changes them for every row.
	 */
	public PostAdapter(Context context, ArrayList posts) {
		appContext = context;
		this.posts = posts;
		// 初始化表情
		spanFormatter = new SmileyParser(context);

		// 初始化设置
		settings = new LoginStatusStore(appContext);

		// 初始化图片加载器
		imageLoader = new PictureLoader(appContext, false, "", true);

	}

	public final int getCount() {
		return this.posts.size();
	}

	public final Object getItem(int position) {
		return this.posts.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		final PostImageGetter getter = new PostImageGetter(this);

		HashMap post = (HashMap) posts.get(position);

		PostViewHolder holder;

		// Rows are recycled. The views are looked up once and cached in a PostViewHolder tag, then
		// reused when the list passes back an old row.
		if (convertView == null) {
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.viewthread_item, null);
			holder = new PostViewHolder(this);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.author);
			holder.dateView = (TextView) convertView.findViewById(R.id.dateline);
			holder.floorView = (TextView) convertView.findViewById(R.id.floor);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.textmessage);

			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		holder.authorView.setText((CharSequence) post.get("author"));
		holder.dateView.setText((CharSequence) post.get("dateline"));
		holder.floorView.setText((CharSequence) post.get("floor"));

		// Night style passes one translucent grey for all three colour arguments. Day style reads
		// color_comm_summary from resources for each of them.
		if (BbsUtils.isNightStyle(appContext)) {
			colors = new ColorSelectorView(appContext, false, "#AA999999",
					"#AA999999", "#AA999999");
		} else {
			colors = new ColorSelectorView(
					appContext,
					false,
					appContext.getResources().getText(R.string.color_comm_summary)
							.toString(),
					appContext.getResources().getText(R.string.color_comm_summary)
							.toString(),
					appContext.getResources().getText(R.string.color_comm_summary)
							.toString());
		}

		holder.authorView.setTextColor(colors.buildColorStateList());
		holder.dateView.setTextColor(colors.buildColorStateList());
		holder.floorView.setTextColor(colors.buildColorStateList());

		if (BbsUtils.isNightStyle(appContext)) {
			holder.messageView.setTextColor(Color.parseColor("#AA999999"));
		} else {
			holder.messageView.setTextColor(Color.parseColor("#585858"));
		}

		holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence linkText = Html
				.fromHtml((String) post.get("message"), getter, null);

		// The message text is only set when fromHtml returns a Spannable. Link spans are rewritten
		// as on the article screen: offsets are read from the original text while the copy is
		// edited.
		if (linkText instanceof Spannable) {
			int end = linkText.length();
			Spannable sp = (Spannable) linkText;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(linkText);

			for (URLSpan url : urls) {
				style.removeSpan(url);
				style.setSpan(new PostLinkSpan(url.getURL(), (String) post.get("subject"),
						appContext), sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			holder.messageView.setText(spanFormatter.replaceSmileys(style));
		}

		return convertView;
	}

}
