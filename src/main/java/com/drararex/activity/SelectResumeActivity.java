/*
 * Lets the user pick one of their resumes, page by page, and apply with it to the job whose id
 * arrives in the "jobid" extra. getItem fetches a page at the offset in start and appends it to
 * the list that the activity and SelectResumeAdapter share, so notifyDataSetChanged is enough to
 * redraw. Pull gestures run GetDataTask, which moves start and calls getItem again. Two selection
 * values are kept in step: the activity's currentID holds the chosen resume's server id, while the
 * adapter's currentID holds its list position. The send button applies only when a resume is
 * chosen and has the deliverable status; otherwise it shows a popup or dialog.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/**
 * 选择简历
 * */
public class SelectResumeActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private SelectResumeAdapter adapter = null;
	private Button createResume;
	RelativeLayout bg;
	/**
	 * Server id of the chosen resume; -1 means none is chosen yet, which the send button checks.
	 */
	int currentID = -1;
	/**
	 * Offset of the next page to request; 0 means the first page, which also makes getItem clear
	 * the list first.
	 */
	int start = 0;
	int length = 10;
	/**
	 * Set by the refresh listener, then read and reset by GetDataTask to tell which way the user
	 * pulled.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	/**
	 * Backing rows, shared by reference with the adapter.
	 */
	private List<Resumes> list = new ArrayList<Resumes>();
	private TextView send;
	/**
	 * Job to apply for, read from the launching intent's "jobid" extra.
	 */
	private String jobid = "";
	private RelativeLayout back;
	/**
	 * Created on the first empty-selection popup and reused afterwards.
	 */
	private PopupWindow mpopupWindow;
	/**
	 * 1 when the chosen resume has the "可投递" status, -1 when a tapped resume lacks it, 0 before
	 * any choice.
	 */
	private int resumeState = 0;

	@Override
	protected void onResume() {
		// Reloads the first page whenever the screen comes back, for example after creating or
		// editing a resume.
		if (adapter != null) {
			// Resetting the offset makes getItem clear the list before refilling, so earlier rows
			// are not appended twice.
			start = 0;
			getItem();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_resume);
		jobid = getIntent().getStringExtra("jobid");
		setView();
		addListener();
		getItem();

	}

	/**
	 * Requests length resumes from offset start with the current token; the reply replaces the
	 * list when start is 0 and is appended otherwise. A default resume (isdefault 1) becomes the
	 * selection: its id goes to currentID and start + i to the adapter, so with start 10 and the
	 * default at i 3 the check mark lands on row 13. An empty page shows a toast when paging and
	 * the empty background on the first page.
	 */
	private void getItem() {
		HttpServiceClient.getInstance().getResumeList(
				TApplication.getInstance().token, start, length,
				new Callback<ResumeResult>() {
					@Override
					public void success(ResumeResult t, Response response) {
						// Clearing happens before the code check, so a first-page reply with a
						// non-"0" code still empties the list.
						if (start == 0) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
						if ("0".equals(t.getCode())) {
							if (t.getDatas().getResult() != null
									&& t.getDatas().getResult().size() != 0) {
								bg.setVisibility(View.GONE);
								for (int i = 0; i < t.getDatas().getResult()
										.size(); i++) {
									list.add(t.getDatas().getResult().get(i));
									// 设置默认简历
									if (1 == t.getDatas().getResult().get(i)
											.getIsdefault()) {
										currentID = t.getDatas().getResult()
												.get(i).getId();
										// The adapter works with positions rather than ids, so the
										// index within the whole list is passed: page offset plus
										// index in the page.
										adapter.setCurrentID(start + i);
										adapter.notifyDataSetChanged();
										if ("可投递".equals(t.getDatas()
												.getResult().get(i).getStatus()))
											resumeState = 1;
									}
								}
							} else {
								adapter.notifyDataSetChanged();
								// A later page coming back empty means the end was reached; an
								// empty first page means the user has no resume at all.
								if (start != 0) {
									Toast.makeText(SelectResumeActivity.this,
											"已无更多数据加载", Toast.LENGTH_LONG)
											.show();
								} else {
									bg.setVisibility(View.VISIBLE);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
	}

	private void setView() {
		createResume = (Button) findViewById(R.id.button1);
		bg = (RelativeLayout) findViewById(R.id.rl_null);
		send = (TextView) findViewById(R.id.tv_send);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		// BOTH enables pulling down to reload and pulling up to load the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter receives the same list object, so changes made in getItem show after
		// notifyDataSetChanged.
		adapter = new SelectResumeAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		createResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SelectResumeActivity.this,
						EditResumeActivity.class);

			}
		});
		// 上拉、下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the top reloads page one; any other mode is treated as pulling from
				// the end.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		// 投递简历
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 means nothing was chosen, neither by tapping nor as a default from the
				// server.
				if (-1 == currentID) {
					ifisnull();
				} else {
					// Only a resume with the deliverable status is sent; anything else opens the
					// dialog offering to edit it.
					if (1 == resumeState) {
						HelpUtils.loading(SelectResumeActivity.this);
						HttpServiceClient.getInstance().applyJob(
								TApplication.getInstance().token, jobid,
								currentID, new Callback<Result>() {

									@Override
									public void failure(RetrofitError error) {
										HelpUtils.closeLoading();
									}

									@Override
									public void success(Result t,
											Response respon) {
										if ("0".equals(t.getCode())) {
											TCAgent.onEvent(
													SelectResumeActivity.this,
													"投递简历");
											HelpUtils
													.initImgSuccessToast(
															SelectResumeActivity.this,
															"投递成功！");
											// Asks the job details screen to reload through its
											// static instance before this screen closes.
											JobDetailsActivity.getInstance()
													.getData();
											finish();
										} else {
											HelpUtils.initImgErrorToast(
													SelectResumeActivity.this,
													t.getMessage());
										}
										// The loading indicator is closed on both branches of the
										// reply and in failure.
										HelpUtils.closeLoading();
									}
								});
					} else {
						showTag();
					}
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here count the pull-to-refresh header row, so position 1 maps to list
				// index 0.
				currentID = list.get(position - 1).getId();
				if ("可投递".equals(list.get(position - 1).getStatus()))
					resumeState = 1;
				else
					resumeState = -1;
				// Redraws only when the tapped row differs from the one already marked.
				if (position - 1 != adapter.currentID) {
					adapter.setCurrentID(position - 1);
					adapter.notifyDataSetChanged();
				}

			}

		});

	}

	/** 简历不可投递弹框 */
	protected void showTag() {
		// Builds a dialog for a resume that cannot be sent now. The background is made transparent
		// after show so only the layout's own shapes appear. The "update now" button opens
		// EditResumeActivity with the chosen resume id in the "id" extra; the other two controls
		// just cancel.
		final Dialog dlg = new Dialog(this);
		// The back key cannot close it; only the three controls below do.
		dlg.setCancelable(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window = dlg.getWindow();
		window.setContentView(R.layout.tag_resume_not_ok);

		RelativeLayout dis = (RelativeLayout) window
				.findViewById(R.id.dismiss);
		Button nowUpdate = (Button) window.findViewById(R.id.Button01);// 立即更新
		Button waitUpdate = (Button) window.findViewById(R.id.alert_confirm);// 等会更新
		dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		waitUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});
		nowUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectResumeActivity.this,
						EditResumeActivity.class);
				// The id is concatenated with an empty string, so it travels as a String extra.
				intent.putExtra("id", currentID + "");
				startActivity(intent);
				dlg.cancel();
			}
		});

	}

	/** 未选择简历时的弹出框 */
	protected void ifisnull() {
		// A fresh view is inflated on every call, while the popup window itself is created once
		// and receives this view as new content.
		View view = View.inflate(this, R.layout.tag_select_resume, null);
		RelativeLayout dis = (RelativeLayout) view.findViewById(R.id.rl_dis);
		Button confirm = (Button) view.findViewById(R.id.alert_confirm);
		dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		// Fades in the whole popup and slides its inner panel up from the bottom.
		view.startAnimation(AnimationUtils.loadAnimation(SelectResumeActivity.this, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(SelectResumeActivity.this, R.anim.push_bottom_in));

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that, with focus and outside touch enabled, touching
			// outside or pressing back can dismiss the popup.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// Anchored to the send button's window at the bottom; the full-size width and height make
		// it cover the screen.
		mpopupWindow.showAtLocation(send, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/** 下拉刷新或上拉加载更多 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Resumes>> {
		/**
		 * Runs off the main thread only to pick the offset and start getItem, which returns at
		 * once because its reply comes through a callback. The one-second sleep keeps the refresh
		 * indicator up; onPostExecute ends it whether or not the reply has arrived.
		 */
		@Override
		protected List<Resumes> doInBackground(Void... params) {
			try {
				if (fromTop) {
					start = 0;
					getItem();
					fromTop = false;
				}
				// With length 10, successive pulls from the end request offsets 10, 20, 30.
				if (fromEnd) {
					// Advances by one page.
					start += length;
					getItem();
					fromEnd = false;
				}
				// Exceptions, including interruption of this sleep, are swallowed so the refresh
				// indicator is still cleared.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Resumes> result) {
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Draws each resume with title, type, update time, status and completion, and a check icon on
	 * the row whose position equals currentID. getItem and getItemId return placeholders, so
	 * callers read rows from the list directly.
	 */
	public class SelectResumeAdapter extends BaseAdapter {
		Context context;
		private List<Resumes> list = new ArrayList<Resumes>();
		/**
		 * Selected list position, not a resume id; -1 marks no row.
		 */
		int currentID = -1;

		public SelectResumeAdapter(Context context, List<Resumes> res) {
			this.context = context;
			this.list = res;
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
			// Inflates and caches child views in a Holder only for new rows; recycled rows reuse
			// the Holder stored in the tag.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context,
						R.layout.item_select_resume, null);
				myHolder.iv = (ImageView) convertView.findViewById(R.id.img);
				myHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				myHolder.type = (TextView) convertView
						.findViewById(R.id.tv_type);
				myHolder.time = (TextView) convertView
						.findViewById(R.id.tv_updatetime);
				myHolder.state = (TextView) convertView
						.findViewById(R.id.tv_state);
				myHolder.wzd = (TextView) convertView.findViewById(R.id.tv_wzd);
				convertView.setTag(myHolder);
			} else
				myHolder = (Holder) convertView.getTag();
			myHolder.title.setText(list.get(position).getTitle());
			myHolder.type.setText(list.get(position).getType());
			myHolder.time.setText(list.get(position).getUpdatetime());
			myHolder.state.setText(list.get(position).getStatus());
			// Status "不可投递" gets one text color and every other status another; both branches set
			// a color so recycled rows never keep the old one.
			if ("不可投递".equals(list.get(position).getStatus()))
				myHolder.state.setTextColor(Color.parseColor("#F19597"));
			else
				myHolder.state.setTextColor(Color.parseColor("#37C6C1"));

			// Completion is shown as a percentage after the "完整度" label, e.g. 80 gives "完整度80%".
			myHolder.wzd.setText("完整度" + list.get(position).getCompletion()
					+ "%");
			// Both branches set an icon, which matters because recycled rows still carry the
			// previous row's icon.
			if (position == currentID) {
				myHolder.iv
						.setBackgroundResource(R.drawable.contentlist_check_on);
			} else {
				myHolder.iv
						.setBackgroundResource(R.drawable.contentlist_check_off);
			}

			return convertView;
		}

		public void setCurrentID(int position) {
			this.currentID = position;
		}

		class Holder {
			ImageView iv;
			TextView title;
			TextView type;
			TextView time;
			TextView state;
			TextView wzd;
		}
	}
}
