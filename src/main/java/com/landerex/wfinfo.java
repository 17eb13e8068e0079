/*
 * Splits a line at <#>, keeping empty fields, into the eight NAMES fields in order, then adds URL
 * when a ninth field is there and not empty. With fewer than eight fields it adds nothing and
 * returns false; fields past the ninth are ignored.
 */
package com.landerex;

/**
 * The record that http.wfdo builds from one table row.
 */
public class wfinfo extends driverwfinfo {
	private static final String[] NAMES = {"号牌号码","违法时间","违法地点","违法代码","违法金额","违法记分","采集机关","处理状态"};

	public boolean setvalue(String s){
		String[] v = s.split("<#>", -1);
		if(v.length<NAMES.length) return false;
		for(int i=0;i<NAMES.length;i++)
			add(NAMES[i], v[i]);
		if(v.length>NAMES.length && v[NAMES.length].length()>0)
			add("URL", v[NAMES.length]);
		return true;
	}
}
