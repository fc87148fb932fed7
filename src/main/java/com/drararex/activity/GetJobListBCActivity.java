/*
 * Two-pane job picker: the left list holds the sub-categories of the parent id passed in, and the
 * right list holds the children of the highlighted left entry. On start, getData loads the left
 * list, highlights its first entry and fetches that entry's children. Tapping a left entry moves
 * the highlight and reloads the right list. Tapping a right entry writes its title and id into
 * static views and fields of other activities and TApplication, chosen by which of them are
 * non-null and by state, and then closes the screen.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class GetJobListBCActivity extends BaseActivity {
	private RelativeLayout back;
	private ListView listView, listView2;
	private SelectJobAAdapter adapter;
	private SelectJobBAdapter badapter;
	/**
	 * The parent category id from the intent, kept as a string for the request.
	 */
	private String id = "";
	private List<Job> jobList = new ArrayList<Job>();
	private List<Job> jobList2 = new ArrayList<Job>();
	/**
	 * A value of 1 opens CurrentPositionActivity with the pick, and 2 updates that screen's static
	 * views directly; any other value does neither.
	 */
	private int state = -1;
	/**
	 * The title of the category picked on the previous screen; it is forwarded in state 1 and
	 * compared against a literal in state 2.
	 */
	private String title = "";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_get_job_list_bc);
		Intent i =getIntent();
		id = i.getStringExtra("id");
		state = i.getIntExtra("state", -1);
		title = i.getStringExtra("title");
		setView();
		addListener();
		getData();
	}
	
	private void getData() {
		// The same getJobBC endpoint serves both levels. Passing the parent id gives the left
		// list, and passing a left entry's id gives the right list.
		HttpServiceClient.getInstance().getJobBC(id, new Callback<JobResult>() {
			
			@Override
			public void success(JobResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					for (int i = 0; i < result.getDatas().size(); i++) {
						jobList.add(result.getDatas().get(i));
					}
					
					// load the sub-items of the first entry, if there is one
					if (!result.getDatas().isEmpty()) {
						// This request only starts after the first one succeeds, so the right list
						// can fill in after the left list is already shown.
						HttpServiceClient.getInstance().getJobBC(String.valueOf(result.getDatas().get(0).getId()), new Callback<JobResult>() {
							
							@Override
							public void success(JobResult result, Response arg1) {
								if ("0".equals(result.getCode())) {
									for (int i = 0; i < result.getDatas().size(); i++) {
										jobList2.add(result.getDatas().get(i));
									}
									badapter.notifyDataSetChanged();
								}
							}
							
							@Override
							public void failure(RetrofitError arg0) {
								
							}
						});
					}
					// Index 0 is set even when the result is empty; an empty list has no row 0, so
					// nothing is highlighted.
					adapter.setSelectItem(0);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(GetJobListBCActivity.this, arg0.getMessage());
			}
		});
	}
	
	private void setView() {
		listView2 = (ListView) findViewById(R.id.listView2);
		listView = (ListView) findViewById(R.id.listView1);
		badapter = new SelectJobBAdapter(this, jobList2);
		adapter = new SelectJobAAdapter(this, jobList);
		listView2.setAdapter(badapter);
		listView.setAdapter(adapter);
		
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}
	
	private void addListener() {
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each static target is checked for null on its own, so one tap can update several
				// screens when more than one reference is set.
				if (SearchResultActivity.tJob != null) {
					SearchResultActivity.tJob.setText(jobList2.get(position).getTitle());
					TApplication.getInstance().JOB_SEARCH_JOB = String.valueOf(jobList2.get(position).getId());
				}
				if (MainScreeningActivity.tJob != null) {
					MainScreeningActivity.tJob.setText(jobList2.get(position).getTitle());
					TApplication.getInstance().MAIN_SEARCH_JOB_CODE = String.valueOf(jobList2.get(position).getId());
					TApplication.getInstance().MAIN_SEARCH_JOB = jobList2.get(position).getTitle();
				}
				if (AddWorkWayActivity.job != null) {
					AddWorkWayActivity.job.setText(jobList2.get(position).getTitle());
					AddWorkWayActivity.jobCode = jobList2.get(position).getId()+"";
				}
				if (1 == state) {
					// State 1 stores the id in both WORK_NOW_POSITION and STUDENT_JOB_CODE before
					// opening CurrentPositionActivity.
					TApplication.getInstance().WORK_NOW_POSITION = String.valueOf(jobList2.get(position).getId());
					TApplication.getInstance().STUDENT_JOB_CODE = String.valueOf(jobList2.get(position).getId());
					Intent intent = new Intent(GetJobListBCActivity.this, CurrentPositionActivity.class);
					intent.putExtra("name", jobList2.get(position).getTitle());
					intent.putExtra("title",title);
					startActivity(intent);
				}
				if (2 == state) {
					// The name, work and student fields of CurrentPositionActivity are used
					// without null checks, so state 2 requires them to have been set.
					CurrentPositionActivity.name.setText(jobList2.get(position).getTitle());
					// When the title matches this literal, the id goes to STUDENT_JOB_CODE and the
					// student view is shown; otherwise it goes to WORK_NOW_POSITION and the work
					// view is shown.
					if ("学生".equals(title)) {
						TApplication.getInstance().STUDENT_JOB_CODE = String.valueOf(jobList2.get(position).getId());
						CurrentPositionActivity.work.setVisibility(View.GONE);
						CurrentPositionActivity.student.setVisibility(View.VISIBLE);
						CurrentPositionActivity.titleStr = "学生";
					}else {
						TApplication.getInstance().WORK_NOW_POSITION = String.valueOf(jobList2.get(position).getId());
						CurrentPositionActivity.titleStr ="";
						CurrentPositionActivity.work.setVisibility(View.VISIBLE);
						CurrentPositionActivity.student.setVisibility(View.GONE);
					}
				}
				
				
				// The screen closes after every right-list tap, whatever state is.
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final String parentId = String.valueOf(jobList.get(position).getId());
				HttpServiceClient.getInstance().getJobBC(parentId, new Callback<JobResult>() {
					
					@Override
					public void success(JobResult result, Response arg1) {
						if ("0".equals(result.getCode())) {
							// The list is cleared before it is refilled, so the right pane shows
							// only the tapped entry's children; a response with a non-"0" code
							// keeps the old children.
							jobList2.clear();
							for (int i = 0; i < result.getDatas().size(); i++) {
								jobList2.add(result.getDatas().get(i));
							}
							badapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.initImgErrorToast(GetJobListBCActivity.this, arg0.getMessage());
					}
				});
				// The highlight moves at once, before the response arrives. For example, tapping
				// position 2 makes row 2 white and every other row #f5f5f5, and the right pane
				// changes later.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	public class SelectJobAAdapter extends BaseAdapter {
		/**
		 * A value of -1 means no row is highlighted until setSelectItem is called.
		 */
		private int selectItem = -1;
		Context c;
		private List<Job> jobList = new ArrayList<Job>();
		
		public SelectJobAAdapter(Context c, List<Job> jobList) {
			this.c = c;
			this.jobList = jobList;
		}
		@Override
		public int getCount() {
			return jobList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup p) {
			final Holder myHolder;
			if (v == null) {
				myHolder = new Holder();
				v = View.inflate(c, R.layout.item_provinces, null);
				myHolder.pro = (TextView) v.findViewById(R.id.textView1);
				myHolder.bg = (RelativeLayout) v.findViewById(R.id.rl_bg);
				v.setTag(myHolder);
			}else {
				myHolder = (Holder) v.getTag();
			}
			myHolder.pro.setText(jobList.get(position).getTitle());
			if (position == selectItem) {
				myHolder.bg.setBackgroundColor(Color.WHITE);
			}else {
				// Both branches set the color because a recycled row keeps the background from the
				// position it last showed.
				myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			return v;
		}
		
		public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
		
		class Holder {
			TextView pro;
			RelativeLayout bg;
		}
	}
	
	public class SelectJobBAdapter extends BaseAdapter {
		/**
		 * A value of -1 means no row shows the check icon.
		 */
		private int selectItem = -1;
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
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup p) {
			final Holder myHolder;
			if (v == null) {
				myHolder = new Holder();
				v = View.inflate(c, R.layout.item_city, null);
				myHolder.pro = (TextView) v.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) v.findViewById(R.id.imageView1);
				v.setTag(myHolder);
			}else {
				myHolder = (Holder) v.getTag();
			}
			myHolder.pro.setText(jobList2.get(position).getTitle());
			if (position == selectItem) {
				// The visibility is set in both branches so a recycled row does not keep a check
				// icon from another position.
				myHolder.cheak.setVisibility(View.VISIBLE);
			}else {
				myHolder.cheak.setVisibility(View.GONE);
			}
			
			return v;
		}
		
		public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
		
		class Holder {
			TextView pro;
			ImageView cheak;
		}
	}
}
