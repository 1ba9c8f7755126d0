/*
 * Holds one popup entry: a name, a code string and an int ico, set once in the constructor with no
 * setters.
 */
package com.pelvatro.addins;

public class PopupItemBean {
	private String name;
	private int ico;
	private String code;

	public PopupItemBean(String name, String code, int ico) {
		this.name = name;
		this.code = code;
		this.ico = ico;
	}

	public String getName() {
		return this.name;
	}

	public int getico() {
		return this.ico;
	}

	public String getCode() {
		return this.code;
	}
}
