// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.share.a, the share panel):
// a plain list dialog; "复制链接" puts the text and link on the clipboard, "其他应用" hands them to
// the system's share chooser. The outcome goes to the listener.
package com.baidu.cloudsdk.social.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.b_2;
import com.baidu.cloudsdk.e;

public class a {
	private static final String[] TARGETS = {"复制链接", "其他应用"};
	private final Context context;

	private a(Context context) {
		this.context = context;
	}

	/** token: the sign-in token, unused (no sign-in here). */
	public static a a(Context context, String token) {
		return new a(context);
	}

	public void a(View anchor, final ShareContent content, b style, final e listener) {
		if (content == null) {
			listener.a(new b_2("nothing to share"));
			return;
		}
		final String text = content.content + " " + content.linkUrl;
		new AlertDialog.Builder(context, style.theme).setTitle("分享到")
				.setItems(TARGETS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setPrimaryClip(ClipData.newPlainText(content.title, text));
							listener.a();
							return;
						}
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("text/plain");
						send.putExtra(Intent.EXTRA_SUBJECT, content.title);
						send.putExtra(Intent.EXTRA_TEXT, text);
						try {
							context.startActivity(Intent.createChooser(send, content.title));
							listener.a();
						} catch (ActivityNotFoundException ex) {
							listener.a(new b_2(ex.toString()));
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.b();
					}
				}).show();
	}
}
