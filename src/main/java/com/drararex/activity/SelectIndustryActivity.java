/*
 * Two-level industry picker: the left list holds top-level industries and the right list holds the
 * sub-industries of the highlighted one. Loading fetches the top level, then the children of its
 * first entry, and highlights that entry. Tapping a top-level row re-highlights it and refetches
 * the children. Tapping a child writes its name and id into whichever calling screens' static
 * fields are non-null, then closes. Both adapters share their lists with the activity by
 * reference, so callbacks change the lists in place and then call notifyDataSetChanged.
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

/**
 * 
 * description：选择行业
 *
 */
public class SelectIndustryActivity extends BaseActivity{

	private ListView listView,listView2;
	private RelativeLayout back;
	private SelectJobAAdapter adapter ;
	private SelectJobBAdapter badapter ;
	private	List<Job> jobList = new ArrayList<Job>();
	/**
	 * Sub-industries of the highlighted top-level entry. Because badapter holds this same
	 * instance, it is cleared and refilled in place rather than reassigned.
	 */
	private	List<Job> jobList2 = new ArrayList<Job>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry_a);
		setView();
		addListener();
		getData();

	}

	private void getData(){
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getIntustryA( new Callback<JobResult>() {
			
			@Override
			public void success(JobResult result, Response response) {
				if("0".equals(result.getCode())){
					for (int i = 0; i < result.getDatas().size(); i++) {
						jobList.add(result.getDatas().get(i));
					}
					//默认加载第一项的子行业
					if(!result.getDatas().isEmpty()){
						// The first entry's id is sent as a string. jobList2 is still empty on
						// first load, so appending here without clearing yields just that entry's
						// children. A failure of this request is ignored and leaves the right list
						// empty.
						HttpServiceClient.getInstance().getIntustryB(result.getDatas().get(0).getId()+"",new Callback<JobResult>() {
							
							@Override
							public void success(JobResult result, Response response) {
								if("0".equals(result.getCode())){
									for (int i = 0; i < result.getDatas().size(); i++) {
										jobList2.add(result.getDatas().get(i));
									}
									badapter.notifyDataSetChanged();
								}
							}
							
							@Override
							public void failure(RetrofitError error) {
								
							}
						});
					}
					// Highlights row 0 to match the children being fetched. This runs even when
					// the returned list is empty.
					adapter.setSelectItem(0);
					adapter.notifyDataSetChanged();

				}
				// The indicator closes as soon as the top level is handled, without waiting for
				// the sub-industry request started above.
				HelpUtils.closeLoading();
			}
			
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each of the four possible callers is checked on its own, and every one whose
				// static field is set gets the chosen name and id. For example, main screening
				// also stores the name in TApplication.
				if(SearchResultActivity.tIntustry != null){
					SearchResultActivity.tIntustry.setText(jobList2.get(position).getName());
					TApplication.JOB_SEARCH_INDUSTRY = jobList2.get(position).getId()+"";
				}
				if(MainScreeningActivity.tIntustry != null){
					MainScreeningActivity.tIntustry.setText(jobList2.get(position).getName());
					TApplication.MAIN_SEARCH_INDUSTRY_CODE = jobList2.get(position).getId()+"";
					TApplication.MAIN_SEARCH_INDUSTRY =jobList2.get(position).getName();
				}
				if(CurrentPositionActivity.industry != null){
					CurrentPositionActivity.industry.setText(jobList2.get(position).getName());
					TApplication.WORK_INDUSTRY = jobList2.get(position).getId()+"";
				}
				if(AddWorkWayActivity.insdurstry != null){
					AddWorkWayActivity.insCode = jobList2.get(position).getId()+"";
					AddWorkWayActivity.insdurstry.setText(jobList2.get(position).getName());
				}
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					final long id) {
				String parentId =  jobList.get(position).getId()+"";
				// The request is asynchronous, so the highlight below moves at once. Meanwhile the
				// right list keeps showing the previous children until a response with code "0"
				// arrives; on failure or any other code the old children stay.
				HttpServiceClient.getInstance().getIntustryB(parentId,new Callback<JobResult>() {
					
					@Override
					public void success(JobResult result, Response response) {
						if("0".equals(result.getCode())){
							// Each successful response clears and refills the list. After two
							// quick taps, the right list shows the children from whichever
							// response arrives last.
							jobList2.clear();
							for (int i = 0; i < result.getDatas().size(); i++) {
								jobList2.add(result.getDatas().get(i));
							}
							badapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void failure(RetrofitError error) {
						
					}
				});
				adapter.setSelectItem(position);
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
	
	
	public class SelectJobAAdapter extends BaseAdapter {
		Context c;
		public SelectJobAAdapter(Context c, List<Job> jobList) {
			this.c = c;
			this.jobList = jobList;
		}
		private List<Job> jobList = new ArrayList<Job>();
		/**
		 * -1 means no row is highlighted; getView compares each position against this value.
		 */
		private int selectItem = -1;
		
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
			Holder myHolder;
			if (null == convertView) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_provinces, null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.textView1);
				myHolder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList.get(position).getName());
			// The selected row gets a white background and all others get #f5f5f5. Both branches
			// set the color because recycled rows would otherwise keep their previous background.
			if(position == selectItem){
				myHolder.bg.setBackgroundColor(Color.WHITE);
			}else {
				myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}

			return convertView;
		}

		class Holder {
			RelativeLayout bg;
			TextView pro;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}


	}

	
	public class SelectJobBAdapter extends BaseAdapter {
		Context c;
		private LayoutInflater inflater;

		public SelectJobBAdapter(Context c, List<Job> jobList2) {
			this.jobList2 = jobList2;
			this.c = c;
			
		}

		private List<Job> jobList2 = new ArrayList<Job>();
		/**
		 * -1 means no row shows the check icon.
		 */
		private int selectItem = -1;
		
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
			if (null == convertView) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_city, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(jobList2.get(position).getName());
			// The icon is hidden explicitly for non-selected rows so that a recycled row that was
			// checked does not keep its icon.
			if(position == selectItem){
				myHolder.cheak.setVisibility(View.VISIBLE);
			}else {
				myHolder.cheak.setVisibility(View.GONE);
			}

			return convertView;
		}

		class Holder {
			ImageView cheak;
			TextView pro;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	
	


}
