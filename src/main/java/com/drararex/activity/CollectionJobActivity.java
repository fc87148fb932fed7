/*
 * Shows the user's saved jobs in a pull-to-refresh list, fetched a page at a time through
 * HttpServiceClient with the session token. The fields start and length form a paging window
 * shared by getItem, onResume, the refresh task and the failure callback. Pull-down resets start
 * to 0, pull-up moves it forward by 10, and a failed later page moves it back. Any response for
 * start 0 clears the list before anything is appended. The adapter holds the same list object as
 * the activity, so appended jobs appear after notifyDataSetChanged. Tapping a row opens
 * JobDetailsActivity with that job's id and salary.
 */
package com.drararex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drararex.entity.CollectionJobs;
import com.drararex.entity.CollectionJobsResult;
import com.drararex.layout.RoundProgressBar;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionJobActivity extends Activity{
	private PullToRefreshListView list;
	private CollectionJobAdapter adapter ;
	/**
	 * This same object is handed to the adapter, so replacing it rather than mutating it would
	 * leave the adapter showing the old list.
	 */
	private List<CollectionJobs> collectionList = new ArrayList<CollectionJobs>();
	RelativeLayout bg;
	/**
	 * Offset of the next page to request. Pull-up adds a literal 10, so it stays in step with
	 * length only while length is 10.
	 */
	int start =0 ;
	int length = 10;
	/**
	 * Set by the refresh listener and read and cleared by GetDataTask.
	 */
	private boolean fromTop =false;
	private boolean fromEnd =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_job);
		setView();
		addListener();
		getItem();
	}

	@Override
	protected void onPause() {
		 TCAgent.onPageEnd( this, "收藏职位"); 
		super.onPause();
	}


	@Override
	protected void onResume() {
		TCAgent.onPageStart( this, "收藏职位"); 
		// Because onCreate already built the adapter, this also runs on the first resume.
		// Returning to the screen requests the first page again.
		if (adapter != null) {
			start = 0;
			getItem();
		}
		super.onResume();
	}

	private void getItem() {
		HttpServiceClient.getInstance().getCollectionJob(
				TApplication.getInstance().token,start,length,
				new Callback<CollectionJobsResult>() {

					@Override
					public void success(CollectionJobsResult data,
							Response response) {
						// This runs before the code check, so a start-0 response with any code
						// empties the list.
						if(start  == 0){
							collectionList.clear();
							adapter.notifyDataSetChanged();
						}
						// Only code "0" fills the list. Any other code leaves it as the lines
						// above left it.
						if("0".equals(data.getCode())){
							// An empty page shows the empty-state background on the first page and
							// a toast on later ones. For example, if start is 20 and no jobs come
							// back, start stays 20, so the next pull-up asks for 30.
							if(data.getDatas().getJobs() == null||data.getDatas().getJobs().size( )==0){
								adapter.notifyDataSetChanged();
								if (start != 0) {
									Toast.makeText(CollectionJobActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
								}else{
									bg.setVisibility(View.VISIBLE);
								}
							}else{
								bg.setVisibility( View.GONE );
								// Jobs are appended after the existing rows in the order the
								// server sent them.
								for (int i = 0; i < data.getDatas().getJobs()
										.size(); i++) {
									collectionList.add(data.getDatas().getJobs()
											.get(i));
								}
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A later page that failed is asked for again on the next pull-up.
						if (start != 0) {
							// For example, a failed request at start 20 sets it back to 10, and
							// the next pull-up adds 10 and asks for 20 again.
							start -= length;
						}
						HelpUtils.initImgErrorToast(CollectionJobActivity.this,error.getMessage());
					}
				});
		
	}

	private void setView() {
		bg=(RelativeLayout) findViewById( R.id.rl_null );
		list = (PullToRefreshListView) findViewById(R.id.listView1);
		// BOTH turns on pull-down from the top and pull-up from the bottom.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new CollectionJobAdapter(collectionList,this);
		list.setAdapter(adapter);
	}

	private void addListener() {
		// 点击单项后，跳转职位详情
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(CollectionJobActivity.this,
								JobDetailsActivity.class);
						// Clicked position 1 is treated as the first job (index 0), so every
						// position is shifted down by one before indexing the list.
						intent.putExtra("jobid",collectionList.get(arg2 - 1).getJobid());
						intent.putExtra("money",collectionList.get(arg2 - 1).getAnnualSalary());
						startActivity(intent);
					}

				});
				//下拉刷新，上拉加载
				list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The current mode tells which end was pulled and so which flag
						// GetDataTask acts on.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							fromTop = true;
							// 执行异步加载数据
							new GetDataTask().execute();
						} else {
							fromEnd = true;
							// 执行异步加载数据
							new GetDataTask().execute();
						}
					}

				});
	}

	public class CollectionJobAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this initial list with the activity's own.
		 */
		private List<CollectionJobs> collectionList = new ArrayList<CollectionJobs>();
		Context c;

		public CollectionJobAdapter(List<CollectionJobs> collectionList,
				Context c) {
			this.collectionList = collectionList;
			this.c = c;
		}

		@Override
		public int getCount() {
			return collectionList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder myHolder;
			// A recycled row takes its Holder from the tag. Every field and visibility is set
			// again below, so no values are left over from the row's previous job.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_collection_job, null);
				myHolder.name = (TextView) convertView.findViewById(R.id.job_name);
				myHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
				myHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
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
				myHolder.tagIcon = (ImageView) convertView.findViewById(R.id.imageView4);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.name.setText(collectionList.get(position).getTitle());
			myHolder.money.setText(collectionList.get(position).getAnnualSalary());
			//地点
			myHolder.address.setText(collectionList.get(position).getAddress().get(0));
			myHolder.workage.setText(collectionList.get(position).getWorkage());
			myHolder.publishtime.setText(collectionList.get(position).getUpdatetime());
			myHolder.companyname.setText(collectionList.get(position).getCompany().getName());
			// The match degree is cut to an int, so 79.9 becomes 79.
			int count = (int) collectionList.get(position).getMatchdegree();
			if(collectionList.get( position ).isNomatchdegree()){
				myHolder.bar.setVisibility( View.GONE );
				myHolder.tagIcon.setVisibility( View.VISIBLE );
				myHolder.tag.setText("未匹配");
			}else{
				myHolder.bar.setVisibility( View.VISIBLE );
				myHolder.tagIcon.setVisibility( View.GONE );
				myHolder.tag.setText("");
				// The colour bands are below 60, 60–79, 80–89 and 90 and up. A count of 85 fails
				// the first two tests and gets the third colour.
				if (count < 60) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#DADADA"));
				} else if (count < 80) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FFC147"));
				} else if (count < 90) {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FE999B"));
				} else {
					myHolder.bar.setRoundProgressColor(Color.parseColor("#37C6C1"));
				}
				myHolder.bar.setProgress(count);
			}
			return convertView;
		}

		class Holder {
			TextView name, money,address, workage, publishtime,
					companyname, tag;
			ImageView iv,tagIcon;
			RoundProgressBar bar;
		}

	}
	private class GetDataTask extends AsyncTask<Void, Void, List<CollectionJobs>> {

		@Override
		protected List<CollectionJobs> doInBackground(Void... params) {

			try {
				// getItem only sends the request; the response arrives later in the callbacks.
				if(fromTop){
					start = 0;
					getItem();
					fromTop = false;
				}
				if(fromEnd){
					start +=10;
					getItem();
					fromEnd = false;
				}
				// Keeps the refresh indicator shown for a moment.
				Thread.sleep(1000);
			} catch (Exception e) {
				
			}
			return collectionList;
		}

		@Override
		protected void onPostExecute(List<CollectionJobs> result) {
			// Ends the pull indicator about a second after the pull, whether or not the response
			// has arrived.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
