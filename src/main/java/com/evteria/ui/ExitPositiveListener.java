/*
 * Handles the exit question's positive button by finishing the WebViewActivity it was built with;
 * nothing here dismisses the dialog.
 */
package com.evteria.ui;

import android.content.DialogInterface;

/**
 * 退出对话框的"是"：结束WebViewActivity
 */
class ExitPositiveListener implements DialogInterface.OnClickListener {

	private WebViewActivity activity;

	ExitPositiveListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
