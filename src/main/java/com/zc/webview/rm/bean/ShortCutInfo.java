/*
 * Plain holder of six public string fields for a shortcut entry; toString prints all six.
 */
package com.zc.webview.rm.bean;

public class ShortCutInfo {
	public String Id;
	public String icon;
	public String isshow;
	public String name;
	public String url;
	public String eventid;
	
	@Override
	public String toString() {
		return "ShortCutInfo [Id=" + Id + ", icon=" + icon + ", isshow=" + isshow + ", name=" + name + ", url=" + url
				+ ", eventid=" + eventid + "]";
	}
	
}
