/*
 * Shows the jobs the user has applied to as a pull-to-refresh list, fetched page by page through
 * HttpServiceClient.getAppleJob with the app token. A pull-down or pull-up sets a flag, and
 * GetDataTask turns that flag into a new `start` offset, starts the request and then ends the
 * refresh indicator. The request callback clears or appends to `toApplyList`, which the row
 * adapter reads by reference, so changes to that list plus notifyDataSetChanged are what redraw
 * the screen. Each job row is colored by application state and shows a ring for match degree. It
 * also holds a collapsible nested list, backed by ChildToAppleToJobAdapter, that draws the job's
 * progress steps as a timeline.
 */
package com.drararex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drararex.entity.Progress;
import com.drararex.entity.ToApplyJobs;
import com.drararex.entity.ToApplyJobsResult;
import com.drararex.layout.ListViewForScrollView;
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

// 我要应聘的职位
public class ToApplyToJobActivity extends Activity
{

	/**
	 * The rows on screen; ToApplyToJobAdapter keeps this same list object, so the callback only
	 * has to clear or append here and then notify the adapter.
	 */
	private List<ToApplyJobs> toApplyList = new ArrayList<ToApplyJobs>();
	private List<Progress> progressList = new ArrayList<Progress>();
	private ToApplyToJobAdapter adapter;// 我要应聘职位
	private ChildToAppleToJobAdapter childadapter;// 进度adapter
	RelativeLayout bg;

	private PullToRefreshListView list;
	/**
	 * `start` is the offset of the page getItem asks for and `length` the page size, so with 10
	 * the pages begin at 0, 10, 20 and so on.
	 */
	int start = 0, length = 10;
	/**
	 * Set by onRefresh and read and reset by GetDataTask to choose between reloading from the top
	 * and loading the next page.
	 */
	private boolean fromTop = false, fromEnd = false;

	/**
	 * setView must run before getItem, because the request callback uses `adapter` and `bg`, which
	 * setView assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_apply_to_job);
		setView();
		addListener();
		getItem();
	}

	@Override
	protected void onResume()
	{
		// Page statistics: onPageStart here pairs with onPageEnd in onPause under the same page
		// name.
		TCAgent.onPageStart(this, "应聘职位"); // 统计页面
		super.onResume();

	}

	@Override
	protected void onPause()
	{
		TCAgent.onPageEnd(this, "应聘职位");
		super.onPause();
	}

	// 获取列表
	private void getItem()
	{

		// Asks for `length` jobs from offset `start`; the result arrives later in one of the
		// callback methods, which also rely on `start` still holding the offset that was
		// requested.
		HttpServiceClient.getInstance().getAppleJob(TApplication.getInstance().token, start, length, new Callback<ToApplyJobsResult>()
		{

			@Override
			public void success(ToApplyJobsResult arg0, Response arg1)
			{
				// For the first page the old rows are dropped before appending, so a pull-down
				// replaces the list rather than adding a second copy; later pages are appended to
				// what is there.
				if (start == 0)
				{
					toApplyList.clear();
					adapter.notifyDataSetChanged();
				}
				// Only code "0" is handled; for any other code the list keeps whatever state it
				// had, which for a first page is already empty.
				if ("0".equals(arg0.getCode()))
				{

					// A non-empty page hides the empty-state view and appends each job, for
					// example a page of 3 jobs at start 10 grows the list from 10 to 13 rows.
					if (arg0.getDatas().getJobs() != null && arg0.getDatas().getJobs().size() != 0)
					{
						bg.setVisibility(View.GONE);
						for (int i = 0; i < arg0.getDatas().getJobs().size(); i++)
						{
							for (int j = 0; j < arg0.getDatas().getJobs().get(i).getProgress().size(); j++)
							{
								progressList.add(arg0.getDatas().getJobs().get(i).getProgress().get(j));
							}

							toApplyList.add(arg0.getDatas().getJobs().get(i));
						}
					}
					
					else
					{
						adapter.notifyDataSetChanged();
						// An empty page means different things by offset: after the first page it
						// only shows a no-more-data toast, while on the first page it reveals the
						// empty-state view `bg`.
						if (start != 0)
							Toast.makeText(ToApplyToJobActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
						else
							bg.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(RetrofitError arg0)
			{
				// On failure only an error toast is shown, and the current list stays as it is. A
				// later page that failed is asked for again on the next pull-up.
				if (start != 0)
					start -= length;
				HelpUtils.initImgErrorToast(ToApplyToJobActivity.this, arg0.getMessage());
			}
		});
	}

	private void setView()
	{
		bg = (RelativeLayout) findViewById(R.id.rl_null);
		// The pull-to-refresh view wraps a ListView, and its click and refresh listeners are set
		// up in addListener.
		list = (PullToRefreshListView) findViewById(R.id.listView1);
		// BOTH turns on pull-down and pull-up together. onRefresh uses the current mode to tell them
		// apart.
		list.setMode(PullToRefreshBase.Mode.BOTH);

		// The adapter gets `toApplyList` itself, not a copy, which is what lets getItem update the
		// screen by editing that list.
		adapter = new ToApplyToJobAdapter(progressList, toApplyList, ToApplyToJobActivity.this);
		list.setAdapter(adapter);

	}

	private void addListener()
	{
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The clicked position is reduced by one before indexing `toApplyList`, so
				// position 1 opens the first job.
				Intent i = new Intent(ToApplyToJobActivity.this, JobDetailsActivity.class);
				// JobDetailsActivity receives the job id under "jobid" and the salary text under
				// "money".
				i.putExtra("jobid", toApplyList.get(position - 1).getJobid());
				i.putExtra("money", toApplyList.get(position - 1).getAnnualSalary());
				startActivity(i);
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{

				// PULL_FROM_START is the pull-down gesture; any other mode here is the pull-up,
				// and each only sets its flag and lets GetDataTask move `start`.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
				{
					// 下拉刷新...
					fromTop = true;
					new GetDataTask().execute();

				}
				else
				{
					// 上拉加载...
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
	}

	/**
	 * Builds one row per applied job from the list passed in, each with its own nested adapter
	 * over that job's progress steps.
	 */
	public class ToApplyToJobAdapter extends BaseAdapter
	{
		private List<ToApplyJobs> toApplyList = new ArrayList<ToApplyJobs>();
		Context c;

