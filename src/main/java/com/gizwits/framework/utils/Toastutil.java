/*
 * Shows the given text briefly in a toast built from the passed context.
 */
package com.gizwits.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class Toastutil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
