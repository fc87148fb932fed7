/*
 * Shows the user's resumes in a pull-to-refresh list and lets them add, import, edit, refresh,
 * delete or mark one as default. Resumes arrive in pages of `length` rows from HttpServiceClient,
 * starting at offset `start`. getItem is the one loader: a pull from the top or a delete sets
 * start to 0, and a pull from the end adds one page, before calling it. Its callback clears the
 * shared list when start is 0 and appends otherwise. The activity and MyResumeAdapter hold the
 * same list object, so each change shows after notifyDataSetChanged, and the adapter's currentID
 * marks the default row by position.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drararex.entity.DeleteResult;
import com.drararex.entity.Result;
import com.drararex.entity.ResumeResult;
import com.drararex.entity.Resumes;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyResumeActivity extends BaseActivity{
	private RelativeLayout importResume;
	private RelativeLayout loginPc;
	private RelativeLayout back;
	private TextView add;
	RelativeLayout bg;
	private PullToRefreshListView listView;
	/**
	 * Offset of the next page asked for; it moves in steps of length (0, 10, 20, ...) and is set
	 * back to 0 to reload from the top.
	 */
	int start=0;
	int length=10;
	/**
	 * Set by the refresh listener to tell GetDataTask which way to load; GetDataTask clears each
	 * flag after using it.
	 */
	private boolean fromTop = false, fromEnd = false;
	/**
	 * Set in the constructor, so getInstance returns the most recently constructed instance, or
	 * null before any exists.
	 */
	static MyResumeActivity mInstance = null;
	/**
	 * The adapter holds this same object, so adding to or clearing it here changes what the list
	 * shows after notifyDataSetChanged.
	 */
	private List<Resumes> list=new ArrayList<Resumes>();
	private MyResumeAdapter adapter;
	int currentID=-1;
	public MyResumeActivity(){
		mInstance=this;
	}
	
	public static MyResumeActivity getInstance(){
		return mInstance;
	}
	
	@Override
	protected void onResume() {
		TCAgent.onPageStart(this, "我的简历");
		super.onResume();
	}
	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "我的简历");
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_resume);
		setView();
		addListener();
		getItem();
	}
	
	/**
	 * Sends the request for the page at start and length with the app token; the callback edits
	 * list and the adapter when the reply arrives, so callers must set start first.
	 */
	public void getItem(){
		HttpServiceClient.getInstance().getResumeList(TApplication.getInstance().token, start, length, new Callback<ResumeResult>() {
			
			@Override
			public void success(ResumeResult result, Response arg1) {
				// This clear runs before the response code is checked, and forgets the default row.
				if(start == 0){
					list.clear();
					adapter.setCurrentID(-1);
					adapter.notifyDataSetChanged();
				}
				
				// Only code "0" adds rows; any other code leaves list as the clear above left it.
				if ("0".equals(result.getCode())) {
					// An empty first page shows the empty-state background, while an empty later
					// page only shows a toast.
					if (result.getDatas().getResult()==null||result.getDatas().getResult().size()==0) {
						adapter.notifyDataSetChanged();
						if(start != 0){
							Toast.makeText(MyResumeActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
						}else{
							bg.setVisibility(View.VISIBLE);
						}
						
						
					} else {
						bg.setVisibility(View.GONE);
						for (int i=0;i<result.getDatas().getResult().size();i++)
						{
						list.add(result.getDatas().getResult().get(i));
						// The default row's position in the whole list is start + i, e.g. the
						// third item on the second page with length 10 gives 10 + 2 = 12.
						if(1==result.getDatas().getResult().get(i).getIsdefault()){
							adapter.setCurrentID(start+i);
							adapter.notifyDataSetChanged();
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				
				
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				// A later page that failed is asked for again on the next pull-up.
				if(start != 0){
					start -= length;
				}
				HelpUtils.initImgErrorToast(MyResumeActivity.this, arg0.getMessage());
			}
		});
	}

	private void setView() {
		importResume=(RelativeLayout) findViewById(R.id.rl_import_resume);
		add = (TextView) findViewById(R.id.tv_add);
		bg = (RelativeLayout) findViewById(R.id.rl_null);
		loginPc = (RelativeLayout) findViewById(R.id.rl_login_pc);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		// BOTH allows a pull from the top, which reloads, and a pull from the end, which loads the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyResumeAdapter(MyResumeActivity.this, list);
		listView.setAdapter(adapter);
		
		
	}
	private void addListener() {
		importResume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyResumeActivity.this,ImportResumeActivity.class);
				MyResumeActivity.this.startActivity(intent);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyResumeActivity.this,EditResumeActivity.class);
				// An empty id opens the editor for a new resume, whereas the row's edit button
				// passes that resume's id.
				intent.putExtra("id","");
				MyResumeActivity.this.startActivity(intent);
			}
		});
		// A long press opens a custom dialog that asks whether to delete the pressed resume.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			private Dialog dlg;
			private Window window;private RelativeLayout dis;private Button yes; private Button no;
			
			@Override
			public boolean onItemLongClick(
					AdapterView<?> arg0,
					View arg1,final int position, long arg3) {
				dlg = new Dialog(MyResumeActivity.this);
				// With cancel turned off, the dialog closes only through the dismiss area or one
				// of its two buttons.
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window = dlg.getWindow();
				window.setContentView(R.layout.tag_delete_resume);
				dis = (RelativeLayout) window.findViewById(R.id.dismiss);
				yes = (Button) window.findViewById(R.id.Button01);
				no =  (Button) window.findViewById(R.id.alert_confirm);
				dis.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.cancel();
						
					}
				});
				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.cancel();
						HelpUtils.loading(MyResumeActivity.this);
						// the list view's header row shifts positions by one
						HttpServiceClient.getInstance().deleteResume(TApplication.getInstance().token, list.get(position-1).getId()+"", new Callback<DeleteResult>() {
							
							@Override
							public void success(DeleteResult result, Response arg1) {
								HelpUtils.closeLoading();
								if ("0".equals(result.getCode())) {
									HelpUtils.initImgSuccessToast(MyResumeActivity.this, "删除成功");
									// After a delete, the list reloads from the first page so
									// positions and the default row are worked out again.
									start = 0;
									getItem();
								}
								
							}
							
							@Override
							public void failure(RetrofitError arg0) {
								// On failure the loading indicator closes with no message shown.
								HelpUtils.closeLoading();
							}
						});
					}
				});
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.cancel();
					}
				});
				return true;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both directions run the same task; only the flag set here decides whether start
				// is reset or advanced.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}

			}
		});
		loginPc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(MyResumeActivity.this, CaptureActivity.class);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Starts the load through getItem and then sleeps for one second off the main thread, so the
	 * refresh indicator stays up. getItem only sends the request, so rows may arrive before or
	 * after the indicator stops.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Resumes>> {

		@Override
		protected List<Resumes> doInBackground(Void... params) {
			try {
				if (fromTop) {
					start=0;
					getItem();
					fromTop = false;
				}

				if (fromEnd) {
					// Advances by one page.
					start += length;
					getItem();
					fromEnd = false;
				}
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			// onPostExecute does not read the returned list.
			return list;
		}

		@Override
		protected void onPostExecute(List<Resumes> result) {
			// Ends the pull-to-refresh animation whether or not the reply has arrived.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Draws one row per resume in the activity's list. currentID is the position whose checkbox
	 * shows checked, and -1 means none.
	 */
	public class MyResumeAdapter extends BaseAdapter {
		private List<Resumes> list=new ArrayList<Resumes>();
		
		Context c;
		/**
		 * This field is separate from the activity's field of the same name, and only this one
		 * drives the checkboxes.
		 */
		int currentID=-1;
		public MyResumeAdapter(Context c,List<Resumes> list) {
			this.c = c;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Keeps a row's views so that a recycled convertView skips the findViewById lookups.
		 */
		class Holder {
			TextView title;
			TextView type;
			TextView time;
			TextView state;
			TextView wzd;
			TextView websits;
			Button refish;
			Button edit;
			CheckBox iv;
			LinearLayout cheack;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			Holder myHolder;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_my_resume, null);
				myHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				myHolder.type = (TextView) convertView
						.findViewById(R.id.tv_type);
				myHolder.time = (TextView) convertView
						.findViewById(R.id.tv_updatetime);
				myHolder.state = (TextView) convertView
						.findViewById(R.id.tv_state);
				myHolder.websits = (TextView) convertView
						.findViewById(R.id.tv_websits);
				myHolder.wzd = (TextView) convertView
						.findViewById(R.id.tv_wzd);
				myHolder.iv = (CheckBox) convertView
						.findViewById(R.id.img);

				myHolder.refish = (Button) convertView
						.findViewById(R.id.btn_re);
				myHolder.edit = (Button) convertView
						.findViewById(R.id.btn_edit);
				myHolder.cheack = (LinearLayout) convertView
						.findViewById(R.id.cheack);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			// Listeners are set again on every bind so that a recycled row acts on its current
			// position, not the one it was first inflated for.
			myHolder.iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HelpUtils.loading(MyResumeActivity.this);
					HttpServiceClient.getInstance().setDefaultResume(TApplication.getInstance().token,list.get(position).getId(), new Callback<Result>() {

						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.closeLoading();
						}

						@Override
						public void success(Result result, Response arg1) {
							// On code "0" the check moves to the tapped row; on any other code it
							// stays where it was.
							if ("0".equals(result.getCode())) {
								if (position!=currentID) {
									adapter.setCurrentID(position);
									adapter.notifyDataSetChanged();
								}
							} 
							HelpUtils.closeLoading();
						}
					});
					
				}
			});
			
			myHolder.title.setText(list.get(position).getTitle());
			myHolder.type.setText(list.get(position).getType());
			myHolder.time.setText(list.get(position).getUpdatetime());
			myHolder.state.setText(list.get(position).getStatus());
			myHolder.websits.setText(list.get(position).getWebsit().getName());
			// Rows whose status equals this string get the first color, and all other rows get the
			// second.
			if("不可投递".equals(list.get(position).getStatus())){
				myHolder.state.setTextColor(Color.parseColor("#F19597"));
			}else
				{myHolder.state.setTextColor(Color.parseColor("#7CD783"));}
			// Completion is shown as a percent, e.g. 80 gives "完整度80%".
			myHolder.wzd.setText("完整度"+list.get(position).getCompletion()+"%");
			
			
			myHolder.refish.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The result shows as a toast; a non-"0" code shows the server's message.
					HttpServiceClient.getInstance().refreshResume(TApplication.getInstance().token, list.get(position).getId()+"", new Callback<Result>() {

						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.initImgErrorToast(MyResumeActivity.this, arg0.getMessage());
						}

						@Override
						public void success(Result result, Response arg1) {
							if ("0".equals(result.getCode())) {
								HelpUtils.initImgSuccessToast(MyResumeActivity.this, "刷新成功");
							}else{
								HelpUtils.initImgErrorToast(MyResumeActivity.this, result.getMessage());
							}
						}
					});
				}
			});
			
			myHolder.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyResumeActivity.this,EditResumeActivity.class);
					intent.putExtra("id",list.get(position).getId()+"");
					MyResumeActivity.this.startActivity(intent);
				}
			});
			
			// Both branches set the state, because a recycled row keeps its last checked state.
			if(position==currentID){
				myHolder.iv.setChecked(true);
			}else{
				myHolder.iv.setChecked(false);
			}
			return convertView;
		}
		/**
		 * The change shows only after a following notifyDataSetChanged.
		 */
		public void setCurrentID(int currentID) {
			this.currentID = currentID;
		}
	}
}
