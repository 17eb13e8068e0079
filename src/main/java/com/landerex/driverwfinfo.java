/*
 * Holds two parallel lists, names and values, that add grows together, with cols kept at their
 * size; fields are read by index or by name.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

/**
 * One violation record: named text fields in order.
 */
public class driverwfinfo {
	public int cols = 0;
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	protected void add(String name,String value){
		names.add(name);
		values.add(value);
		cols = names.size();
	}
	public String getname(int i){
		return names.get(i);
	}
	public String getvalue(int i){
		return values.get(i);
	}
	public String getvalue(String name){
		// An unknown name gives an empty string instead of an exception; with a repeated name the
		// first one wins.
		int i = names.indexOf(name);
		return i<0 ? "" : values.get(i);
	}
	public String allValue(){
		StringBuilder sb = new StringBuilder();
		// One name:value line per field, e.g. 违法代码:1625, which cardTest expects as the copied and
		// shared text.
		for(int i=0;i<cols;i++)
			sb.append(names.get(i)+":"+values.get(i)+"\n");
		return sb.toString();
	}
}
