/*
 * Runnable that dismisses Feedback's progress dialog and does nothing while that field is null.
 */
package com.pelsator.android.bbs;

final class HideDialogTask implements Runnable {
	final Feedback feedback;

	HideDialogTask(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void run() {
		if (feedback.progressDialog != null) {
			feedback.progressDialog.dismiss();
		}
	}
}
