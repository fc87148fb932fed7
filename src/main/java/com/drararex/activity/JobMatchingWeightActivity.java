/*
 * Loads the user's match weights from the server into a drag-sortable list, lets the user replace
 * them with the server defaults, and saves the checked items. onCreate starts the load in initData
 * before setView has found the views. This works because the Retrofit callback arrives later on
 * the main thread, after setView has assigned dragListView. Both load handlers rebuild the shared
 * data list and set a fresh DragListAdapter over it. Save reads the adapter's static arrayTitles
 * list and posts the checked ids as one comma-joined string.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.adapter.DragListAdapter;
import com.drararex.entity.MatchWeights;
import com.drararex.entity.MatchWeightsResult;
import com.drararex.entity.Result;
import com.drararex.layout.DragListView;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobMatchingWeightActivity extends BaseActivity {

	private Button defaultSet;
	private DragListView dragListView;
	private TextView save;
	
	private RelativeLayout back;
	
	private DragListAdapter adapter=null;
	
	/**
	 * Backing list for the adapter. It is shared by the initial load and the default reset, and
	 * each of them clears it before refilling.
	 */
	List<MatchWeights> data=new ArrayList<MatchWeights>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_matching_weight);

		initData();
        setView();
        addListener();
	}
	
	private void setView(){
		defaultSet=(Button) findViewById(R.id.btn_default);
		save=(TextView) findViewById(R.id.tv_save);
		back=(RelativeLayout) findViewById(R.id.rl_back);
		dragListView=(DragListView) findViewById(R.id.other_drag_list);
	}
	
	private void addListener(){
		defaultSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				HttpServiceClient.getInstance().getDefaultMatchWeights(new Callback<MatchWeightsResult>() {
					
					@Override
					public void success(MatchWeightsResult arg0, Response arg1) {
						// Only code "0" counts as success; any other code leaves the current list
						// and adapter untouched.
						if("0".equals(arg0.getCode())){
							
							// Clearing first makes repeated taps on the default button replace the
							// rows instead of appending duplicates.
							data.clear();
				        	for(int i=0;i<arg0.getDatas().size();i++){
				        		data.add(arg0.getDatas().get(i));
				        	}
				        	
				        	// A new adapter is built each time rather than notifying the old one,
				        	// so the drag list restarts from the fetched order.
				        	adapter = new DragListAdapter(JobMatchingWeightActivity.this,
				    				data);
				    		dragListView.setAdapter(adapter);
						}
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						
					}
				});
			}
		});
		
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String ids="";
				
				// This walks the static DragListAdapter.arrayTitles, not the data field, so the
				// ids and their order come from whatever that list holds at tap time.
				for(int i=0;i<DragListAdapter.arrayTitles.size();i++){
					
					if(1==DragListAdapter.arrayTitles.get(i).getIsset()){
						ids+=DragListAdapter.arrayTitles.get(i).getId()+",";
					}
				}
				
				// A non-empty string means at least one item had isset 1. For example, ids 3 and 7
				// give "3,7,", and the substring drops the trailing comma to send "3,7".
				if(ids.length()>0){
					ids=ids.substring(0, ids.length()-1);
					
					HttpServiceClient.getInstance().setMatchWeights(TApplication.getInstance().token,ids, new Callback<Result>() {
						
						@Override
						public void success(Result arg0, Response arg1) {
							
							if("0".equals(arg0.getCode())){
								HelpUtils.initImgSuccessToast(JobMatchingWeightActivity.this, "保存成功");
								
								// The screen closes only when the server answers "0"; other codes
								// leave it open with no message.
								finish();
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.initImgErrorToast(JobMatchingWeightActivity.this, arg0.getMessage());
						}
					});
				}else{
					// Nothing was checked, so no request is sent and the user is told to pick at
					// least one item.
					HelpUtils.initImgErrorToast(JobMatchingWeightActivity.this, "至少选一项");
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}

    public void initData(){
    	HttpServiceClient.getInstance().getMatchWeights(TApplication.getInstance().token, new Callback<MatchWeightsResult>() {
			
			@Override
			public void success(MatchWeightsResult arg0, Response arg1) {
				
				if("0".equals(arg0.getCode())){
					
					data.clear();
		        	for(int i=0;i<arg0.getDatas().size();i++){
		        		data.add(arg0.getDatas().get(i));
		        	}
		        	
		        	adapter = new DragListAdapter(JobMatchingWeightActivity.this,
		    				data);
		    		dragListView.setAdapter(adapter);
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(JobMatchingWeightActivity.this, arg0.getMessage());
			}
		});
    }
}
