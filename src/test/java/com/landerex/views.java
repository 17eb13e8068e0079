package com.landerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds and reads views as a user sees them, and waits for an activity's query. */
class views {
	/** The first text view whose text starts with s or whose hint is s. */
	static TextView find(View v, String s) {
		if (v instanceof TextView && (((TextView) v).getText().toString().startsWith(s) || s.equals(String.valueOf(((TextView) v).getHint()))))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView f = find(((ViewGroup) v).getChildAt(i), s);
			if (f != null) return f;
		}
		return null;
	}

	/** Every shown text below v, one a line. */
	static String text(View v) {
		if (!v.isShown()) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static void done(Thread query) throws InterruptedException {
		query.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
