/*
 * Two helpers: p logs s at debug level with tag test1, and copy puts s on the clipboard as plain
 * text labelled wf.
 */
package com.landerex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class system {
	public void p(String s){
		Log.d("test1", s);
	}
	public void copy(Context ctx,String s){
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("wf", s));
	}
}
