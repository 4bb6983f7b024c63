/*
 * Eager singleton that starts an activity by class with a plain explicit intent, adding no extras
 * or flags.
 */
package com.velrotro.common.system;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	private static IntentUtils instance = new IntentUtils();

	public static IntentUtils getInstance() {
		return instance;
	}

	public void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
