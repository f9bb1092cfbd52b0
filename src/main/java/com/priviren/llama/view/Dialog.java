package com.priviren.llama.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs of the older screens.
 */
public class Dialog {

	/**
	 * A message with one button that closes it.
	 */
	public static void showDialog(Context context, int titleId, int messageId) {
		new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * A question with two buttons: the first (negative) and the second (positive) run their own
	 * listeners.
	 */
	public static void Confirm(Context context, int titleId, int messageId,
			int negativeTextId, DialogInterface.OnClickListener negativeListener,
			int positiveTextId, DialogInterface.OnClickListener positiveListener) {
		new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(messageId)
				.setNegativeButton(negativeTextId, negativeListener)
				.setPositiveButton(positiveTextId, positiveListener)
				.setCancelable(false)
				.show();
	}
}
