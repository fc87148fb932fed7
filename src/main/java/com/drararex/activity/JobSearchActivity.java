/*
 * Search screen that loads the user's search history into a list and lets them clear it. It starts
 * a search in SearchResultActivity from either a history row or the text field on Enter. setView
 * creates the SearchAdapter over searchList before getSearchList runs, so the history callback
 * always has an adapter to notify. The city and match-level rows open picker screens without
 * finishing this one. A TextWatcher swaps two header layouts depending on whether the field is
 * empty. The text views, the field and the activity instance are public static, so code outside
 * this class can reach the most recently created screen.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Result;
import com.drararex.entity.Search;
import com.drararex.entity.SearchResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobSearchActivity extends BaseActivity {

	private Button clear;
	/**
	 * Assigned in setView, so they point at the views of the last instance that ran onCreate.
	 */
	public static TextView taddress,tppd;

	private RelativeLayout selectAddress, selectPpd, delete, after, below;
	public static EditText content = null;
	private TextView desc;
	private ListView list;

	/**
	 * Set in the constructor, so getInstance returns the latest constructed activity even before
	 * its onCreate has found any views.
	 */
	static JobSearchActivity mInstance = null;

	private SearchAdapter adapter;
	private List<Search> searchList = new ArrayList<Search>();
	private TextView back;

	public JobSearchActivity() {
		mInstance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_search);

		setView();
		addListener();
		getSearchList();
	}

	public static JobSearchActivity getInstance() {

		return mInstance;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void getSearchList() {

		HelpUtils.loading(JobSearchActivity.this);
		HttpServiceClient.getInstance().searchHistory(
				TApplication.getInstance().token, new Callback<SearchResult>() {

					@Override
					public void success(SearchResult arg0, Response arg1) {

						// The list is cleared before the code check, so a non-"0" answer leaves it
						// empty without changing which of desc or list is visible.
						searchList.clear();

						if ("0".equals(arg0.getCode())) {

							for (int i = 0; i < arg0.getDatas().size(); i++) {
								searchList.add(arg0.getDatas().get(i));

							}

							// With history, the empty-state text is hidden and the clear button is
							// grey and clickable. With none, the text shows and the button turns
							// white and stops taking clicks.
							if (searchList.size() > 0) {
								desc.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								clear.setTextColor(Color.parseColor("#999999"));
								clear.setClickable(true);
							} else {
								clear.setClickable(false);
								clear.setTextColor(Color.parseColor("#ffffff"));
								desc.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							}

						}

						// Runs for every successful HTTP reply, whatever the code, so the list
						// always redraws from the current searchList.
						adapter.notifyDataSetChanged();
						HelpUtils.closeLoading();

					}

					@Override
					public void failure(RetrofitError arg0) {
						// A failed request only hides the spinner; the list keeps its previous
						// contents.
						HelpUtils.closeLoading();
					}
				});
	}

	private void setView() {
		clear = (Button) findViewById(R.id.button1);

		taddress = (TextView) findViewById(R.id.tv_address);
		tppd = (TextView) findViewById(R.id.TextView03);

		selectAddress = (RelativeLayout) findViewById(R.id.rl_address);
		selectPpd = (RelativeLayout) findViewById(R.id.rl_ppd);
		delete = (RelativeLayout) findViewById(R.id.rl_delete);

		after = (RelativeLayout) findViewById(R.id.rl_after);
		below = (RelativeLayout) findViewById(R.id.rl_below);
		

		content = (EditText) findViewById(R.id.editText1);
		
		desc = (TextView) findViewById(R.id.textView2);
		list = (ListView) findViewById(R.id.listView1);

		adapter = new SearchAdapter(JobSearchActivity.this, searchList);
		
		list.setAdapter(adapter);

		back = (TextView) findViewById(R.id.tv_back);
	}

	private void addListener() {

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.loading(JobSearchActivity.this);
				HttpServiceClient.getInstance().cleanQueryHistory(
						TApplication.getInstance().token,
						new Callback<Result>() {

							@Override
							public void success(Result arg0, Response arg1) {

								// On "0" the local list is emptied to match the server and the
								// empty-state text replaces the list.
								if ("0".equals(arg0.getCode())) {
									HelpUtils.initImgSuccessToast(
											JobSearchActivity.this, "清除成功");
									searchList.clear();
									adapter.notifyDataSetChanged();
									desc.setVisibility(View.VISIBLE);
									list.setVisibility(View.GONE);
								}

								HelpUtils.closeLoading();
							}

							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.closeLoading();
							}
						});

			}
		});

		selectPpd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				HelpUtils.skipActivityNoFinsh(JobSearchActivity.this,
						SelectMatchAboveActivity.class);
			}
		});

		// 期望地点
		selectAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				HelpUtils.skipActivityNoFinsh(JobSearchActivity.this,
						SelectCityActivity.class);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// arg2 is the tapped row's position, which indexes searchList directly because the
				// adapter draws from the same list.
				Intent intent = new Intent(JobSearchActivity.this,
						SearchResultActivity.class);
				intent.putExtra("keyword", searchList.get(arg2).getKeywords());
				startActivity(intent);
			}
		});

		// content输入文字后出发执行按钮
		content.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Checking ACTION_DOWN keeps one Enter press from launching the search twice, once
				// on press and once on release.
				if (arg1 == KeyEvent.KEYCODE_ENTER
						&& arg2.getAction() == KeyEvent.ACTION_DOWN) {

					String keyword = content.getText().toString().trim();

					// A keyword that is empty after trimming starts nothing, so pressing Enter on
					// blank or whitespace text does nothing.
					if (!"".equals(keyword) && keyword != null) {

						Intent intent = new Intent(JobSearchActivity.this,
								SearchResultActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
					}
					// Returning false leaves the key event unconsumed, so the EditText still gets
					// its normal Enter handling.
					return false;
				}
				return false;
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Setting empty text fires the TextWatcher below, which switches the header back
				// to the below layout.
				content.setText("");
			}
		});

		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any text shows the after layout; an empty field shows the below layout.
				if (s.length() > 0) {

					below.setVisibility(View.GONE);
					after.setVisibility(View.VISIBLE);
				} else {

					below.setVisibility(View.VISIBLE);
					after.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				

			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}

	/**
	 * Holds the same list object as the activity, so changing searchList and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	public class SearchAdapter extends BaseAdapter {

		Context context;

		private List<Search> searchList = new ArrayList<Search>();

		public SearchAdapter(Context context, List<Search> searchList) {

			this.context = context;
			this.searchList = searchList;
		}

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder myHolder;

			// The first time a row is drawn it is inflated and its TextView is cached in a Holder
			// tag. Recycled rows reuse the cached view and skip findViewById.
			if (convertView == null) {

				myHolder = new Holder();

				convertView = View.inflate(context,
						R.layout.item_search_history, null);

				myHolder.pro = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(myHolder);
			} else {

				myHolder = (Holder) convertView.getTag();
			}

			// Set on every call, so a recycled row always shows the keyword of its current
			// position.
			myHolder.pro.setText(searchList.get(position).getKeywords());

			return convertView;
		}

		class Holder {

			TextView pro;
		}
	}
}
