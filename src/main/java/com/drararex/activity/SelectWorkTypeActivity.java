/*
 * Lists work types fetched from the server and lets the user pick one, then closes. onCreate binds
 * the views and creates the adapter first, then adds listeners, then starts the request, so the
 * adapter exists before results arrive. The activity and WorkTypeAdapter share one list object:
 * getData appends to it and calls notifyDataSetChanged to redraw the rows. A tap copies the chosen
 * name and id into static text fields of other screens and into TApplication fields, and each
 * row's check mark comes from TApplication.OJA_JOB_TYPE.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Exper;
import com.drararex.entity.ExperResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectWorkTypeActivity extends BaseActivity{
	private ListView listView;
	private WorkTypeAdapter adapter;
	private RelativeLayout back;
	/**
	 * The same list object is passed to the adapter in setView, so rows appended here appear once
	 * notifyDataSetChanged runs.
	 */
	private List<Exper> list=new ArrayList<Exper>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_work_type);
		setView();
		addListener();
		getData();
	}
	private void addListener(){
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each target screen's static field is checked separately, so one tap can
					// update several screens, and a screen whose field is null is skipped.
					if(SearchResultActivity.tWorkType!=null){
						TApplication.JOB_SEARCH_WORKTYPE=String.valueOf(list.get(position).getId());
						SearchResultActivity.tWorkType.setText(list.get(position).getName());
					}
					if(MainScreeningActivity.tWorkType!=null){
						TApplication.MAIN_SEARCH_WORKTYPE=list.get(position).getName();
						TApplication.MAIN_SEARCH_WORKTYPE_CODE=String.valueOf(list.get(position).getId());
						MainScreeningActivity.tWorkType.setText(list.get(position).getName());
					}
					
					if(ObjectiveJobActivity.tjobnature!=null){
						ObjectiveJobActivity.tjobnature.setText(list.get(position).getName());
					}
					
					if(ExpectPositionActivity.tjobnature!=null){
						ExpectPositionActivity.tjobnature.setText(list.get(position).getName());
					}
					// These two ids are set on every tap, whichever screen is present. For
					// example, an item with id 7 stores "7" in both.
					TApplication.OJA_JOB_TYPE=list.get(position).getId()+"";
					TApplication.EXPECT_JOB_TYPE=list.get(position).getId()+"";
					finish();
				}
			});
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}
	
	private void setView(){
		  listView=(ListView)findViewById(R.id.listView1);
		  back=(RelativeLayout)findViewById(R.id.rl_back);
		// The adapter gets the activity's list by reference, not a copy, so it starts empty and
		// grows when getData adds rows.
		adapter=new WorkTypeAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Draws one row per item, reusing each recycled row's Holder so findViewById runs only when a
	 * row is first inflated.
	 */
	public class WorkTypeAdapter extends BaseAdapter{
    	 private List<Exper> list=new ArrayList<Exper>();
		Context context;
    	 public WorkTypeAdapter(Context context,List<Exper> list){
    		 this.context=context;
    		 this.list=list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder myHolder;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_exper, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView03);
				myHolder.yes=(ImageView)convertView.findViewById(R.id.iv_boshi);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(list.get(position).getName());
			// The check image shows only on the row whose id, as a string, equals OJA_JOB_TYPE. If
			// OJA_JOB_TYPE is "7", only the row with id 7 is marked and every other row hides the
			// image.
			if(TApplication.OJA_JOB_TYPE.equals(String.valueOf(list.get(position).getId()))){
				
				myHolder.yes.setVisibility(View.VISIBLE);
			}else{
				myHolder.yes.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class Holder {
			TextView pro;//节点
			ImageView yes;

		}

    }
	private void getData(){
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getWorkType(new Callback<ExperResult>() {

			@Override
			public void success(ExperResult t, Response response) {
				// Rows are added only when the response code is "0". Any other code leaves the
				// list as it was, but the loading indicator is still closed.
				if("0".equals(t.getCode())){
					for(int i=0;i<t.getDatas().size();i++){
					
						// Items are appended, not replacing what is there, so a second call to
						// getData would list each type twice.
						list.add(t.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				HelpUtils.closeLoading();
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				// A failed request only closes the loading indicator, and the list stays empty.
				HelpUtils.closeLoading();
			}
		});

	}
}
