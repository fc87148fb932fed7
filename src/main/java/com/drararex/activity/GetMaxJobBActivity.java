/*
 * Two-level job picker: the left list shows the categories under the id passed in the intent, and
 * tapping one loads its jobs into the right list. Tapping a job adds it to the shared
 * TApplication.selectJob list, shown in the grid, where a tap removes it. Save copies the picks
 * into whichever of ObjectiveJobActivity or ExpectPositionActivity has its static list and adapter
 * set, then clears the picks and closes this screen and GetMaxJobAActivity. Back only refreshes
 * GetMaxJobAActivity's grid and count, so the picks carry over.
 */
package com.drararex.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class GetMaxJobBActivity extends BaseActivity {
	private ListView listView; 
	private List<Job> jobList = new ArrayList<Job>();
	/**
	 * Each adapter keeps a reference to the activity's own list, so code here edits jobList,
	 * jobList2 or selectJob and then calls notifyDataSetChanged on the matching adapter.
	 */
	private SelectJobAAdapter adapter;
	private String id = "";
	private ListView listView2; 
	private List<Job> jobList2 = new ArrayList<Job>();
	private SelectJobBAdapter badapter;
	private RelativeLayout back; 
	private GridView gridView;
	private GridViewAdapter girdApter;
	private TextView selectcount; 
	private TextView save; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_max_job_b);	
		id = getIntent().getStringExtra("id");
		setView();
		addListener();
		// getData runs after setView because its callbacks call notifyDataSetChanged on adapters
		// that setView creates.
		getData();
	}
	@Override
	protected void onResume() {
		// selectJob lives in TApplication and other screens can change it, so the count is re-read
		// each time this screen returns to the front.
		selectcount.setText(TApplication.selectJob.size()+"");
		super.onResume();
	}
	/**
	 * Two chained requests: the first fills the left list, then, if it returned anything, a second
	 * request for the first category's id fills the right list. A response whose code is not "0",
	 * or a failed request, leaves both lists as they were.
	 */
	private void getData() {
		
		HttpServiceClient.getInstance().getJobBC(id,new Callback<JobResult>() {
			@Override
			public void success(JobResult jobResult, Response arg1) {
				if ("0".equals(jobResult.getCode())) {

					for (int i = 0; i < jobResult.getDatas().size(); i++) {
						jobList.add(jobResult.getDatas().get(i));
					}
					// Loads the right-hand list for the first category so it is filled on entry, if
					// there is one.
					if (!jobResult.getDatas().isEmpty()) {
						HttpServiceClient.getInstance().getJobBC(jobResult.getDatas().get(0).getId()+"",new Callback<JobResult>() {
							@Override
							public void success(JobResult jobResult2, Response arg1) {
								if ("0".equals(jobResult2.getCode())) {
									for (int i = 0; i < jobResult2.getDatas().size(); i++) {
										jobList2.add(jobResult2.getDatas().get(i));
									}
									badapter.notifyDataSetChanged();

								}
							}

							@Override
							public void failure(RetrofitError arg0) {}

						});
					}
					// Highlights row 0 as soon as the categories arrive, while the right list's
					// request may still be pending; with no categories, no row matches index 0, so
					// nothing is highlighted.
					adapter.setSelectItem(0);
					adapter.notifyDataSetChanged();	
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
			}
		});
	}

	private void setView() { 
		selectcount = (TextView) findViewById(R.id.count);
		save = (TextView) findViewById(R.id.tv_save);
		gridView = (GridView) findViewById(R.id.gridView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView = (ListView) findViewById(R.id.listView1);
		badapter = new SelectJobBAdapter(this,jobList2);
		adapter = new SelectJobAAdapter(this,jobList);
		listView2.setAdapter(badapter);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		girdApter = new GridViewAdapter(this,TApplication.selectJob);
		gridView.setAdapter(girdApter);
	}

	private void addListener() { 
		save.setOnClickListener(new OnClickListener(){
			// Field of the listener, so it keeps its value between clicks. It becomes the selected
			// codes joined with a comma after each one, e.g. codes "a" and "b" give "a,b,".
			private String Code = "";
			@Override
			public void onClick(View v) {
				int i = 0;
				if(ObjectiveJobActivity.positionList != null
						&& ObjectiveJobActivity.jobAdapter != null){
					// The target list is cleared and rebuilt from the current picks, so it ends up
					// holding exactly what was selected here, in the same order.
					ObjectiveJobActivity.positionList.clear();
					for(i = 0; i < TApplication.selectJob.size(); i++){
						ChildForName child = new ChildForName();
						child.setTitle(TApplication.selectJob.get(i).getName());
						child.setName(TApplication.selectJob.get(i).getName());
						child.setId(TApplication.selectJob.get(i).getId());
						ObjectiveJobActivity.positionList.add(child);
						Code +=  TApplication.selectJob.get(i).getCode() + ",";
					}
					TApplication.getInstance().OJA_WANT_JOB = Code;
					ObjectiveJobActivity.jobAdapter.notifyDataSetChanged();
				}
				if(ExpectPositionActivity.positionList != null
						&& ExpectPositionActivity.jobAdapter != null){
					ExpectPositionActivity.positionList.clear();
					// Reset so this string holds only the codes added in the loop below.
					Code = "";
					for(i = 0; i < TApplication.selectJob.size(); i++){
						ChildForName child = new ChildForName();
						child.setTitle(TApplication.selectJob.get(i).getName());
						child.setName(TApplication.selectJob.get(i).getName());
						child.setId(TApplication.selectJob.get(i).getId());
						ExpectPositionActivity.positionList.add(child);
						Code +=  TApplication.selectJob.get(i).getCode() + ",";
					}
					TApplication.getInstance().EXPECT_POSITION = Code;
					ExpectPositionActivity.jobAdapter.notifyDataSetChanged();
				}
				// Clears the picks only after both targets have been filled; clearing first would
				// leave them empty.
				TApplication.selectJob.clear();
				GetMaxJobAActivity.mInstance.finish();
				finish();
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The grid's position indexes selectJob directly, since GridViewAdapter shows that
				// same list in order.
				TApplication.selectJob.remove(position);
				girdApter.notifyDataSetChanged();
				selectcount.setText(TApplication.selectJob.size()+"");
			}
		});
		listView2.setOnItemClickListener(new OnItemClickListener() {
			// Set when a match is found and reset only on the duplicate branch, so it is false
			// again before the next tap.
			private boolean ishave = false;
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String name = jobList2.get(position).getTitle();
				// Only three picks are allowed. With two picks X and Y, tapping Z adds it and the
				// count shows 3; any later tap shows the limit toast and adds nothing.
				if(TApplication.selectJob.size()<3){
					for(int i = 0;i<TApplication.selectJob.size();i++){
						// A job counts as a duplicate when its title equals the name of a pick,
						// because a new pick stores the title as its name.
						if(name.equals(TApplication.selectJob.get(i).getName())){
							ishave = true;
						}
					}
					if(!ishave){
						// Only name and code are copied into the new pick; Save later reads these
						// fields back out of it.
						Job job = new Job();
						job.setName(jobList2.get(position).getTitle());
						job.setCode(jobList2.get(position).getCode());
						TApplication.selectJob.add(job);
						girdApter.notifyDataSetChanged();
					}else{
						HelpUtils.initImgErrorToast(GetMaxJobBActivity.this, "重复选项");
						ishave = false;
					}
					selectcount.setText(TApplication.selectJob.size()+"");
				}else{
					HelpUtils.initImgErrorToast(GetMaxJobBActivity.this, "最多只能添加三项");
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// This local id shadows the activity's intent id; it is the clicked category's id.
				String id = jobList.get(position).getId() + "";
				HttpServiceClient.getInstance().getJobBC(id,new Callback<JobResult>() {
					@Override
					public void success(JobResult jobResult2, Response arg1) {
						if ("0".equals(jobResult2.getCode())) {
							// The right list is replaced only after a successful response; until
							// then it keeps the previous category's jobs.
							jobList2.clear();
							for (int i = 0; i < jobResult2.getDatas().size(); i++) {
								jobList2.add(jobResult2.getDatas().get(i));
							}
							badapter.notifyDataSetChanged();

						}
					}

					@Override
					public void failure(RetrofitError arg0) {

					}

				});
				// The highlight moves straight away, without waiting for the request started
				// above.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();		
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// GetMaxJobAActivity exposes its grid adapter and count view as static fields;
				// they are refreshed here because the picks may have changed on this screen.
				GetMaxJobAActivity.girdApter.notifyDataSetChanged();
				GetMaxJobAActivity.selectcount.setText(TApplication.selectJob.size()+"");
				finish();
			}
		});
	}
	public class SelectJobAAdapter extends BaseAdapter{
		Context c;
		private List<Job> jobList = new ArrayList<Job>();
		/**
		 * -1 matches no position, so no row is highlighted until setSelectItem is called.
		 */
		private int selectItem = -1;
		public SelectJobAAdapter(Context c,List<Job> jobList) {
			this.c = c;
			this.jobList = jobList;
		}

		@Override
		public int getCount() {
			return jobList.size();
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
			// Holder caches the row's views in the view's tag, so a recycled row skips the
			// findViewById lookups.
			Holder myHolder = null;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_provinces, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				convertView.setTag(myHolder);

			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList.get(position).getTitle());
			//设置背景颜色
			if(position == selectItem){
				myHolder.bg.setBackgroundColor(Color.WHITE);
			}else{
				myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			return convertView;
		}
		class Holder {
			TextView pro;
			RelativeLayout bg;
		}
		// 设置选择的Item
		public void setSelectItem(int item) {
			selectItem = item;
		}
	}
	public class SelectJobBAdapter extends BaseAdapter{
		Context c;
		private List<Job> jobList2 = new ArrayList<Job>();
		/**
		 * Stays -1 unless setSelectItem is called; at -1 no row matches, so every check icon is
		 * hidden.
		 */
		private int selectItem = -1;
		private LayoutInflater inflater;
		public SelectJobBAdapter(Context c,List<Job> jobList) {
			this.jobList2 = jobList;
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
			Holder myHolder = null;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_city, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(myHolder);

			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList2.get(position).getTitle());
			// Visibility is set on both branches because a recycled row may still show the icon
			// from its last position.
			if(position == selectItem){
				myHolder.cheak.setVisibility(View.VISIBLE);
			}else{
				myHolder.cheak.setVisibility(View.GONE);
			}
			return convertView;
		}
		class Holder {
			TextView pro;
			ImageView cheak;
		}
		// 设置选择的Item
		public void setSelectItem(int item) {
			selectItem = item;
		}
	}
	public class GridViewAdapter extends BaseAdapter {
		Context c;
		/**
		 * Holds the same list object as TApplication.selectJob, so adds and removes made elsewhere
		 * show up after notifyDataSetChanged.
		 */
		private List<Job> selectJob = new ArrayList<Job>();

		public GridViewAdapter(Context c,List<Job> selectJob) {
			this.c = c;
			this.selectJob = selectJob;
		}

		@Override
		public int getCount() {
			return selectJob.size();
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
			// A new view is inflated on every call and convertView is ignored; the grid holds at
			// most three picks.
			View view = View.inflate(c, R.layout.item_select_more_industry, null);
			TextView name = (TextView) view.findViewById(R.id.textView1);
			name.setText(selectJob.get(position).getName());
			return view;
		}

	}

}
