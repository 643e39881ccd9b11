package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class PmHandler extends Handler {
	final Pmview pmview;

	PmHandler(Pmview pmview) {
		super();
		this.pmview = pmview;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// First load (or the reload after a send): the list ends at the newest message.
			pmview.onLoadFinished(true);
			break;
		case 1:
			// An older page came: it goes before the rows already shown.
			pmview.pullRefreshListView.onPullDownRefreshComplete();
			if (pmview.pmListTemp != null && pmview.pmListTemp.size() != 0) {
				pmview.pmListBackup = pmview.pmList;
				pmview.pmList = new ArrayList<HashMap<String, String>>(pmview.pmListTemp);
				pmview.pmList.addAll(pmview.pmListBackup);
				pmview.onLoadFinished(false);
			}
			break;
		case 2:
			pmview.progressDialog.dismiss();
			if (pmview.sendResult == null || pmview.sendResult.size() == 0) {
				BbsUtils.showToast(pmview.getApplicationContext(), "发送失败，请检查网络");
			} else {
				HashMap<String, String> result = pmview.sendResult.get(0);
				BbsUtils.showToast(pmview.getApplicationContext(), result.get("info"));
				if ("1".equals(result.get("msg"))) {
					// The message is stored: the conversation is read again and shows it at its end.
					pmview.hasChanged = true;
					pmview.pmCount++;
					pmview.replyEdit.setText("");
					new LoadThread(pmview).start();
				}
			}
			break;
		}
	}
}
