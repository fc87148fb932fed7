/*
 * Shows a paged list of job search results with a filter panel over it; the filter values live on
 * the TApplication singleton. onCreate reads the keyword and a mode flag from the intent, binds
 * the views, wires the listeners and loads the first page through getItem. getItem picks one of
 * two HttpServiceClient requests by the static state field. Each response is added to queryList,
 * the same list object the SearchAdapter draws, so each change ends with notifyDataSetChanged. A
 * reload sets start to 0, which makes the success handler clear the list first, while pulling from
 * the end moves start forward one page; clear and onDestroy reset the shared filter values.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drararex.entity.QueryResult;
import com.drararex.entity.Querys;
import com.drararex.layout.RoundProgressBar;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResultActivity extends BaseActivity {
	private RelativeLayout del, reset;
	/**
	 * Public and static, so these labels can be reached without a reference to this activity; they
	 * point at the views of whichever instance last ran setView.
	 */
	public static TextView tRecord;
	public static TextView tExper;
	private ImageView imageSelect;
	RelativeLayout bg;
	/**
	 * 点击的类型(1、点击个性化推荐，其他、点击职位搜索)
	 */
	public static int state = 0;
	public static TextView tCity, tJob, tIntustry;
	private Button dis;
	private PullToRefreshListView listview;
	private LinearLayout select;
	private RelativeLayout left, right, back, shaixuan, result;
	private TextView textSelect, tvleft, tvright;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is missing; the ok
	 * button later replaces it with the trimmed input text.
	 */
	private String keyword = "";
	private List<Querys> queryList = new ArrayList<Querys>();
	/**
	 * Offset of the first row asked for. A value of 0 means a fresh first page, and its response
	 * replaces the list instead of adding to it.
	 */
	int start = 0;
	/**
	 * Page size, and also the step added to start when loading more: with 10, the third page is
	 * asked for with start 20.
	 */
	int length = 10;
	/**
	 * Set by the refresh listener, then read and reset by GetDataTask to choose between reloading
	 * and fetching the next page.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	private TextView content;// 输入关键字
	private RelativeLayout ok;
	// 筛选项
	private RelativeLayout selectMatchAbove, selectSendTime, selectWorkType,
			selectexper, selectMoney, selectFristRecord, selectJob,
			selectIndustry, selectCity;
	public static TextView tMatchAbove, tSendTime, tWorkType, tMoney;;

	/**
	 * Built in setView around queryList itself, not a copy.
	 */
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		// Defaults to -1 when the extra is absent, so any caller that omits it gets the plain
		// search branch in getItem.
		state = intent.getIntExtra("state", -1);

		setView();

		addListener();

		getItem();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Resetting the job filter and calling clear means the next search screen starts with no
		// filters set.
		TApplication.getInstance().JOB_SEARCH_JOB = "";
		clear();
		super.onDestroy();
	}

	/**
	 * 搜索匹配职位
	 */
	private void getItem() {
		// Both branches send the same token, paging values, keyword, sort order and filters. They
		// differ only in the endpoint and the job filter: Match_JOB in recommendation mode,
		// JOB_SEARCH_JOB otherwise.
		if (1 == state) {// 点击的个性化推荐
			HttpServiceClient.getInstance().getSuggestExpectJobs(
					TApplication.getInstance().token, start, length, keyword,
					TApplication.getInstance().JOB_SEARCH_SORTBY,
					TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE,
					TApplication.getInstance().Match_JOB,
					TApplication.getInstance().JOB_SEARCH_EXPER,
					TApplication.getInstance().JOB_SEARCH_RECORD,
					TApplication.getInstance().JOB_SEARCH_MONEY,
					TApplication.getInstance().JOB_SEARCH_WORKTYPE,
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE,
					TApplication.getInstance().JOB_SEARCH_SENDTIME,
					TApplication.getInstance().JOB_SEARCH_INDUSTRY,
					new Callback<QueryResult>() {

						// A failed request leaves the list and the empty view as they were.
						@Override
						public void failure(RetrofitError error) {

						}

						@Override
						public void success(QueryResult response, Response rawResponse) {
							// Old rows are dropped only when the request was for the first page,
							// so a reload replaces the list while a next-page load appends to it.
							if (start == 0) {
								queryList.clear();
								adapter.notifyDataSetChanged();
							}
							// Only response code "0" adds rows or changes the empty view; any
							// other code leaves the list as it stands after the clear above.
							if ("0".equals(response.getCode())) {
								if (response.getDatas().getJobs() != null
										&& response.getDatas().getJobs()
												.size() != 0) {
									bg.setVisibility(View.GONE);
									for (int i = 0; i < response.getDatas()
											.getJobs().size(); i++) {
										queryList.add(response.getDatas()
												.getJobs().get(i));
									}

									adapter.notifyDataSetChanged();
								} else {
									adapter.notifyDataSetChanged();
									// An empty page with start above 0 means paging has run past
									// the last result, so a toast shows and the rows stay. An
									// empty first page shows the empty view bg instead.
									if (start != 0) {
										Toast.makeText(
												SearchResultActivity.this,
												"已无更多数据加载", Toast.LENGTH_LONG).show();
									} else {
										bg.setVisibility(View.VISIBLE);
									}
								}

							}
						}
					});

		} else {
			// Same handling as the recommendation branch, but against the plain search endpoint
			// and the JOB_SEARCH_JOB filter.
			HttpServiceClient.getInstance().getSearchResult(
					TApplication.getInstance().token, start, length, keyword,
					TApplication.getInstance().JOB_SEARCH_SORTBY,
					TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE,
					TApplication.getInstance().JOB_SEARCH_JOB,
					TApplication.getInstance().JOB_SEARCH_EXPER,
					TApplication.getInstance().JOB_SEARCH_RECORD,
					TApplication.getInstance().JOB_SEARCH_MONEY,
					TApplication.getInstance().JOB_SEARCH_WORKTYPE,
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE,
					TApplication.getInstance().JOB_SEARCH_SENDTIME,
					TApplication.getInstance().JOB_SEARCH_INDUSTRY,
					new Callback<QueryResult>() {

						@Override
						public void failure(RetrofitError error) {

						}

						@Override
						public void success(QueryResult response, Response rawResponse) {
							if (start == 0) {
								queryList.clear();
								adapter.notifyDataSetChanged();
							}
							if ("0".equals(response.getCode())) {
								if (response.getDatas().getJobs() != null
										&& response.getDatas().getJobs()
												.size() != 0) {
									bg.setVisibility(View.GONE);
									for (int i = 0; i < response.getDatas()
											.getJobs().size(); i++) {
										queryList.add(response.getDatas()
												.getJobs().get(i));
									}

									adapter.notifyDataSetChanged();
								} else {
									adapter.notifyDataSetChanged();
									if (start != 0) {
										Toast.makeText(
												SearchResultActivity.this,
												"已无更多数据加载", Toast.LENGTH_LONG).show();
									} else {
										bg.setVisibility(View.VISIBLE);
									}

								}

							}
						}
					});
		}
	}

	private void setView() {
		textSelect = (TextView) findViewById(R.id.tv_select_icon);
		imageSelect = (ImageView) findViewById(R.id.iv_select_icon);
		bg = (RelativeLayout) findViewById(R.id.rl_null);
		del = (RelativeLayout) findViewById(R.id.rl_delete);
		reset = (RelativeLayout) findViewById(R.id.rl_reset);
		selectMatchAbove = (RelativeLayout) findViewById(R.id.rl_matchabove);
		tMatchAbove = (TextView) findViewById(R.id.tv_matchabove);
		selectSendTime = (RelativeLayout) findViewById(R.id.rl_sendtime);
		tSendTime = (TextView) findViewById(R.id.tv_sendtime);
		selectWorkType = (RelativeLayout) findViewById(R.id.rl_worktype);
		tWorkType = (TextView) findViewById(R.id.tv_worktype);
		tMoney = (TextView) findViewById(R.id.tv_money);
		selectMoney = (RelativeLayout) findViewById(R.id.rl_want_money);
		tRecord = (TextView) findViewById(R.id.tv_record);
		selectFristRecord = (RelativeLayout) findViewById(R.id.rl_frist_record);
		tExper = (TextView) findViewById(R.id.tv_exper);
		selectexper = (RelativeLayout) findViewById(R.id.rl_jingyan);
		content = (TextView) findViewById(R.id.et_content);
		content.setText(keyword);
		shaixuan = (RelativeLayout) findViewById(R.id.rl_shaixuan);
		result = (RelativeLayout) findViewById(R.id.rl_result);
		ok = (RelativeLayout) findViewById(R.id.ok);
		tJob = (TextView) findViewById(R.id.TextView05);
		selectJob = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		tIntustry = (TextView) findViewById(R.id.TextView011);
		selectIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
		tCity = (TextView) findViewById(R.id.tv_city);
		selectCity = (RelativeLayout) findViewById(R.id.select_city);
		dis = (Button) findViewById(R.id.btn_dissmiss);
		// The city and match-threshold labels show values that may already be set in TApplication
		// before this screen opens.
		tCity.setText(TApplication.getInstance().JOB_SEARCH_ADDRESS);
		tMatchAbove.setText(TApplication.getInstance().JOB_SEARCH_MATCHABOVE);
		select = (LinearLayout) findViewById(R.id.select);
		tvleft = (TextView) findViewById(R.id.tv_left);
		tvright = (TextView) findViewById(R.id.tv_right);
		left = (RelativeLayout) findViewById(R.id.rl_left);
		right = (RelativeLayout) findViewById(R.id.rl_right);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listview = (PullToRefreshListView) findViewById(R.id.listView1);
		// BOTH turns on pulling from the start (reload) and from the end (next page); the refresh
		// listener tells them apart.
		listview.setMode(Mode.BOTH);
		adapter = new SearchAdapter(this, queryList);
		listview.setAdapter(adapter);
	}

	/**
	 * 添加各项监听
	 */
	private void addListener() {
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull direction only sets a flag; GetDataTask reads it to decide whether
				// start goes back to 0 or moves forward by length.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}

			}
		});

		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the input text; keyword keeps its old value until ok is pressed.
				content.setText("");
			}
		});

		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the filter values and labels without sending a request; the cleared
				// filters apply at the next getItem call.
				clear();
			}
		});

		selectMatchAbove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each filter screen opens with this activity kept beneath it. A choice made there
				// reaches the search through TApplication the next time getItem runs.
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectMatchAboveActivity.class);
			}
		});

		selectSendTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectSendTimeActivity.class);
			}
		});

		selectWorkType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectWorkTypeActivity.class);
			}
		});

		selectMoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						WantHowMuchMoneyActivity.class);
			}
		});

		selectFristRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						FristRecordActivity.class);
			}
		});

		selectexper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectExperienceActivity.class);
			}
		});

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new keyword or filter asks for the first page again.
				keyword = content.getText().toString().trim();
				start = 0;
				getItem();
				shaixuan.setVisibility(View.GONE);
				result.setVisibility(View.VISIBLE);
				// Called after the request so the filter icon shows whether any filter value is
				// now set.
				setMenu();
			}
		});
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the keyword field closes this screen and clears JobSearchActivity's
				// input, address and match-threshold choice, along with their shared codes. The
				// null checks skip any of those static views that is not set.
				finish();
				if (JobSearchActivity.content != null) {
					JobSearchActivity.getInstance().content.setText("");
					JobSearchActivity.getInstance().content.requestFocus();
				}
				if (JobSearchActivity.taddress != null) {
					JobSearchActivity.taddress.setText("工作地点");
					TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE = "";
					TApplication.getInstance().JOB_SEARCH_ADDRESS = "";
				}

				if (JobSearchActivity.tppd != null) {
					JobSearchActivity.tppd.setText("");
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE = "";
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE = "";
				}

			}
		});

		selectJob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						GetJobListAActivity.class);
			}
		});
		selectIndustry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectIndustryActivity.class);
			}
		});
		selectCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SearchResultActivity.this,
						SelectCityActivity.class);
			}
		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				result.setVisibility(View.VISIBLE);
				shaixuan.setVisibility(View.GONE);

			}
		});
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				result.setVisibility(View.GONE);
				shaixuan.setVisibility(View.VISIBLE);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// 列表带有下拉刷新头部，位置需减一
				Intent intent = new Intent(SearchResultActivity.this,
						JobDetailsActivity.class);
				// Example: tapping the first result arrives as position 1 and reads queryList
				// index 0.
				intent.putExtra("jobid", queryList.get(position - 1).getJobid());
				intent.putExtra("money",
						queryList.get(position - 1).getAnnualSalary());
				startActivity(intent);

			}
		});
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights the left tab and greys the right one.
				left.setBackgroundResource(R.drawable.search_sel);
				right.setBackgroundResource(R.drawable.search_nol);
				tvleft.setTextColor(Color.parseColor("#555555"));
				tvright.setTextColor(Color.parseColor("#B6B6B6"));
				// 0 and 1 pick the server sort order of the left and right tabs. The first page
				// is requested again with the new order.
				TApplication.getInstance().JOB_SEARCH_SORTBY = 0;
				start = 0;
				getItem();
			}
		});

		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				right.setBackgroundResource(R.drawable.search_sel);
				left.setBackgroundResource(R.drawable.search_nol);
				tvleft.setTextColor(Color.parseColor("#B6B6B6"));
				tvright.setTextColor(Color.parseColor("#555555"));
				// Sort order 1 belongs to the right tab; start goes back to 0 so the list is
				// reloaded in the new order.
				TApplication.getInstance().JOB_SEARCH_SORTBY = 1;
				start = 0;
				getItem();
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back also closes JobSearchActivity when an instance exists, so both screens
				// leave together.
				if (JobSearchActivity.getInstance() != null) {
					JobSearchActivity.getInstance().finish();
				}
				finish();
			}
		});
	}

	/**
	 * 如果用户设置的有一些搜索的筛选条件（如：城市等等） 修改显示已筛选的图标的字
	 */
	protected void setMenu() {

		// The icon is grey only when every filter code is empty; any one non-empty value switches
		// it to the main colour. The display texts JOB_SEARCH_ADDRESS and JOB_SEARCH_MATCHABOVE
		// are not checked, only their codes.
		if ("".equals(TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_JOB)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_EXPER)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_RECORD)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_MONEY)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_WORKTYPE)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_SENDTIME)
				&& "".equals(TApplication.getInstance().JOB_SEARCH_INDUSTRY)) {
			textSelect.setTextColor(Color.parseColor("#B0B0B0"));
			imageSelect
					.setBackgroundResource(R.drawable.nav_jobsearch_screened_icon_g);
		} else {
			textSelect.setTextColor(getResources().getColor(R.color.maincolor));
			imageSelect
					.setBackgroundResource(R.drawable.nav_jobsearch_screened_icon);
		}
	}

	/**
	 * 清除各筛选项的选择的值
	 */
	protected void clear() {

		// Labels and shared values are reset together so the panel never shows a filter that is no
		// longer applied; address and match threshold each have both a display text and a code to
		// clear.
		tCity.setText("");
		tIntustry.setText("");
		tJob.setText("");
		tExper.setText("");
		tRecord.setText("");
		tMoney.setText("");
		tWorkType.setText("");
		tSendTime.setText("");
		tMatchAbove.setText("");
		TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE = "";
		TApplication.getInstance().JOB_SEARCH_ADDRESS = "";
		TApplication.getInstance().JOB_SEARCH_INDUSTRY = "";
		TApplication.getInstance().JOB_SEARCH_EXPER = "";
		TApplication.getInstance().JOB_SEARCH_RECORD = "";
		TApplication.getInstance().JOB_SEARCH_MONEY = "";
		TApplication.getInstance().JOB_SEARCH_WORKTYPE = "";
		TApplication.getInstance().JOB_SEARCH_SENDTIME = "";
		TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE = "";
		TApplication.getInstance().JOB_SEARCH_MATCHABOVE = "";
		TApplication.getInstance().JOB_SEARCH_JOB = "";
	}

	/**
	 * Runs the reload or next-page choice off the UI thread, sleeps about one second, then stops
	 * the pull indicator in onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Querys>> {

		@Override
		protected List<Querys> doInBackground(Void... params) {
			try {
				if (fromTop) {
					// A pull from the top goes back to offset 0, so the success handler replaces
					// the rows.
					start = 0;
					getItem();
					fromTop = false;
				}
				if (fromEnd) {
					// Example: on the second pull from the end, start moves from 10 to 20 before
					// the request.
					start += length;
					getItem();
					fromEnd = false;
				}
				Thread.sleep(1000);
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, is only logged, and the list is
				// still returned.
				Log.e("--", e.getMessage());
			}
			// The shared list is returned, but onPostExecute uses it only to pass to the
			// superclass.
			return queryList;
		}

		@Override
		protected void onPostExecute(List<Querys> result) {
			// Ends the pull animation whichever direction started it.
			listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 
	 * 搜索结果适配器
	 * 
	 */
	public class SearchAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this initial list with the reference passed in, so the adapter
		 * reads the activity's queryList directly.
		 */
		private List<Querys> queryList = new ArrayList<Querys>();
		Context c;

		public SearchAdapter(Context c, List<Querys> queryList) {
			this.c = c;
			this.queryList = queryList;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The row count follows the shared list, so additions in getItem appear once
			// notifyDataSetChanged runs.
			return queryList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, and getItemId returns 0; the item click handler reads rows from
			// queryList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			// A new row is inflated and its views are looked up only once; recycled rows reuse the
			// Holder stored as the view's tag.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_collection_job,
						null);
				myHolder.name = (TextView) convertView
						.findViewById(R.id.job_name);
				myHolder.money = (TextView) convertView
						.findViewById(R.id.tv_money);
				myHolder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				myHolder.workage = (TextView) convertView
						.findViewById(R.id.tv_workage);
				myHolder.publishtime = (TextView) convertView
						.findViewById(R.id.tv_publishtime);
				myHolder.companyname = (TextView) convertView
						.findViewById(R.id.tv_companyname);
				myHolder.bar = (RoundProgressBar) convertView
						.findViewById(R.id.imageView1);
				myHolder.tag = (TextView) convertView
						.findViewById(R.id.TextView04);
				myHolder.tagIcon = (ImageView) convertView
						.findViewById(R.id.imageView4);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}

			myHolder.name.setText(queryList.get(position).getTitle());
			myHolder.money
					.setText(queryList.get(position).getAnnualSalary());
			// Only the first address of the job is shown.
			myHolder.address.setText(queryList.get(position).getAddress()
					.get(0));
			myHolder.workage.setText(queryList.get(position).getWorkage());
			myHolder.publishtime.setText(queryList.get(position).getUpdatetime());
			myHolder.companyname.setText(queryList.get(position).getCompany()
					.getName());
			// The int field drops any fraction, so 89.7 becomes 89 and falls in the 80 to 89 band.
			int count = queryList.get(position).getMatchdegree();
			// A job flagged as having no match degree hides the ring and shows the unmatched tag.
			// Otherwise the ring is coloured by band: 90 to 100, 80 to 89, 70 to 79, then 69 and
			// below. For example, 75 gets the third colour and the ring is filled to 75.
			if (queryList.get(position).isNomatchdegree()) {
				myHolder.bar.setVisibility(View.GONE);
				myHolder.tagIcon.setVisibility(View.VISIBLE);
				myHolder.tag.setText("未匹配");
			} else {
				myHolder.bar.setVisibility(View.VISIBLE);
				myHolder.tagIcon.setVisibility(View.GONE);
				// The tag text is emptied because a recycled row may still carry the unmatched
				// text from an earlier job.
				myHolder.tag.setText("");
				if (count >= 90 && count <= 100) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#37C6C1"));
				} else if (count >= 80 && count <= 89) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FE999B"));
				} else if (count >= 70 && count <= 79) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FFC147"));
				} else if (count <= 69) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#DADADA"));
				}
				myHolder.bar.setProgress(count);
			}

			return convertView;
		}

		/**
		 * Caches the child views of one row so getView can skip findViewById on recycled rows.
		 */
		class Holder {
			TextView name, money, address, workage, publishtime, companyname,
					tag;
			ImageView iv, tagIcon;
			RoundProgressBar bar;

		}

	}

}
