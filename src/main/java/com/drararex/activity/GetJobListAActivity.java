/*
 * Lists the top-level job categories fetched from the server so the user can pick one. onCreate
 * reads the "state" extra and binds an adapter to the activity's own list, then getItem fetches
 * categories and appends them to that list. Tapping a row opens GetJobListBCActivity with the
 * row's id, its title and the unchanged state, and this screen closes.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Job;
import com.drararex.entity.JobResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetJobListAActivity extends BaseActivity {
	private RelativeLayout back;
	private ListView listView;
	private GetJobAdapter adapter;
	private List<Job> list = new ArrayList<Job>();
	/**
	 * Read from the launching intent, with -1 when the extra is absent, and passed on untouched;
	 * the next screen uses it to decide where the pick goes.
	 */
	private int state = -1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_get_job_list_a);
		Intent intent = getIntent();
		state = intent.getIntExtra("state", -1);
		// setView must run first: the fetch callback calls adapter.notifyDataSetChanged, and
		// addListener needs the listView and back views that setView finds.
		setView();
		addListener();
		getItem();
	}
	//岗位类别
	private void getItem() {
		// The loading indicator opened here is closed in both the success and the failure
		// callback.
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getJobA(new Callback<JobResult>() {
			
			@Override
			public void success(JobResult result, Response arg1) {
				// Only code "0" counts as success; any other code leaves the list unchanged but
				// still closes the indicator.
				if ("0".equals(result.getCode())) {
					for (int i = 0; i < result.getDatas().size(); i++) {
						// Rows are appended to the same list instance the adapter holds, so
						// notifying the adapter is enough to show them.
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
		listView = (ListView) findViewById(R.id.listView2);
		adapter = new GetJobAdapter(this, list);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}
	
	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GetJobListAActivity.this, GetJobListBCActivity.class);
				// The id is sent as a string because GetJobListBCActivity reads it with
				// getStringExtra.
				intent.putExtra("id", String.valueOf(list.get(position).getId()));
				intent.putExtra("state", state);
				intent.putExtra("title", list.get(position).getTitle());
				startActivity(intent);
				// Finishing here means leaving the next screen goes back past this one.
				finish();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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
			// A view holder is created only for a freshly inflated row; recycled rows reuse the
			// holder stored in their tag, which avoids repeated findViewById calls.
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
}
