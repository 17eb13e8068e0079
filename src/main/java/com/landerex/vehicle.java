/*
 * One vehicle query's input and results: form fields, the joined plate 号牌号码, session data such as
 * cookie and Referer, and info, which is shown when state is 8.
 */
package com.landerex;

public class vehicle {
	public String sf = "";
	public String hphm = "";
	public String hpzl = "";
	public String engine = "";
	public String 号牌号码 = "";
	public String detailurl = "";
	public String cookie = "";
	public String imageUrl = "";
	public String Referer = "";
	public String info = "";
	public int state = 0;
}
