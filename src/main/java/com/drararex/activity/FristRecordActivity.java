/*
 * Shows a list of degree entries from the server and, when one is tapped, writes its name and id
 * back to whichever caller screens are open before closing. getData fills degreeList, which the
 * adapter shares by reference, while a loading indicator is shown. The click handler checks
 * several static TextViews on other activities. Each non-null one receives the name, and a
 * matching TApplication or activity field receives the id, so a single pick can update more than
 * one target.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Degrees;
import com.drararex.entity.DegreesResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FristRecordActivity extends BaseActivity {
	private ListView listView;
	private List<Degrees> degreeList = new ArrayList<>();
	private RelativeLayout back;
	private FristRecordAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist_record);
		setView();
		addListener();
		getData();
	}


	/**
	 * Appends without clearing; this is safe because it is only called once, from onCreate.
	 */
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getDegreeList(new Callback<DegreesResult>() {
			@Override
			public void success(DegreesResult result,Response arg1) {
				if("0".equals(result.getCode())){
					for (int i = 0; i < result.getDatas().size(); i++) {
						degreeList.add(result.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				// Closes the loader on every success path and on failure, including when the code
				// is not "0".
				HelpUtils.closeLoading();
			}
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
	}


	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new FristRecordAdapter(degreeList, this);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}
	private void addListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Marks the row before finish(), so the check mark is visible only briefly.
				adapter.setSelectItem(position); 
				adapter.notifyDataSetChanged();
				// Each target is tested on its own, so every screen whose field is non-null gets
				// updated, not just the first one found.
				if(MineDetailsActivity.fristrecord != null){
					MineDetailsActivity.fristrecord.setText(degreeList.get(position).getName());
					TApplication.getInstance().RECORD_ID = String.valueOf(degreeList.get(position).getId());
				}
				if(SearchResultActivity.tRecord != null){
					SearchResultActivity.tRecord.setText(degreeList.get(position).getName());
					TApplication.getInstance().JOB_SEARCH_RECORD = String.valueOf(degreeList.get(position).getId());
				}
				if(MainScreeningActivity.tRecord != null){
					MainScreeningActivity.tRecord.setText(degreeList.get(position).getName());
					// The main screening target stores both the id and the display name, while the
					// others store only the id.
					TApplication.getInstance().MAIN_SEARCH_RECORD_CODE = String.valueOf(degreeList.get(position).getId());
					TApplication.getInstance().MAIN_SEARCH_RECORD = degreeList.get(position).getName();
				}
				if(CurrentPositionActivity.record != null){
					CurrentPositionActivity.record.setText(degreeList.get(position).getName());
					TApplication.getInstance().STUDENT_RECORD = String.valueOf(degreeList.get(position).getId());
				}
				if(CurrentPositionActivity.workRecord != null){
					CurrentPositionActivity.workRecord.setText(degreeList.get(position).getName());
					TApplication.getInstance().WORK_FRIST_RECORD = String.valueOf(degreeList.get(position).getId());
				}
				if(EducationExperienceActivity.record != null){
					EducationExperienceActivity.record.setText(degreeList.get(position).getName());
					// Converts the id to a string by concatenating it with an empty string.
					EducationExperienceActivity.recordStr = degreeList.get(position).getId()+"";
				}
				finish();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	public class FristRecordAdapter extends BaseAdapter {
		Context c;
		private List<Degrees> degreeList = new ArrayList<>();
		/**
		 * -1 means no row has been picked in this session.
		 */
		private int selectItem = -1; 
		public FristRecordAdapter(List<Degrees> degreeList,Context c) {
			this.degreeList = degreeList;
			this.c = c;
		}

		@Override
		public int getCount() {
			return degreeList.size();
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
				convertView = View.inflate(c, R.layout.item_frist_record,null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) convertView.findViewById(R.id.iv_cheak);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(degreeList.get(position).getName());
			if(position == selectItem){
				myHolder.cheak.setVisibility(View.VISIBLE);
			}else{
				myHolder.cheak.setVisibility(View.GONE);
			}
			// This test decides the final visibility. A name equal to TApplication's RECORD shows
			// the check, and any other name hides it, whatever selectItem set above.
			if(degreeList.get(position).getName().equals(TApplication.getInstance().RECORD)){
				myHolder.cheak.setVisibility(View.VISIBLE);
			}else{
				myHolder.cheak.setVisibility(View.GONE);
			}
			return convertView;
		}
		public void setSelectItem(int selectItem){
			this.selectItem =selectItem;
		}
		class Holder {
			TextView pro;
			ImageView cheak;
		}
	}
}
