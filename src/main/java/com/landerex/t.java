/*
 * A TextView with the app's common look: dark grey 16sp text and 4px padding on every side.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

public class t extends TextView {
	public t(Context context,String text) {
		super(context);
		setText(text);
		setTextColor(0xff222222);
		setTextSize(16);
		setPadding(4, 4, 4, 4);
	}
}
