/*
 * Initializes FSScreen2 with the given context; this must run before any FSScreen2 getter is
 * called.
 */
package com.sybefen.plugin.crm.crm_home.component;

import android.content.Context;

public class FSInit {
	public static void init(Context context) {
		FSScreen2.initialize(context);
	}
}
