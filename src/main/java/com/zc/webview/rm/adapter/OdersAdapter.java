/*
 * Fills one list row per OrderDeailBean. The constructor gives the ImageLoader default options
 * with memory and disk caching and a placeholder drawable. getView then reuses or inflates the row
 * layout, looks up its views through ViewHolder, starts the image load and writes the name, a
 * struck-through market price, a two-size special price and the descriptions. A null list acts as
 * empty in getCount and getItem.
 */
package com.zc.webview.rm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.imgloader.DisplayImageOptions;
import com.zc.webview.rm.imgloader.ImageLoader;
import com.zc.webview.rm.imgloader.ImageLoaderConfiguration;

import java.util.List;

public class OdersAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDeailBean> orderList;
	
	private ImageLoader imageLoader;
	public OdersAdapter(Context context, List<OrderDeailBean> orderList) {
		this.context = context;
		this.orderList = orderList;
		
		imageLoader = ImageLoader.getInstance();
		// These options become the defaults in the configuration passed to init below.
		DisplayImageOptions	option = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showStubImage(R.drawable.deal_bg_small)
		.showImageForEmptyUri(R.drawable.deal_bg_small)
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(option).build();
		imageLoader.init(config);
	}
	@Override
	public int getCount() {
		return orderList != null ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList != null ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids run from 0 to getCount minus 1 and shift if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled row skips this step and keeps its old views.
			convertView = LayoutInflater.from(context).inflate(R.layout.deal_item, null);
		}
		OrderDeailBean obj = orderList.get(position);
		
		ImageView deal_image = ViewHolder.get(convertView, R.id.deal_image);
		TextView order_name = ViewHolder.get(convertView, R.id.order_name);
		
		TextView order_price = ViewHolder.get(convertView, R.id.order_price);
		TextView special_title = ViewHolder.get(convertView, R.id.special_title);
		TextView special_price = ViewHolder.get(convertView, R.id.special_price);
		
		TextView price_describe = ViewHolder.get(convertView, R.id.price_describe);
		// Hidden but still given text below, so it keeps its space in the row.
		price_describe.setVisibility(View.INVISIBLE);
		TextView order_describe = ViewHolder.get(convertView, R.id.order_describe);
		
		imageLoader.displayImage(context, obj.getOrder_img_url(),deal_image);
		order_name.setText(obj.getOrder_name());
		
		order_price.setText("市场价￥" + obj.getOrder_price());
		// setFlags replaces all of the paint's flags with just strikethrough and anti-aliasing.
		order_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //加删除线
		special_title.setText(obj.getSpecial_title());
		
		// For example, special price "99" and description "起" give "￥99 起".
		String txnAmt = "￥" + obj.getSpecial_price() + " " + obj.getPrice_describe();
       
		Spannable WordtoSpan = new SpannableString(txnAmt);
		// The first span starts at index 0 and covers as many characters as the special price
		// string has. The second span runs from one past that point to the end and uses the
		// order_name_size dimension.
		WordtoSpan.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.special_price_size)), 0, obj.getSpecial_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    WordtoSpan.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.order_name_size)), obj.getSpecial_price().length() + 1, txnAmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
		special_price.setText(WordtoSpan);
		
		price_describe.setText(obj.getPrice_describe());
		order_describe.setText(obj.getOrder_describe());
		return convertView;
	}

}
