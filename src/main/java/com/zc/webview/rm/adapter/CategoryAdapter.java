/*
 * Each grid cell is the category_item layout cast straight to a TextView, so that layout's root
 * must be one; its text is the category name.
 */
package com.zc.webview.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.CategoryBean;

import java.util.List;

/**
 * A grid cell per category, showing its name. A null list shows as empty.
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<CategoryBean> categoryList;

	public CategoryAdapter(Context context, List<CategoryBean> categoryList) {
		this.context = context;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		// With a null list the grid asks for no cells, so getItem and getView are never reached.
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the grid offers no recycled cell; the parent supplies layout
			// params without the view being attached.
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
		}
		((TextView) convertView).setText(categoryList.get(position).getCategory_name());
		return convertView;
	}
}
