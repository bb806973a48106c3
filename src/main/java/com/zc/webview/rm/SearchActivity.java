/*
 * Takes a search term from the title bar's text field or from a history list and opens
 * SearchResultActivity with it. Pressing Enter hides the keyboard and calls searchDeals, which
 * starts the result screen and then records the term. History is stored as a JSON array of strings
 * through Config; updateSearchHostory parses it and rebuilds the list adapter, and
 * setSearchHostory appends, saves and reloads.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.webview.josd.R;
import com.zc.webview.rm.utils.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private final String TAG = "SearchActivity";

	private EditText searchText;
	private View titleBar_back;
	private ListView listView;
	/**
	 * Mirrors the stored JSON; replaced by a newly parsed list on every reload.
	 */
	private List<String> searchHostoryList;
	private ArrayAdapter searchHostoryAdapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);

		context = this;

		titleBar_back = findViewById(R.id.titleBar_back);
		titleBar_back.setOnClickListener(clickListener);

		searchText = (EditText) findViewById(R.id.titleBar_title);

		searchText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean back = false;
				// Acts on key-down and repeat events but not on release, and returns true so the
				// Enter key does not also reach the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String key = searchText.getText().toString();
					searchDeals(key);
					back = true;
				}

				return back;
			}
		});

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(itemClickListener);

		updateSearchHostory();
	}

	/**
	 * The search starts even for an empty key; SearchResultActivity then uses its own default
	 * term.
	 */
	private void searchDeals(String key){

		Intent intent = new Intent(context, SearchResultActivity.class);

		intent.putExtra("key", key);
		// "search" ends up as the favorite's order_id in SearchResultActivity, so such favorites
		// later open in DeailActivity.
		intent.putExtra("from", "search");
		startActivity(intent);

		setSearchHostory(key);
	}

	private void updateSearchHostory() {

		String jsonStr = Config.getSearchHistory(context);

		Gson gson = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();

		// Gson returns null for a null or empty string, which the check below turns into an empty
		// list.
		searchHostoryList = gson.fromJson(jsonStr, type);

		if (searchHostoryList == null) {

			searchHostoryList = new ArrayList<String>();
		}

		searchHostoryAdapter = new ArrayAdapter(context,
				R.layout.search_hostory_item, searchHostoryList);

		listView.setAdapter(searchHostoryAdapter);
	}

	private void setSearchHostory(String str) {
		if (searchHostoryList != null) {

			// Empty terms and duplicates are not stored: with ["a"], searching "b" saves
			// ["a","b"], while searching "a" again writes nothing.
			if (!TextUtils.isEmpty(str)) {
				if (!searchHostoryList.contains(str)) {
					searchHostoryList.add(str);

					Gson gson = new Gson();
					String json = gson.toJson(searchHostoryList);

					Config.setSearchHistory(context, json);
					// Reloads from storage so the list on screen matches what was just saved.
					updateSearchHostory();
				}
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int flag = v.getId();
			switch (flag) {
			case R.id.titleBar_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String data = (String) parent.getAdapter().getItem(position);
			// The tapped term is already in the history, so this search leaves the stored list
			// unchanged.
			searchDeals(data);

		}
	};
}
