/*
 * Plain data holder for one navigation entry: an int icon, a title and an action function string.
 */
package com.pelvatro.fdc2016;

public class NavMenu {

	public int icon;
	public String title;
	public String actionFunction;

	public NavMenu() {

	}
	
	public NavMenu(int icon, String title,String actionFunction) {
		this.icon = icon;
		this.title = title;
		this.actionFunction = actionFunction;
	}
}