		/**
		 * Only `toApplyList` and the context are kept; the row data comes from each job's own
		 * progress list.
		 */
		public ToApplyToJobAdapter(List<Progress> progressList, List<ToApplyJobs> toApplyList, Context c)
		{
			this.toApplyList = toApplyList;
			this.c = c;
		}

		@Override
		public int getCount()
		{
			return toApplyList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		ScaleAnimation animation;

		/**
		 * A fresh row is inflated on every call instead of reusing `convertView`, so the Holder
		 * here is local to this row and is kept alive only by its click listener.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final Holder myHolder = new Holder();
			View view = LayoutInflater.from(c).inflate(R.layout.item_toapplyfor_job, null);
			myHolder.open = (RelativeLayout) view.findViewById(R.id.rl_open);
			myHolder.ll = (LinearLayout) view.findViewById(R.id.ll);
			myHolder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
			myHolder.listview = (ListViewForScrollView) view.findViewById(R.id.listViewForScrollView1);
			// Each row's nested list gets its own adapter over that job's progress list; the
			// `childadapter` field just ends up holding the most recent one.
			childadapter = new ChildToAppleToJobAdapter(c, toApplyList.get(position).getProgress());
			myHolder.listview.setAdapter(childadapter);
			myHolder.name = (TextView) view.findViewById(R.id.job_name);
			myHolder.money = (TextView) view.findViewById(R.id.tv_money);
			myHolder.address = (TextView) view.findViewById(R.id.tv_address);
			myHolder.workage = (TextView) view.findViewById(R.id.tv_workage);
			myHolder.publishtime = (TextView) view.findViewById(R.id.tv_publishtime);
			myHolder.companyname = (TextView) view.findViewById(R.id.tv_companyname);
			myHolder.state = (TextView) view.findViewById(R.id.textView1);
			myHolder.bar = (RoundProgressBar) view.findViewById(R.id.imageView1);
			myHolder.tag = (TextView) view.findViewById(R.id.TextView04);
			myHolder.tagIcon = (ImageView) view.findViewById(R.id.imageView4);

			// 打开或关闭
			myHolder.open.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The header click toggles the detail block `ll`: both branches play the same
					// arrow animation and then swap the arrow image, and only opening adds a
					// slide-in on the block.
					if (myHolder.ll.getVisibility() == View.GONE)
					{
						operatingAnim = AnimationUtils.loadAnimation(c, R.anim.tip_180);
						// A repeat count of 1 makes the 500 ms animation play twice, for about one
						// second in total.
						operatingAnim.setRepeatCount(1);
						operatingAnim.setDuration(500);
						myHolder.arrow.setAnimation(operatingAnim);
						myHolder.arrow.startAnimation(operatingAnim);
						myHolder.arrow.setBackgroundResource(R.drawable.contentlist_job_arrow_up);
						myHolder.ll.setVisibility(View.VISIBLE);
						myHolder.ll.startAnimation(AnimationUtils.makeInAnimation(ToApplyToJobActivity.this, false));
					}

					else
					{
						operatingAnim = AnimationUtils.loadAnimation(c, R.anim.tip_180);
						operatingAnim.setRepeatCount(1);
						operatingAnim.setDuration(500);
						myHolder.arrow.setAnimation(operatingAnim);
						myHolder.arrow.startAnimation(operatingAnim);
						myHolder.arrow.setBackgroundResource(R.drawable.contentlist_job_arrow_down);
						myHolder.ll.setVisibility(View.GONE);
					}

				}
			});

			// 设置状态颜色
			String state = toApplyList.get(position).getApplystate();
			// The two state strings checked here pick the pink or green header; every other value,
			// null included, falls through to blue.
			if ("未被录用".equals(state))
			{
				myHolder.open.setBackgroundResource(R.drawable.pink_50_menu_bg);
			}
			else if ("正式录用".equals(state))
			{
				myHolder.open.setBackgroundResource(R.drawable.green_50_menu_bg);
			}
			else
				myHolder.open.setBackgroundResource(R.drawable.blue_50_menu_bg);
			myHolder.state.setText(state);
			// 设置文字
			myHolder.name.setText(toApplyList.get(position).getTitle());
			myHolder.money.setText(toApplyList.get(position).getAnnualSalary());
			// Only the first address is shown, so each job must carry at least one address entry.
			myHolder.address.setText(toApplyList.get(position).getAddress().get(0));
			myHolder.workage.setText(toApplyList.get(position).getWorkage());
			myHolder.publishtime.setText(toApplyList.get(position).getUpdatetime());
			myHolder.companyname.setText(toApplyList.get(position).getCompanyname());
			// `count` is the match degree as an int, used both for the ring's progress and for
			// choosing its color.
			int count = (int) toApplyList.get(position).getMatchdegree();
			// 设置进度条及颜色
			if (toApplyList.get(position).isNomatchdegree())
			{
				// Jobs flagged with no match degree show the tag icon and label instead of the
				// ring; since each row is newly inflated, neither branch has to reset views set by
				// the other.
				myHolder.bar.setVisibility(View.GONE);
				myHolder.tagIcon.setVisibility(View.VISIBLE);
				myHolder.tag.setText("未匹配");
			}
			else
			{
				// Color bands: below 60 is #DADADA, 60 to 79 is #FFC147, 80 to 89 is #FE999B, 90
				// and up is #37C6C1, so a degree of 85 draws a #FE999B ring.
				if (count < 60)
				{
					myHolder.bar.setRoundProgressColor(Color.parseColor("#DADADA"));
				}
				else if (count < 80)
				{
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FFC147"));
				}
				else if (count < 90)
				{
					myHolder.bar.setRoundProgressColor(Color.parseColor("#FE999B"));
				}
				else
				{
					myHolder.bar.setRoundProgressColor(Color.parseColor("#37C6C1"));
				}

				myHolder.bar.setProgress(count);
			}

			return view;
		}

		class Holder
		{
			RelativeLayout open;
			LinearLayout ll;
			TextView state, name, money, address, workage, companyname, publishtime, tag;
			ImageView iv, arrow, tagIcon;
			RoundProgressBar bar;
			ListViewForScrollView listview;
		}

		/**
		 * Shared by every row of this adapter; each click loads a new animation into it before
		 * using it.
		 */
		Animation operatingAnim;
	}

