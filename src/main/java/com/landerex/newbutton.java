/*
 * A Button with the given text, limited to the given number of lines.
 */
package com.landerex;

import android.content.Context;
import android.widget.Button;

public class newbutton extends Button {
	public newbutton(Context context,String text,int lines) {
		super(context);
		setText(text);
		setMaxLines(lines);
	}
}
