/*
 * Handles the exit question's neutral button by only dismissing the dialog, so the activity stays
 * open.
 */
package com.evteria.ui;

import android.content.DialogInterface;

/**
 * 退出对话框的"否"：关闭对话框，留在页面
 */
class ExitNeutralListener implements DialogInterface.OnClickListener {

	ExitNeutralListener(WebViewActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
