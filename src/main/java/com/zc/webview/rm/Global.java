package com.zc.webview.rm;

/**
 * Values shared by the screens.
 */
public class Global {
	/**
	 * The search results page; 关键词 stands for the search key. The server's template replaces
	 * this one once TJHomeActivity has loaded it.
	 */
	public static String search_url = "http://www.baidu.com/s?wd=关键词";
}
