/*
 * Static helpers that build dialogs, and show or dismiss them only while the owning activity is
 * not finishing.
 */
package com.gizwits.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.gizwits.aircondition.R;

/**
 * 对话框的创建、显示与关闭
 */
public class DialogManager {

	/** 显示加载中的对话框 */
	public static Dialog showProgress(Activity ctx) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage("加载中...");
		// Shown through showDialog, so a finishing activity still gets the dialog back, but
		// unshown.
		showDialog(ctx, dialog);
		return dialog;
	}

	/** 删除设备的确认对话框：右键交给 listener，左键取消 */
	public static Dialog getUnbindDialog(Activity ctx, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.noBackgroundDialog);
		View v = View.inflate(ctx, R.layout.dialog_unbind, null);
		// The confirm button does not dismiss the dialog; the listener passed in must do that.
		v.findViewById(R.id.right_btn).setOnClickListener(listener);
		v.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		// Returned unshown; callers show it, for example through showDialog.
		return dialog;
	}

	/** 正在关闭的界面不再显示对话框 */
	public static void showDialog(Activity ctx, Dialog dialog) {
		if (dialog != null && !dialog.isShowing() && !ctx.isFinishing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(Activity ctx, Dialog dialog) {
		if (dialog != null && dialog.isShowing() && !ctx.isFinishing()) {
			dialog.dismiss();
		}
	}
}