	// 进度adapter
	public class ChildToAppleToJobAdapter extends BaseAdapter
	{
		private List<Progress> progressList = new ArrayList<Progress>();
		Context c;

		public ChildToAppleToJobAdapter(Context c, List<Progress> progressList)
		{
			this.c = c;
			this.progressList = progressList;
		}

		@Override
		public int getCount()
		{
			return progressList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Draws one progress step as a timeline entry: state and time, the lines above and below
		 * its dot, and an interview block when the step has one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final Holder myHolder = new Holder();
			View view = View.inflate(c, R.layout.child_item_toapplyfor_job, null);
			myHolder.title = (TextView) view.findViewById(R.id.TextView08);
			myHolder.time = (TextView) view.findViewById(R.id.TextView07);
			myHolder.point = (ImageView) view.findViewById(R.id.imageView1);
			myHolder.lineup = (RelativeLayout) view.findViewById(R.id.rl);
			myHolder.linedown = (RelativeLayout) view.findViewById(R.id.line_down);
			myHolder.mainll = (LinearLayout) view.findViewById(R.id.main_ll);
			myHolder.childll = (LinearLayout) view.findViewById(R.id.linearLayout2);
			myHolder.stime = (TextView) view.findViewById(R.id.TextView16);
			myHolder.adress = (TextView) view.findViewById(R.id.TextView17);
			myHolder.contacter = (TextView) view.findViewById(R.id.TextView18);
			myHolder.contactphone = (TextView) view.findViewById(R.id.TextView19);

			Log.e("--", progressList.get(position).getTime());
			myHolder.title.setText(progressList.get(position).getState());
			myHolder.time.setText(progressList.get(position).getTime());
			// The first step hides the line above its dot and the last step hides the line below
			// it and uses the blue dot, so three steps draw lines only between steps 1 and 2 and
			// between 2 and 3, and a single step draws neither.
			if (progressList.size() > 0 && position == 0)
			{
				myHolder.lineup.setVisibility(View.GONE);
			}

			else
			{
				myHolder.lineup.setVisibility(View.VISIBLE);
			}
			if (position == progressList.size() - 1)
			{
				myHolder.point.setBackgroundResource(R.drawable.contentlist_job_circle_blue);
				myHolder.linedown.setVisibility(View.GONE);
			}

			else
			{
				myHolder.point.setBackgroundResource(R.drawable.contentlist_myresume_check_cion);
				myHolder.linedown.setVisibility(View.VISIBLE);
			}

			// When the step has an interview its details block is shown and the line below the dot
			// is made 100 dp tall to run past the block; otherwise the block is hidden and the
			// line is 20 dp. Both cases use a 1-pixel width and the same 25 dp top and 14 dp left
			// margins.
			if (progressList.get(position).getInterview() != null && !"".equals(progressList.get(position).getInterview()))
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HelpUtils.Dp2Px(c, 110));
				myHolder.childll.setVisibility(View.VISIBLE);
				myHolder.stime.setText(progressList.get(position).getInterview().getInterviewtime());
				myHolder.adress.setText(progressList.get(position).getInterview().getAddress());
				myHolder.contacter.setText(progressList.get(position).getInterview().getContact_name());
				myHolder.contactphone.setText(progressList.get(position).getInterview().getContact_phone());
				android.widget.RelativeLayout.LayoutParams lineParams = new android.widget.RelativeLayout.LayoutParams(1, HelpUtils.Dp2Px(c, 100));
				lineParams.topMargin = HelpUtils.Dp2Px(c, 25);
				lineParams.leftMargin = HelpUtils.Dp2Px(c, 14);
				myHolder.linedown.setLayoutParams(lineParams);
			}

