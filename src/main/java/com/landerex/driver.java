/*
 * One driver query's input and results; main shows info alone when state is 8, and otherwise the
 * five fields.
 */
package com.landerex;

public class driver {
	public String jszh = "";
	public String dabh = "";
	public String info = "";
	public String zjcx = "";
	public String ljjf = "";
	public String hzrq = "";
	public String syrq = "";
	public String zt = "";
	public int state = 0;
}
