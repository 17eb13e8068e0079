/*
 * What database.getdm returns for a code: its fk and jf columns, left empty when the code is
 * unknown.
 */
package com.landerex;

public class wfdm {
	public String fk = "";
	public String jf = "";
}
