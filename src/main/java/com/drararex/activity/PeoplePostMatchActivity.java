/*
 * Shows the user's current job and expected job, loaded from getPeopleMatch, and routes taps to
 * the screens that add, edit, search or report on them. A "0" reply switches each section between
 * its filled panel and its empty "add" panel and fills two static lists that the two inner
 * adapters display by reference. The reply also stores the address, work type and salary text in
 * public static fields and the current job id in jobCode. The add buttons check
 * TApplication.FINSHED and currentState before leaving, and onDestroy clears the static address
 * and lists so the next instance starts empty.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ChildForName;
import com.drararex.entity.WantJobResult;
import com.drararex.layout.ListViewForScrollView;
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
 * 人岗位匹配页面
 * 
 */
public class PeoplePostMatchActivity extends BaseActivity {
	private RelativeLayout ppReport;
	private RelativeLayout back;
	private TextView name;
	private TextView money;
	
	private TextView time;
	private TextView updateTag;
	private RelativeLayout nowJob;
	private RelativeLayout curjob;
	private RelativeLayout nohave1;
	private RelativeLayout nohave2;
	
	private ListViewForScrollView industryListView;
	private LinearLayout add2;
	private LinearLayout update2;
	private RelativeLayout recomJob;
	private LinearLayout add1;
	private LinearLayout update1;
	private ListViewForScrollView jobListView;
	private TextView address;
	/**
	 * Static and assigned in setView; getData's callback calls notifyDataSetChanged on both, so
	 * setView must run before any reply arrives, as onCreate's order ensures.
	 */
	public static WantIndustryAdapter industryAdapter;
	public static WantJobAdapter jobAdapter;
	private String updatetimeStr;
	
	/**
	 * Assigned in the constructor and handed out by getInstance, so it refers to the most recently
	 * constructed instance.
	 */
	static PeoplePostMatchActivity mInstance = null;
	/**
	 * Rebuilt on every successful load that has an expected job, and reset to "" in onDestroy.
	 */
	public static String addressStr = "";
	/**
	 * Id of the current position as text; stays "" until a reply with a current job arrives, and
	 * is what the report and recommendation taps send.
	 */
	private String jobCode = "";
	/**
	 * True only when the last reply carried a current job; add2 requires it before opening the
	 * expected-position screen.
	 */
	private boolean currentState = false;
	public static String workType = "";
	public static String wantMoney = "";
	/**
	 * Copied from the server; it decides both whether update1 opens the editor and whether
	 * updateTag is shown.
	 */
	private boolean updatable;

