/*
 * Carries a search results template; nothing here sets it.
 */
package com.zc.webview.rm.bean;

public class SearchUrlBean {
	/**
	 * The search results page, with 关键词 where the key goes.
	 */
	private String search_url;

	public String getSearch_url() {
		return search_url;
	}
}
