/*
 * Multi-select job picker built around the static list TApplication.selectJob. The left list shows
 * the top-level categories from getJobA, and tapping one opens GetMaxJobBActivity with its id
 * while this screen stays open. The current selections appear in a grid that reads selectJob
 * directly, and tapping a grid cell removes that selection and refreshes the count. Save copies
 * the selections into ObjectiveJobActivity and/or ExpectPositionActivity and stores comma-joined
 * codes in TApplication. Both save and back clear selectJob before the screen closes.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

public class GetMaxJobAActivity extends BaseActivity {
	/**
	 * Set in the constructor, so getInstance returns the most recently created instance of this
	 * screen.
	 */
	static GetMaxJobAActivity mInstance = null;
	private RelativeLayout back;
	private ListView listView;
	private GetJobAdapter adapter;
	private List<Job> list = new ArrayList<Job>();
	
	private GridView gridView;
	private TextView save;
	/**
	 * Both are public static and assigned in setView, so they point at the views of the latest
	 * created screen.
	 */
	public static TextView selectcount;
	public static GridViewAdapter girdApter;
	
	public static GetMaxJobAActivity getInstance() {
		return mInstance;
	}
	
	public GetMaxJobAActivity() {
		mInstance = this;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_get_max_job_a);
		setView();
		addListener();
		
		getItem();
	}
	//岗位类别
	private void getItem() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getJobA(new Callback<JobResult>() {
			
			@Override
			public void success(JobResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					for (int i = 0; i < result.getDatas().size(); i++) {
						list.add(result.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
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
		save = (TextView) findViewById(R.id.tv_save);
		gridView = (GridView) findViewById(R.id.gridView1);
		listView = (ListView) findViewById(R.id.listView2);
		adapter = new GetJobAdapter(this, list);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// The grid adapter wraps TApplication.selectJob itself, so a removal from that list
		// followed by a notify updates the grid.
		girdApter = new GridViewAdapter(this, TApplication.selectJob);
		gridView.setAdapter(girdApter);
	}
	
	private void addListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removal is by grid position. For example, with selections [A, B, C], tapping
				// position 1 removes B and the count text becomes "2".
				TApplication.selectJob.remove(position);
				girdApter.notifyDataSetChanged();
				selectcount.setText(TApplication.selectJob.size()+"");
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			// This field belongs to the listener, so it keeps its value between clicks. For
			// example, codes 11 and 12 give "11,12," with a trailing comma.
			private String Code = "";
			@Override
			public void onClick(View arg0) {
				// Each target is filled only when both its list and its adapter are non-null, and
				// the two checks are independent.
				if (ObjectiveJobActivity.positionList != null && ObjectiveJobActivity.jobAdapter != null) {
					ObjectiveJobActivity.positionList.clear();
					for (int i = 0; i < TApplication.selectJob.size(); i++) {
						ChildForName c = new ChildForName();
						// Both the title and the name of each entry come from the job's getName.
						c.setTitle(TApplication.selectJob.get(i).getName());
						c.setName(TApplication.selectJob.get(i).getName());
						c.setId(TApplication.selectJob.get(i).getId());
						ObjectiveJobActivity.positionList.add(c);
						Code = Code+TApplication.selectJob.get(i).getCode()+",";
					}
					
					TApplication.getInstance().OJA_WANT_JOB = Code;
					ObjectiveJobActivity.jobAdapter.notifyDataSetChanged();
				}
				
				if (ExpectPositionActivity.positionList != null && ExpectPositionActivity.jobAdapter != null) {
					ExpectPositionActivity.positionList.clear();
					// The codes are reset here, so EXPECT_POSITION is built only from the current
					// selections.
					Code = "";
					for (int i = 0; i < TApplication.selectJob.size(); i++) {
						ChildForName c = new ChildForName();
						c.setTitle(TApplication.selectJob.get(i).getName());
						c.setName(TApplication.selectJob.get(i).getName());
						c.setId(TApplication.selectJob.get(i).getId());
						ExpectPositionActivity.positionList.add(c);
						Code = Code+TApplication.selectJob.get(i).getCode()+",";
					}
					
					TApplication.getInstance().EXPECT_POSITION = Code;
					ExpectPositionActivity.jobAdapter.notifyDataSetChanged();
					
				}
				// Clearing the selections after copying them means the next visit to this screen
				// starts with an empty grid.
				TApplication.selectJob.clear();
				GetMaxJobAActivity.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GetMaxJobAActivity.this, GetMaxJobBActivity.class);
				intent.putExtra("id", String.valueOf(list.get(position).getId()));
				// Unlike the single-pick flow, this screen is not finished here, so the user comes
				// back to it from GetMaxJobBActivity.
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TApplication.selectJob.clear();
				finish();
			}
		});
	}
	
	public class GetJobAdapter extends BaseAdapter {
		Context c;
		private List<Job> list = new ArrayList<Job>();
		
		public GetJobAdapter(Context c, List<Job> list) {
			this.c = c;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			Holder myHolder = null;
			if (v == null) {
				myHolder = new Holder();
				v = View.inflate(c, R.layout.item_select_job_a, null);
				myHolder.pro = (TextView) v.findViewById(R.id.textView1);
				v.setTag(myHolder);
			}else {
				myHolder = (Holder) v.getTag();
			}
			myHolder.pro.setText(list.get(position).getTitle());
			return v;
		}
		
		 class Holder {
			TextView pro;
		}
	}
	
	public class GridViewAdapter extends BaseAdapter {
		Context c;
		private List<Job> selectJob = new ArrayList<Job>();
		
		public GridViewAdapter(Context c, List<Job> selectJob) {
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
		public View getView(int position, View v, ViewGroup parent) {
			// Each call inflates a new cell and ignores the recycled view, so every cell is built
			// from scratch.
			v = View.inflate(c, R.layout.item_select_more_industry, null);
			TextView tv = (TextView) v.findViewById(R.id.textView1);
			tv.setText(selectJob.get(position).getName());
			return v;
		}
	}
}