	public PeoplePostMatchActivity() {
		this.updatetimeStr = "";
		mInstance = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_post_match);
		setView();
		addListener();
		// Views and adapters exist before either request is sent, so the callbacks can touch them.
		getData();
		getOJAData();
	}

	private void getOJAData() {
		HttpServiceClient.getInstance().getWantJobDetails(TApplication.getInstance().token,
				new Callback<WantJobResult>() {

					@Override
					public void failure(RetrofitError arg0) {
						
					}

					@Override
					public void success(WantJobResult arg0, Response arg1) {
						
					}
				});
	}


	@Override
	protected void onDestroy() {
		// Clearing the shared static lists here keeps the next instance from showing this one's
		// rows.
		addressStr="";
		industryList.clear();
		positionList.clear();
		JobActivity.getInstance().getState();
		super.onDestroy();
	}
	public static PeoplePostMatchActivity getInstance() {
		return mInstance;
	}
	
	/**
	 * Both adapters hold these exact list objects, so clearing or adding here changes their rows
	 * once they are notified.
	 */
	public static List<ChildForName> industryList = new ArrayList<ChildForName>();
	public static List<ChildForName> positionList = new ArrayList<ChildForName>();

	public void getData() {
		HttpServiceClient.getInstance().getPeopleMatch(TApplication.getInstance().token, new Callback<WantJobResult>() {
			// Comma-terminated id strings, e.g. ids 3 and 7 give "3,7,"; as fields of this
			// callback object they start empty on every getData call.
			private String positionStr="";
			private String industryStr="";
			private String addressCode="";

			@Override
			public void failure(RetrofitError error) {
				HelpUtils.initImgErrorToast(PeoplePostMatchActivity.this, error.getMessage());
			}

			@Override
			public void success(WantJobResult result, Response arg1) {
				// Only code "0" touches the views; any other code leaves the screen as it was, and
				// a transport failure shows its message.
				if("0".equals(result.getCode())){
					// Emptied before refilling so repeated loads do not duplicate rows.
					industryList.clear();
					positionList.clear();
					if(result.getDatas().getCurrent()!=null){
						currentState=true;
						nohave1.setVisibility(View.GONE);
						nowJob.setVisibility(View.VISIBLE);
						update1.setVisibility(View.VISIBLE);
						add1.setVisibility(View.GONE);
						name.setText(result.getDatas().getCurrent().getPosition().getTitle());
						// Example: a position id of 42 gives jobCode "42".
						jobCode=String.valueOf(result.getDatas().getCurrent().getPosition().getId());
						time.setText(result.getDatas().getCurrent().getCurrent_Updatetime());
						updatable = result.getDatas().getCurrent().getUpdatable();
						if(updatable){
							updateTag.setVisibility(View.GONE);
						}else{
							updateTag.setVisibility(View.VISIBLE);
						}
					}else{
						currentState=false;
						nohave1.setVisibility(View.VISIBLE);
						nowJob.setVisibility(View.GONE);
						update1.setVisibility(View.GONE);
						add1.setVisibility(View.VISIBLE);
					}
					//==============================================意向职位
					if(result.getDatas().getExpect()!=null){
						
						nohave2.setVisibility(View.GONE);
						curjob.setVisibility(View.VISIBLE);
						update2.setVisibility(View.VISIBLE);
						add2.setVisibility(View.GONE);
						// Names are joined with a trailing space, e.g. "A" and "B" give "A B ".
						addressStr="";
						for (int i = 0; i < result.getDatas().getExpect().getAddress().size(); i++) {
							addressStr+=(result.getDatas().getExpect().getAddress().get(i).getName()+" ");
							addressCode+=(result.getDatas().getExpect().getAddress().get(i).getId()+",");
						}

						for (int i = 0; i < result.getDatas().getExpect().getIndustry().size(); i++) {
							industryList.add(result.getDatas().getExpect().getIndustry().get(i));
							industryStr+=(result.getDatas().getExpect().getIndustry().get(i).getId()+",");
						}
						
						for (int i = 0; i < result.getDatas().getExpect().getPosition().size(); i++) {
							positionStr+=(result.getDatas().getExpect().getPosition().get(i).getId()+",");
							positionList.add(result.getDatas().getExpect().getPosition().get(i));
						}
						// Shared by every row in the job list, which all show this one timestamp.
						updatetimeStr=result.getDatas().getExpect().getUpdatetime();
						money.setText(result.getDatas().getExpect().getSalary().getName());
						workType=result.getDatas().getExpect().getWorktype().getName();
						wantMoney=result.getDatas().getExpect().getSalary().getName();
					}else{
						nohave2.setVisibility(View.VISIBLE);
						curjob.setVisibility(View.GONE);
						update2.setVisibility(View.GONE);
						add2.setVisibility(View.VISIBLE);
					}
					
					// Runs even when there is no expected job, so the lists are then redrawn
					// empty.
					industryAdapter.notifyDataSetChanged();
					jobAdapter.notifyDataSetChanged();
					address.setText(addressStr);
					
				}
			}
		});
	}

	private void setView() {
		updateTag=(TextView) findViewById(R.id.tv_update_tag);
		ppReport = (RelativeLayout) findViewById(R.id.rl_ppnote);
		recomJob = (RelativeLayout) findViewById(R.id.rl_tj);
		
		jobListView=(ListViewForScrollView) findViewById(R.id.listViewForScrollView2);
		industryListView=(ListViewForScrollView) findViewById(R.id.listViewForScrollView1);
		// The adapters receive the static lists themselves, not copies.
		industryAdapter=new WantIndustryAdapter(this,industryList);
		industryListView.setAdapter(industryAdapter);
		jobAdapter=new WantJobAdapter(this,positionList);
		jobListView.setAdapter(jobAdapter);
		
		money=(TextView) findViewById(R.id.TextView10);
		address=(TextView) findViewById(R.id.TextView06);
		name=(TextView) findViewById(R.id.tv_name);
		time=(TextView) findViewById(R.id.textView6);
		add2=(LinearLayout) findViewById(R.id.ll_top_add1);
		update2=(LinearLayout) findViewById(R.id.ll_top_update1);
		add1=(LinearLayout) findViewById(R.id.ll_top_add);
		update1=(LinearLayout) findViewById(R.id.ll_top_update);
		nowJob=(RelativeLayout) findViewById(R.id.rl_now_job);
		curjob=(RelativeLayout) findViewById(R.id.rl_cur_job);
		nohave1=(RelativeLayout) findViewById(R.id.rl_nohave);
		nohave2=(RelativeLayout) findViewById(R.id.rl_nohave1);
		
		back = (RelativeLayout) findViewById(R.id.rl_back);

	}

	private void addListener() {
		recomJob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The job id travels through the application object rather than the intent; state
				// 1 and an empty keyword go as extras.
				TApplication.getInstance().Match_JOB=jobCode;
				Intent intent = new Intent(PeoplePostMatchActivity.this, SearchResultActivity.class);
				intent.putExtra("state", 1);
				intent.putExtra("keyword", "");
				startActivity(intent);
			}

		});
		ppReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PeoplePostMatchActivity.this, PepleMatchResportActivity.class);
				intent.putExtra("jobcode", jobCode);
				startActivity(intent);
			}

		});
		update2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(PeoplePostMatchActivity.this, ExpectPositionActivity.class);
			}
		});
		add2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If FINSHED is false, the prompt dialog opens; if true, the expected-position
				// screen opens only when a current job exists, and otherwise a toast asks for a
				// current job first.
				if(!TApplication.getInstance().FINSHED){
					showTag();
				}else{
					if(currentState){
						HelpUtils.skipActivityNoFinsh(PeoplePostMatchActivity.this, ExpectPositionActivity.class);
					}else{
						HelpUtils.initImgErrorToast(PeoplePostMatchActivity.this,"请先添加当前职位");
					}
				}
			}
		});
		
		add1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TApplication.getInstance().FINSHED){
					showTag();
				}else{
					HelpUtils.skipActivityNoFinsh(PeoplePostMatchActivity.this, NowJobTypeActivity.class);
				}
			}
		});
		update1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the server marks the job as not updatable, a toast is shown instead of
				// opening the editor.
				if(updatable){
					HelpUtils.skipActivityNoFinsh(PeoplePostMatchActivity.this, NowJobTypeActivity.class);
				}else{
					HelpUtils.initImgErrorToast(PeoplePostMatchActivity.this, "一个月只能修改一次");
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PeoplePostMatchActivity.this.finish();
			}
		});
		
		
	}
	/**
	 * 弹出框
	 */
	protected void showTag() {
		// Not cancelable with Back, so it closes only through one of its three buttons.
		final Dialog dlg = new Dialog(this);
        dlg.setCancelable(false);
        // requestWindowFeature has to come before content is set, which happens below after
        // show().
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dlg.getWindow();
        window.setContentView(R.layout.tag_go_best);
        RelativeLayout dis=(RelativeLayout) window.findViewById(R.id.dismiss);
        Button nowUpdate = (Button) window.findViewById(R.id.Button01); // 确认按钮
        Button waitUpdate = (Button) window.findViewById(R.id.alert_confirm); // 取消按钮
        dis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
        waitUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
        nowUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				// Finishes this screen and then asks the home page's static instance to switch to
				// its showHr view.
				PeoplePostMatchActivity.this.finish();
				HomePageActivity.mInstance.showHr();
			}
		});
                                                         
	}
	/*
     * 行业显示
     */
	public class WantIndustryAdapter extends BaseAdapter {

		Context c;
		private List<ChildForName> industryList = new ArrayList<ChildForName>();

		public WantIndustryAdapter(Context c, List<ChildForName> industryList) {
			this.c = c;
			// Replaces the empty default list with the caller's list, so rows follow the shared
			// static industry list.
			this.industryList = industryList;
		}

		@Override
		public int getCount() {
			return industryList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			// Standard view-holder reuse: inflate and tag only when no recycled view is given.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_people_match_instury,null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView01);
				
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(industryList.get(position).getName());
			

			return convertView;
		}

		class Holder {
			TextView pro;
		}

	}
	public class WantJobAdapter extends BaseAdapter {

		Context c;
		private List<ChildForName> positionList = new ArrayList<ChildForName>();

		public WantJobAdapter(Context c, List<ChildForName> positionList) {
			this.c = c;
			this.positionList = positionList;
		}

		@Override
		public int getCount() {
			return positionList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_people_post_match_position,
						null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.tv_name);
				myHolder.time = (TextView) convertView
						.findViewById(R.id.textView6);
				myHolder.report = (RelativeLayout) convertView
						.findViewById(R.id.rl_pp_report);
				myHolder.rem = (RelativeLayout) convertView
						.findViewById(R.id.rl_tj);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			// Listeners are reattached on every bind so that a recycled row acts on its current
			// position, not an earlier one.
			myHolder.time.setText(updatetimeStr);
			myHolder.pro.setText(positionList.get(position).getTitle());
			myHolder.report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PeoplePostMatchActivity.this, PepleMatchResportActivity.class);
					// Each row's report and recommend taps use that row's position id, while the
					// page header uses jobCode.
					intent.putExtra("jobcode", String.valueOf(positionList.get(position).getId()));
					startActivity(intent);
				}
			});
			myHolder.rem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TApplication.getInstance().Match_JOB=String.valueOf(positionList.get(position).getId());
					Intent intent = new Intent(PeoplePostMatchActivity.this, SearchResultActivity.class);
					intent.putExtra("state", 1);
					intent.putExtra("keyword", "");
					startActivity(intent);
				}
			});
			return convertView;
		}

		class Holder {
			TextView pro;
			TextView time;
			RelativeLayout report;
			RelativeLayout rem;
		}

	}
}
