/*
 * Cuts text between markers. getArrayStr collects each piece between a begin marker and the next
 * end marker, resumes after that end, and stops at a begin with no end after it. getStr takes the
 * first piece, or an empty string when there is none. getZH keeps only characters from U+4E00 to
 * U+9FA5, e.g. 正常 out of a font tag.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

public class str {
	public List<String> getArrayStr(String s,String begin,String end){
		List<String> list = new ArrayList<String>();
		int i = s.indexOf(begin);
		while(i>-1){
			int j = s.indexOf(end, i+begin.length());
			if(j<0) break;
			list.add(s.substring(i+begin.length(), j));
			i = s.indexOf(begin, j+end.length());
		}
		return list;
	}
	public String getStr(String s,String begin,String end){
		List<String> list = getArrayStr(s, begin, end);
		return list.size()>0 ? list.get(0) : "";
	}
	public String getZH(String s){
		return s.replaceAll("[^\\u4e00-\\u9fa5]", "");
	}
}
