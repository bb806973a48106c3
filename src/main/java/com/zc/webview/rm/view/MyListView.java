/*
 * Touch moves drive the pull: at the list's top a downward drag grows the header by the finger
 * distance over DRAG_RATE, and releasing past the header's contentHeight locks it open and calls
 * onRefresh until stopRefresh. A click on the footer hint, shown only with pull-load on, calls
 * onLoadMore until stopLoadMore. The refreshing and loading flags stop either callback from firing
 * twice.
 */
package com.zc.webview.rm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.webview.josd.R;

/**
 * A list that refreshes when pulled down at its top and let go, through the MyListViewHeader added
 * to it, and loads more from the footer at its end.
 */
public class MyListView extends ListView {

	public interface IMyListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header moves this many times slower than the finger. */
	private static final float DRAG_RATE = 1.8f;

	private MyListViewHeader header;
	private final TextView footerHint;
	private IMyListViewListener listener;
	private boolean pullRefreshEnable, pullLoadEnable, refreshing, loading;
	private float lastY;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.my_listview_footer, this, false);
		footerHint = (TextView) footer.findViewById(R.id.listview_footer_hint);
		footerHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added unselectable so the footer does not act as a list item; setPullLoadEnable(false)
		// then hides its hint until a caller enables it.
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// Only a MyListViewHeader becomes the pull header; with none, pulling does nothing.
		if (v instanceof MyListViewHeader) {
			header = (MyListViewHeader) v;
		}
		super.addHeaderView(v, data, isSelectable);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setMyListViewListener(IMyListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(MyListViewHeader.STATE_NORMAL);
			header.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText(R.string.load_more);
		}
	}

	public void setRefreshTime(String time) {
		if (header != null) {
			header.setTime(time);
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			footerHint.setText(R.string.is_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Computed per event, so once refreshing starts, drags leave the header alone.
		boolean canPull = header != null && pullRefreshEnable && !refreshing;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// With the header shown an upward move shrinks it; while it is hidden the list just
			// scrolls. E.g. a 90-pixel pull adds 50 pixels of header.
			if (canPull && getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
				header.setVisibleHeight(header.getVisibleHeight() + (int) (deltaY / DRAG_RATE));
				header.setState(header.getVisibleHeight() > header.contentHeight ? MyListViewHeader.STATE_READY
						: MyListViewHeader.STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Short of contentHeight the header collapses; cancel counts as a release.
			if (canPull && header.getVisibleHeight() > header.contentHeight) {
				refreshing = true;
				header.setState(MyListViewHeader.STATE_REFRESHING);
				header.setVisibleHeight(header.contentHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (canPull) {
				header.setVisibleHeight(0);
			}
			break;
		}
		// The list gets every event too, keeping its own scrolling and clicks.
		return super.onTouchEvent(ev);
	}
}
