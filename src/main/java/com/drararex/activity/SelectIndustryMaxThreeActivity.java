/*
 * Lets the user pick up to three sub-industries from a two-pane list and passes them back to the
 * screens that opened it. On create, the top-level categories are fetched into jobList, and then
 * the sub-industries of the first category are fetched into jobList2. Tapping a category in the
 * left list fetches jobList2 again for that category. Tapping a sub-industry copies it into
 * industrys, which the grid shows, and tapping a grid cell removes that pick. Save copies
 * industrys into the static lists of ObjectiveJobActivity and ExpectPositionActivity, stores
 * comma-joined codes in TApplication, then closes.
 */
package com.drararex.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ChildForName;
import com.drararex.entity.Job;
import com.drararex.entity.JobResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 意向行业选择3个
 */
public class SelectIndustryMaxThreeActivity extends BaseActivity {

	private GridView gridView;
	private ListView listView2;
	private TextView save, selectcount;
	private ListView listView;
	private SelectJobAAdapter adapter;
	private SelectJobBAdapter badapter;
	/**
	 * Top-level categories; the same list object is held by adapter, so it must be changed in
	 * place rather than reassigned.
	 */
	private List<Job> jobList = new ArrayList<Job>();
	/**
	 * Sub-industries of the highlighted category; the same list object is held by badapter, so
	 * clearing and refilling it is enough before notifying.
	 */
	private List<Job> jobList2 = new ArrayList<Job>();
	/**
	 * Current picks, at most three, shared by reference with girdApter and read by the save
	 * handler.
	 */
	private List<Job> industrys = new ArrayList<Job>();
	private GridViewAdapter girdApter;
	private RelativeLayout back;
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry_max_three);
		// setView must run first, since addListener and getData both use the views and adapters it
		// creates.
		setView();
		addListener();
		getData();
	}

	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getIntustryA(new Callback<JobResult>() {
			@Override
			public void success(JobResult arg0, Response arg1) {

				// Only code "0" fills the list; on any other code the list stays empty and only
				// the loading indicator is closed.
				if ("0".equals(arg0.getCode())) {
					for (int i = 0; i < arg0.getDatas().size(); i++) {
						jobList.add(arg0.getDatas().get(i));
					}
					// 默认加载第一个一级行业下的子行业
					HttpServiceClient.getInstance().getIntustryB(String.valueOf(arg0.getDatas().get(0).getId()), new Callback<JobResult>() {
						@Override
						public void success(JobResult arg0, Response arg1) {
							if ("0".equals(arg0.getCode())) {
								for (int i = 0; i < arg0.getDatas().size(); i++) {
									jobList2.add(arg0.getDatas().get(i));
								}
								// Refreshes the right list with the first category's children once
								// they arrive.
								badapter.notifyDataSetChanged();
							}
						}

						@Override
						public void failure(RetrofitError arg0) {

						}
					});
					// The first category is highlighted at once, before its sub-industries arrive;
					// the adapter colours the row whose position equals selectItem.
					adapter.setSelectItem(0);
					adapter.notifyDataSetChanged();
				}
				// Loading closes after the category response; the sub-industry request runs
				// without the indicator.
				HelpUtils.closeLoading();
			}

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
	}

	private void setView() {
		selectcount = (TextView) findViewById(R.id.count);
		gridView = (GridView) findViewById(R.id.gridView1);
		save = (TextView) findViewById(R.id.tv_save);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView = (ListView) findViewById(R.id.listView1);
		badapter = new SelectJobBAdapter(this, jobList2);
		adapter = new SelectJobAAdapter(this, jobList);
		listView2.setAdapter(badapter);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		girdApter = new GridViewAdapter(this, industrys);
		gridView.setAdapter(girdApter);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			private String Code = "", name = "";

			@Override
			public void onClick(View v) {
				// A target screen is updated only when both its static list and its adapter are
				// non-null.
				if (ObjectiveJobActivity.industryList != null && ObjectiveJobActivity.industryAdapter != null) {
					ObjectiveJobActivity.industryList.clear();
					for (int i = 0; i < industrys.size(); i++) {
						ChildForName child = new ChildForName();
						child.setName(industrys.get(i).getName());
						child.setTitle(industrys.get(i).getTitle());
						child.setId(industrys.get(i).getId());
						ObjectiveJobActivity.industryList.add(child);
						// Codes are joined with a trailing comma, for example codes A and B give
						// "A,B,".
						Code += industrys.get(i).getCode() + ",";
					}
					ObjectiveJobActivity.industryAdapter.notifyDataSetChanged();
					TApplication.getInstance().OJA_WANT_INDUSTRY = Code;
				}

				if (ExpectPositionActivity.industryList != null && ExpectPositionActivity.industryAdapter != null) {
					ExpectPositionActivity.industryList.clear();
					// Code is reset here so the second target gets only the codes from its own
					// loop, not the ones appended for the first target.
					Code = "";
					for (int i = 0; i < industrys.size(); i++) {
						ChildForName child = new ChildForName();
						child.setName(industrys.get(i).getName());
						child.setTitle(industrys.get(i).getTitle());
						child.setId(industrys.get(i).getId());
						ExpectPositionActivity.industryList.add(child);
						Code += industrys.get(i).getCode() + ",";
					}
					ExpectPositionActivity.industryAdapter.notifyDataSetChanged();
					TApplication.getInstance().EXPECT_INDUSTRY = Code;
				}
				// The screen closes whether or not either target was updated.
				finish();

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the grid position, which equals the index in industrys because the grid
				// adapter reads that same list.
				industrys.remove(arg2);
				girdApter.notifyDataSetChanged();
				selectcount.setText(String.valueOf(industrys.size()));
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// ishave is kept on the listener and set back to false in the duplicate branch, so
			// each click starts with it false.
			private boolean ishave = false;

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String name = jobList2.get(arg2).getName();
				// The limit is checked first, so a fourth pick shows the limit toast even if it
				// would also be a duplicate.
				if (industrys.size() < 3) {
					for (int i = 0; i < industrys.size(); i++) {
						// Duplicates are found by name, not by code.
						if (name.equals(industrys.get(i).getName())) {
							ishave = true;
						}
					}
					if (!ishave) {
						// Only the name and code are copied into the new Job; the save handler
						// also reads its id and title, which this step doesn't set.
						Job job = new Job();
						job.setName(jobList2.get(arg2).getName());
						job.setCode(jobList2.get(arg2).getCode());
						industrys.add(job);
						girdApter.notifyDataSetChanged();
					} else {
						HelpUtils.initImgErrorToast(SelectIndustryMaxThreeActivity.this, "重复选项");
						ishave = false;
					}
					selectcount.setText(String.valueOf(industrys.size()));
				} else {
					HelpUtils.initImgErrorToast(SelectIndustryMaxThreeActivity.this, "最多只能添加三项");
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tapped category's id is sent as the parent id for the sub-industry request.
				String parentId = String.valueOf(jobList.get(arg2).getId());
				HttpServiceClient.getInstance().getIntustryB(parentId, new Callback<JobResult>() {
					@Override
					public void success(JobResult arg0, Response arg1) {
						if ("0".equals(arg0.getCode())) {
							// The list is cleared only on success, so a failed request leaves the
							// previous sub-industries on screen.
							jobList2.clear();
							for (int i = 0; i < arg0.getDatas().size(); i++) {
								jobList2.add(arg0.getDatas().get(i));
							}
							badapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError arg0) {

					}
				});
				// The highlight moves at once, while jobList2 still holds the old category's items
				// until the response arrives.
				adapter.setSelectItem(arg2);
				badapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adapter for the left list of categories: the row at selectItem gets a white background and
	 * every other row gets light grey; with -1 no row is highlighted.
	 */
	public class SelectJobAAdapter extends BaseAdapter {
		Context c;
		private List<Job> jobList = new ArrayList<Job>();
		private int selectItem = -1;

		public SelectJobAAdapter(Context c, List<Job> jobList) {
			this.c = c;
			this.jobList = jobList;
		}

		@Override
		public int getCount() {
			return jobList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; the click handlers index the activity's
			// lists directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			// A new row gets its views looked up once and stored in a Holder tag; a recycled row
			// reuses that tag.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_provinces, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList.get(position).getName());
			if (position == selectItem) {
				myHolder.bg.setBackgroundColor(Color.WHITE);
			} else {
				myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			return convertView;
		}

		class Holder {
			TextView pro;
			RelativeLayout bg;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Adapter for the right list of sub-industries, showing each name; the check image is looked
	 * up but not changed here.
	 */
	public class SelectJobBAdapter extends BaseAdapter {
		Context c;
		private List<Job> jobList2 = new ArrayList<Job>();
		private LayoutInflater inflater;

		public SelectJobBAdapter(Context c, List<Job> jobList2) {
			this.jobList2 = jobList2;
			this.c = c;
		}

		@Override
		public int getCount() {
			return jobList2.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_city, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList2.get(position).getName());
			return convertView;
		}

		class Holder {
			TextView pro;
			ImageView cheak;
		}
	}

	/**
	 * Adapter for the grid of picks; getView inflates a new view on every call instead of reusing
	 * convertView.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private List<Job> industrys = new ArrayList<Job>();
		Context c;

		public GridViewAdapter(Context c, List<Job> industrys) {
			this.c = c;
			this.industrys = industrys;
		}

		@Override
		public int getCount() {
			return industrys.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(c, R.layout.item_select_more_industry, null);
			TextView name = (TextView) view.findViewById(R.id.textView1);
			name.setText(industrys.get(position).getName());
			return view;
		}

	}

}
