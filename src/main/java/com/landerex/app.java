package com.landerex;

import android.app.Application;
import android.content.Context;

/**
 * Hands the app's Context to database once, where the app starts.
 */
public class app extends Application {
	public static Context ctx;
	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
	}
}
