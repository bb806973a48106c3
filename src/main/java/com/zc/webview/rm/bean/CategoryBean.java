/*
 * The name a category grid cell shows; nothing here sets it.
 */
package com.zc.webview.rm.bean;

public class CategoryBean {
	private String category_name;

	public String getCategory_name() {
		return category_name;
	}
}
