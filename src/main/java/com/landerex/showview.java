package com.landerex;

import android.content.Context;

/**
 * One row: a field's name and its value.
 */
public class showview extends t {
	public showview(Context context,String name,String value) {
		super(context, name+"："+value);
	}
}
