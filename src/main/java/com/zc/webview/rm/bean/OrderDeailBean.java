/*
 * Serializable record for one deal. OdersAdapter draws it as a list row, and FavoritesBean copies
 * its name, URL and id. Prices are kept as strings and joined into display text without being
 * parsed. toString lists every field except savetime.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

public class OrderDeailBean implements Serializable {
	/**
	 * Copied into FavoritesBean's order_id when the deal is bookmarked.
	 */
	private String id;
	private String order_name;
	/**
	 * Shown after the "市场价￥" prefix with a strikethrough.
	 */
	private String order_price;
	private String special_title;
	/**
	 * Its length sets where the first size span ends in the row's price text.
	 */
	private String special_price;
	/**
	 * Added after the special price with one space between them, and also set on a hidden view.
	 */
	private String price_describe;
	private String order_describe;
	/**
	 * Becomes favorites_url when the deal is bookmarked.
	 */
	private String order_url;
	private String order_img_url;
	private String category_id;
	/**
	 * Held as a long, unlike every other field.
	 */
	private long savetime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getSpecial_title() {
		return special_title;
	}
	public void setSpecial_title(String special_title) {
		this.special_title = special_title;
	}
	public String getSpecial_price() {
		return special_price;
	}
	public void setSpecial_price(String special_price) {
		this.special_price = special_price;
	}
	public String getPrice_describe() {
		return price_describe;
	}
	public void setPrice_describe(String price_describe) {
		this.price_describe = price_describe;
	}
	public String getOrder_describe() {
		return order_describe;
	}
	public void setOrder_describe(String order_describe) {
		this.order_describe = order_describe;
	}
	public String getOrder_url() {
		return order_url;
	}
	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}
	public String getOrder_img_url() {
		return order_img_url;
	}
	public void setOrder_img_url(String order_img_url) {
		this.order_img_url = order_img_url;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	
	public long getSavetime() {
		return savetime;
	}
	public void setSavetime(long savetime) {
		this.savetime = savetime;
	}
	@Override
	public String toString() {
		return "OrderDeailBean [id=" + id + ", order_name=" + order_name + ", order_price=" + order_price
				+ ", special_title=" + special_title + ", special_price=" + special_price + ", price_describe="
				+ price_describe + ", order_describe=" + order_describe + ", order_url=" + order_url
				+ ", order_img_url=" + order_img_url + ", category_id=" + category_id + "]";
	}
	
}
