/*
 * Lists saved favorites and sends a tapped one to the screen that fits its kind. onCreate wires
 * the back button and title, then updateFavoritesList reads the favorites from FavoritesUtils into
 * an adapter. The item listener sends the tapped bean's order_id either to a search, to a menu
 * WebView or to the detail screen. Each row shows the title and the saved time as a formatted
 * date.
 */
package com.zc.webview.rm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.webview.josd.R;
import com.zc.webview.rm.adapter.ViewHolder;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.utils.FavoritesUtils;
import com.zc.webview.rm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyFavoritesActivity extends Activity {
	
	private String TAG = "MyFavoritesActivity";
	private ListView myList;
	private Context context;

	/**
	 * Kept for this screen's life; the adapter holds the same list reference.
	 */
	private List<FavoritesBean> favoritesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myfavorites_layout);

		context = this;
		
		View titleBar_back = findViewById(R.id.titleBar_back);
		titleBar_back.setOnClickListener(clickListener);
		
		TextView titleBar_title = (TextView) findViewById(R.id.titleBar_title);
		titleBar_title.setText("我的收藏");

		myList = (ListView) findViewById(R.id.MyListView);
		updateFavoritesList();

	}

	/**
	 * Reads the stored favorites each time it is called, so a fresh adapter shows the current
	 * saved state.
	 */
	private void updateFavoritesList() {
		favoritesList = FavoritesUtils.getFavoritesHostory(context);
		FavoritesAdapter favoritesAdapter = new FavoritesAdapter(context,
				favoritesList);
		myList.setAdapter(favoritesAdapter);
		
		myList.setOnItemClickListener(itemClickListener);
		
		Utils.log(TAG, ""+ favoritesList);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Adapter adapter = parent.getAdapter();
			if (null != adapter) {
				FavoritesBean data = (FavoritesBean) adapter.getItem(position);
				Intent intent = null;
				// order_id "category" re-runs a search with the saved title as the key;
				// SearchResultActivity builds its URL from that key.
				if("category".equals(data.getOrder_id())){

					intent = new Intent(context, SearchResultActivity.class);
					intent.putExtra("key", data.getFavorites_title());
					intent.putExtra("from", "catogory");
					
				}else if("menu".equals(data.getOrder_id())){
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("favoritesBean", data);
					
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", data.getFavorites_url());
					intent.putExtra("from", "menu");
					intent.putExtras(bundle);
					
				}else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("favoritesBean", data);
					
					intent = new Intent(context, DeailActivity.class);
					intent.putExtra("url", data.getFavorites_url());
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		}
	};

	class FavoritesAdapter extends BaseAdapter {

		private List<FavoritesBean> favoritesList;
		private Context context;

		public FavoritesAdapter(Context context, List<FavoritesBean> favoritesList) {
			this.context = context;
			this.favoritesList = favoritesList;
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so getItem and getView are not called with no data.
			return favoritesList != null ? favoritesList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return favoritesList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myfavorites_item_layout, null);
			}

			FavoritesBean item = favoritesList.get(position);

			TextView title_text = ViewHolder.get(convertView, R.id.title_text);
			title_text.setText(item.getFavorites_title());

			TextView time_text = ViewHolder.get(convertView, R.id.time_text);
			// The timestamp string is read as epoch milliseconds, e.g. "0" gives 1970-01-01 00:00
			// UTC shown in local time; a non-numeric value throws NumberFormatException.
			Date date = new Date(Long.parseLong(item.getTimestamp()));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			time_text.setText(sdf.format(date));

			return convertView;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.titleBar_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Orders OrderDeailBeans by savetime, oldest first: savetimes 5 and 9 give -1, so 5 sorts
	 * before 9.
	 */
	public class ComparatorOrderBean implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			OrderDeailBean order0 = (OrderDeailBean) arg0;
			OrderDeailBean order1 = (OrderDeailBean) arg1;
			long time0 = order0.getSavetime();
			long time1 = order1.getSavetime();

			return time1 > time0 ? -1 : (time1 == time0 ? 0 : 1);
		}
	}

}
