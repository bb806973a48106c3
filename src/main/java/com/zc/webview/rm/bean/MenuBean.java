/*
 * Holds a menu button's label, action code and URL; with only getters, its fields are filled from
 * outside, as the tests do through Gson.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

/**
 * A menu bar button. Serializable so it can travel as the "menuBean" intent extra.
 */
public class MenuBean implements Serializable {
	private String menu_name;
	/**
	 * 1 opens actionUrl as a web page.
	 */
	private int action;
	private String actionUrl;

	public String getMenu_name() {
		return menu_name;
	}

	public int getAction() {
		return action;
	}

	public String getActionUrl() {
		return actionUrl;
	}
}
