/*
 * The content starts at height 0; MyListView changes that height as the finger moves and picks a
 * state, and a state only swaps the hint text between pull, release and refreshing.
 */
package com.zc.webview.rm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.webview.josd.R;

/**
 * The pull-to-refresh header of MyListView: hidden until pulled, with a hint and the last refresh
 * time.
 */
public class MyListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final View container;
	private final TextView hintView;
	private final TextView timeView;
	/** How far it is pulled before letting go refreshes: the height of its content. */
	final int contentHeight;

	public MyListViewHeader(Context context) {
		super(context);
		container = LayoutInflater.from(context).inflate(R.layout.my_listview_header, this, false);
		// Read from the layout's declared height before the view is added with height 0, so this
		// keeps the full size while the content starts hidden.
		contentHeight = container.getLayoutParams().height;
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) container.findViewById(R.id.listview_header_hint);
		timeView = (TextView) container.findViewById(R.id.listview_header_time);
	}

	public void setState(int state) {
		// Any value other than READY or REFRESHING shows the pull hint.
		hintView.setText(state == STATE_READY ? R.string.release_hint
				: state == STATE_REFRESHING ? R.string.refreshing_hint : R.string.pull_hint);
	}

	public int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	public void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = container.getLayoutParams();
		// Heights below 0 become 0, so a drag that would go negative just hides the content.
		params.height = Math.max(0, height);
		container.setLayoutParams(params);
	}

	public void setTime(String time) {
		timeView.setText(getContext().getString(R.string.refresh_time) + time);
	}
}