			else
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HelpUtils.Dp2Px(c, 53));
				myHolder.mainll.requestLayout();
				myHolder.childll.setVisibility(View.GONE);
				android.widget.RelativeLayout.LayoutParams lineParams = new android.widget.RelativeLayout.LayoutParams(1, HelpUtils.Dp2Px(c, 20));
				lineParams.topMargin = HelpUtils.Dp2Px(c, 25);
				lineParams.leftMargin = HelpUtils.Dp2Px(c, 14);
				myHolder.linedown.setLayoutParams(lineParams);
			}

			return view;
		}

		class Holder
		{
			TextView title, time, stime, adress, contacter, contactphone;
			ImageView point;
			RelativeLayout lineup, linedown;
			LinearLayout mainll;
			LinearLayout childll;
		}

	}

	/**
	 * Runs the refresh off the UI thread: it sets `start` for the chosen direction, starts
	 * getItem, clears the flag and then sleeps for a second, ignoring any exception, including an
	 * interrupted sleep.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ToApplyJobs>>
	{
		@Override
		protected List<ToApplyJobs> doInBackground(Void... params)
		{
			try
			{
				if (fromTop)
				{
					start = 0;
					getItem();
					fromTop = false;
				}
				if (fromEnd)
				{
					// A pull-up moves the offset forward one page, for example from 0 to 10 to ask
					// for the second page; a failed request moves it back in the failure callback.
					start += length;
					getItem();
					fromEnd = false;
				}
				Thread.sleep(1000);
			}
			catch (Exception e)
			{

			}
			return toApplyList;
		}

		@Override
		protected void onPostExecute(List<ToApplyJobs> result)
		{
			// Runs on the UI thread after the pause and stops the pull-to-refresh indicator,
			// whether or not the request has finished yet.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
