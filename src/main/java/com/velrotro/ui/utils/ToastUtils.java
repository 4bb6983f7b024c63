/*
 * Hands the context and text straight on to Toastutil.show, adding nothing.
 */
package com.velrotro.ui.utils;

import android.content.Context;

import com.gizwits.framework.utils.Toastutil;

public class ToastUtils {

	public static void showShort(Context context, String text) {
		Toastutil.show(context, text);
	}
}
