/*
 * Serializable bookmark record that travels as an intent extra. It is filled from either an order
 * or a menu entry through the matching clone overload. Both overloads set the count to "1" and
 * leave Id and timestamp untouched. A null argument changes nothing, so every field stays null.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

public class FavoritesBean implements Serializable {
	private String Id;
	private String favorites_title;
    private String favorites_url;
    private String favorites_num;
    private String order_id;
    private String timestamp;
    
    public FavoritesBean() {}
    
    public FavoritesBean(OrderDeailBean orderDeailBean) {
    	clone(orderDeailBean);
    }
    
    public FavoritesBean(MenuBean menuBean) {
    	clone(menuBean);
    }
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFavorites_title() {
		return favorites_title;
	}
	public void setFavorites_title(String favorites_title) {
		this.favorites_title = favorites_title;
	}
	public String getFavorites_url() {
		return favorites_url;
	}
	public void setFavorites_url(String favorites_url) {
		this.favorites_url = favorites_url;
	}
	public String getFavorites_num() {
		return favorites_num;
	}
	public void setFavorites_num(String favorites_num) {
		this.favorites_num = favorites_num;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public void clone(OrderDeailBean orderDeailBean) {
		if (orderDeailBean != null) {
			this.favorites_title = orderDeailBean.getOrder_name();
			this.favorites_url = orderDeailBean.getOrder_url();
			// Every new favorite starts with a count of "1".
			this.favorites_num = "1";
			this.order_id = orderDeailBean.getId();
		}
	}
	
	public void clone(MenuBean menuBean) {
		if (menuBean != null) {
			this.setFavorites_title(menuBean.getMenu_name());
			this.setFavorites_url(menuBean.getActionUrl());
			this.favorites_num = "1";
			// "menu" takes the place of an order's id here, which marks the bookmark as coming
			// from a menu entry.
			this.setOrder_id("menu");
		}
	}
}
