/*
 * A single shared instance holds the category list; init replaces it with the list as given, and
 * every caller reads that same list.
 */
package com.zc.webview.rm.bean;

import java.util.List;

/**
 * Keeps the categories once loaded, for the life of the app.
 */
public class CategoryManager {
	private static final CategoryManager instance = new CategoryManager();
	private List<CategoryBean> categoryList;

	public static CategoryManager getInstance() {
		return instance;
	}

	public void init(List<CategoryBean> categoryList) {
		this.categoryList = categoryList;
	}

	/**
	 * Null until the categories are loaded.
	 */
	public List<CategoryBean> getCategoryList() {
		return categoryList;
	}
}
