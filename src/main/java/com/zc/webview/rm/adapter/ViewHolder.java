/*
 * The row's tag must hold nothing else, since get casts it to a SparseArray and fills it with one
 * entry per requested id.
 */
package com.zc.webview.rm.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * The child view with the id, looked up once per row view and kept in its tag.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> children = (SparseArray<View>) view.getTag();
		if (children == null) {
			children = new SparseArray<View>();
			view.setTag(children);
		}
		View child = children.get(id);
		if (child == null) {
			child = view.findViewById(id);
			children.put(id, child);
		}
		return (T) child;
	}
}
