/*
 * Shows one company's profile, chosen by the "companyid" intent extra, with two tabs: a details
 * tab (info fields plus a news list) and a job list that pages through pull-to-load. onCreate
 * binds the views and adapters first, then wires the listeners, then fires two asynchronous
 * requests: getData fills the detail fields and the news list, and getItem appends one page of
 * jobs at offset start. Each adapter holds the same list object the activity fills, so a callback
 * adds rows and then calls notifyDataSetChanged. Scrolling fades the title bar in over the header
 * height, which is measured once after the first layout, and the static clickState records which
 * tab is shown so onLoadMore knows whether to page.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararex.entity.CompanyDetailsResult;
import com.drararex.entity.CompanySendJobs;
import com.drararex.entity.CompanySendJobsResult;
import com.drararex.entity.News;
import com.drararex.layout.CircleImageView;
import com.drararex.layout.CompanyDetailsScrollView;
import com.drararex.layout.ListViewForScrollView;
import com.drararex.layout.PullToRefreshLayout;
import com.drararex.layout.RoundProgressBar;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 公司详情
 *
 */
public class CompanyDetailsActivity extends BaseActivity implements CompanyDetailsScrollView.ScrollViewListener,
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Static so other classes can reach the header container; onDestroy clears it when this
	 * instance is the current one.
	 */
	public static FrameLayout ll;
	/**
	 * Height in pixels of the header layout rl, set once after the first layout pass;
	 * onScrollChanged fades the bar in over this distance.
	 */
	public static int imageHeight = 0;
	/**
	 * Points to the most recently constructed instance; set in the constructor and cleared in
	 * onDestroy.
	 */
	static CompanyDetailsActivity mInstance = null;// 单例
	private RelativeLayout topRight;
	private RelativeLayout topLeft;
	private CompanyDetailsScrollView scrollView;
	private RelativeLayout rlLeft, rlRight, back;
	private TextView tvLeft, tvRight, tvTitle;
	private ListViewForScrollView listView;// 公司动态小列表
	private ListViewForScrollView mainlistView;// 公司发布的职位列表
	private NewsAdapter adapter;// news小adapter
	private RelativeLayout title, rl;// 上方颜色条 布局
	private TextView titles, webAdress, industry, phase, size, address, tel, desc, toptvLeft, toptvRight;

	private ImageView companybg;// 上部大图 公司背景

	private LinearLayout companyDetails;// 公司详情
	private CircleImageView circleImageView;
	public static int dptopx;
	/**
	 * Paging offset and page size for the job request; onLoadMore adds length to start before each
	 * further request, so the offsets run 0, 10, 20.
	 */
	int start = 0;
	int length = 10;

	/**
	 * 1 while the details tab is shown and 2 while the job list is shown; the show methods set it
	 * and onLoadMore reads it.
	 */
	public static int clickState = 1;

	public CompanyDetailsActivity() {
		mInstance = this;
	}

	// 获取单例对象
	public static CompanyDetailsActivity getInstance() {
		return mInstance;
	}

	/**
	 * Backing list for NewsAdapter; the adapter keeps this same object, so rows appear by adding
	 * here and then notifying.
	 */
	private List<News> list = new ArrayList<News>();

	/**
	 * Backing list for CompanySendJobAdapter and the list the item click reads by position;
	 * getItem only appends pages to it.
	 */
	private List<CompanySendJobs> sendJoblist = new ArrayList<CompanySendJobs>();
	private CompanySendJobAdapter sendJobAdapter;
	/**
	 * Company id from the launching intent, or -1 when the extra is absent; both requests send it.
	 */
	private int companyid;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 背景图片
		Drawable d = companybg.getDrawable();
		// Clearing the callback detaches the drawable from the view, so it keeps no reference back
		// to the destroyed screen.
		if (d != null) {
			d.setCallback(null);
		}
		companybg.setImageDrawable(null);
		companybg.setBackgroundDrawable(null);
		// The statics let go of this screen and its view once it is gone.
		if (mInstance == this) {
			mInstance = null;
			ll = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_details);
		companyid = getIntent().getIntExtra("companyid", -1);
		dptopx = Dp2Px(this, 0);
		// setView must run first, because addListener and both requests use the views and adapters
		// it creates.
		setView();
		addListener();
		getData();
		getItem();
	}

	/**
	 * 获取公司发布的职位
	 **/
	private void getItem() {
		// Sends the token, the company id and the current start/length window; the callback
		// appends the returned jobs to sendJoblist, so repeated calls grow the list page by page.
		HttpServiceClient.getInstance().getCompanySendJob(TApplication.getInstance().token, companyid, start, length,
				new Callback<CompanySendJobsResult>() {
					@Override
					public void success(CompanySendJobsResult result, Response arg1) {
						// A code of "0" means success; any other code leaves the list as it was.
						if ("0".equals(result.getCode())) {
							if (result.getDatas().getJobs() != null && result.getDatas().getJobs().size() != 0) {
								for (int i = 0; i < result.getDatas().getJobs().size(); i++) {
									sendJoblist.add(result.getDatas().getJobs().get(i));
								}
							} else {
								adapter.notifyDataSetChanged();
								// An empty page at offset 0 means the company has no jobs at all,
								// so the no-more-data toast shows only on later pages, such as
								// start 10.
								if (start != 0) {
									Toast.makeText(CompanyDetailsActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
								}
							}
							sendJobAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.initImgErrorToast(CompanyDetailsActivity.this, error.getMessage());
					}
				});
	}

	/**
	 * 获取公司详情
	 * 
	 **/
	private void getData() {
		// Both callbacks close the loading indicator, on success and on failure.
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getCompanyDetails(companyid, new Callback<CompanyDetailsResult>() {
			@Override
			public void success(CompanyDetailsResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					if (!TextUtils.isEmpty(result.getDatas().getLogo()))
						ImageLoader.getInstance().displayImage(result.getDatas().getLogo(), circleImageView);
					titles.setText(result.getDatas().getName());
					tvTitle.setText(result.getDatas().getName());
					webAdress.setText(result.getDatas().getWebsite());
					industry.setText(result.getDatas().getIndustry());
					phase.setText(result.getDatas().getPhase());
					size.setText(result.getDatas().getSize());
					address.setText(result.getDatas().getAddress());
					tel.setText(result.getDatas().getTel());
					desc.setText(result.getDatas().getDesc());
					// Expects getNews() to be non-null on a success response; its items go into
					// the list the news adapter reads.
					for (int i = 0; i < result.getDatas().getNews().size(); i++) {
						list.add(result.getDatas().getNews().get(i));
					}
					// 公司头像
					if (!"".equals(result.getDatas().getLogo()) && result.getDatas().getLogo() != null) {
						ImageLoader.getInstance().displayImage(result.getDatas().getLogo(), circleImageView);
					}
					// 公司背景
					if (!"".equals(result.getDatas().getBackground()) && result.getDatas().getBackground() != null) {
						ImageLoader.getInstance().displayImage(result.getDatas().getBackground(), companybg);
					}
					// Only the news list needs a refresh here; the text fields and images are set
					// directly.
					adapter.notifyDataSetChanged();
				}
				HelpUtils.closeLoading();
			}

			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
				HelpUtils.initImgErrorToast(CompanyDetailsActivity.this, error.getMessage());

			}
		});
	}

	/**
	 * 
	 * 控件初始化
	 */
	private void setView() {
		// The activity serves as both the refresh listener and the load-more listener for the pull
		// layout.
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		// 公司背景图片
		companybg = (ImageView) findViewById(R.id.imageView6);
		toptvLeft = (TextView) findViewById(R.id.TextView09);
		toptvRight = (TextView) findViewById(R.id.TextView08);
		// 导航头
		topLeft = (RelativeLayout) findViewById(R.id.rl_top_left);
		topRight = (RelativeLayout) findViewById(R.id.rl_topright);
		// 公司详情主布局
		companyDetails = (LinearLayout) findViewById(R.id.company_details);
		// 职位列表
		mainlistView = (ListViewForScrollView) findViewById(R.id.listViewForScrollView2);
		// The adapter receives sendJoblist itself, so the rows that getItem appends later show up
		// after a notify.
		sendJobAdapter = new CompanySendJobAdapter(this, sendJoblist);
		mainlistView.setAdapter(sendJobAdapter);
		// 导航
		tvLeft = (TextView) findViewById(R.id.textView3);
		tvRight = (TextView) findViewById(R.id.TextView01);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);

		// listview adapter
		listView = (ListViewForScrollView) findViewById(R.id.listViewForScrollView1);
		adapter = new NewsAdapter(this, list);
		listView.setAdapter(adapter);
		// 详细资料
		desc = (TextView) findViewById(R.id.textView7);
		tel = (TextView) findViewById(R.id.TextView04);
		address = (TextView) findViewById(R.id.TextView05);
		size = (TextView) findViewById(R.id.TextView03);
		phase = (TextView) findViewById(R.id.TextView02);
		industry = (TextView) findViewById(R.id.textView5);
		webAdress = (TextView) findViewById(R.id.textView2);
		titles = (TextView) findViewById(R.id.textView1);
		// 公司头像
		circleImageView = (CircleImageView) findViewById(R.id.circleImageView1);

		back = (RelativeLayout) findViewById(R.id.rl_back);
		tvTitle = (TextView) findViewById(R.id.textView8);
		// 上方色条
		ll = (FrameLayout) findViewById(R.id.ll);
		title = (RelativeLayout) findViewById(R.id.rl_bluebg);
		scrollView = (CompanyDetailsScrollView) findViewById(R.id.scrollview);
		rl = (RelativeLayout) findViewById(R.id.rl);
		scrollView.smoothScrollTo(0, 0);
	}

	private void addListener() {
		// Reads sendJoblist directly by position, because the adapter's getItem returns null.
		mainlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CompanyDetailsActivity.this, JobDetailsActivity.class);
				intent.putExtra("state", 1);

				intent.putExtra("jobid", sendJoblist.get(position).getJobid());
				intent.putExtra("money", sendJoblist.get(position).getAnnualSalary());

				startActivity(intent);
			}
		});
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTopLeft();
			}
		});
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTopRight();
			}
		});
		// 导航监听
		rlLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
				showLeft();
			}
		});
		rlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
				showRight();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The header height is known only after layout. The listener removes itself so it runs
		// once, and it sets imageHeight before registering the scroll listener, so onScrollChanged
		// never sees the initial 0.
		ViewTreeObserver vto = rl.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imageHeight = rl.getHeight();
				scrollView.setScrollViewListener(CompanyDetailsActivity.this);
			}
		});
	}

	/**
	 * Selects the job list on the in-page tab pair: sets clickState to 2 so onLoadMore pages,
	 * restyles the pair, and swaps the details layout for the job list.
	 */
	public void showRight() {
		clickState = 2;
		rlLeft.setBackgroundResource(R.drawable.company_whrite_bg);
		rlRight.setBackgroundResource(R.drawable.company_right_sel);
		tvLeft.setTextColor(Color.parseColor("#a0a0a0"));
		tvRight.setTextColor(Color.parseColor("#555555"));
		companyDetails.setVisibility(View.GONE);
		mainlistView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse of showRight for the same pair: clickState becomes 1, the details show and the job
	 * list hides.
	 */
	public void showLeft() {
		clickState = 1;
		rlLeft.setBackgroundResource(R.drawable.company_right_sel);
		rlRight.setBackgroundResource(R.drawable.company_whrite_bg);
		tvLeft.setTextColor(Color.parseColor("#555555"));
		tvRight.setTextColor(Color.parseColor("#a0a0a0"));
		companyDetails.setVisibility(View.VISIBLE);
		mainlistView.setVisibility(View.GONE);
	}

	/**
	 * Same switch as showRight, driven by the tab pair in the top bar.
	 */
	public void showTopRight() {
		clickState = 2;
		topLeft.setBackgroundResource(R.drawable.company_whrite_bg);
		topRight.setBackgroundResource(R.drawable.company_right_sel);
		toptvLeft.setTextColor(Color.parseColor("#a0a0a0"));
		toptvRight.setTextColor(Color.parseColor("#555555"));
		companyDetails.setVisibility(View.GONE);
		mainlistView.setVisibility(View.VISIBLE);
	}

	/**
	 * Same switch as showLeft, driven by the top bar's tab pair.
	 */
	public void showTopLeft() {
		clickState = 1;
		topLeft.setBackgroundResource(R.drawable.company_right_sel);
		topRight.setBackgroundResource(R.drawable.company_whrite_bg);
		toptvLeft.setTextColor(Color.parseColor("#555555"));
		toptvRight.setTextColor(Color.parseColor("#a0a0a0"));
		companyDetails.setVisibility(View.VISIBLE);
		mainlistView.setVisibility(View.GONE);
	}

	/**
	 * Sets the alpha of the title bar and the title text from the scroll offset y. At or above the
	 * top both are fully transparent, and past imageHeight both are opaque. In between, alpha
	 * rises linearly: with imageHeight 200 and y 50, scale is 0.25 and alpha 63.75 truncates to
	 * 63. If imageHeight is 0, no y can fall in the middle range, so the division never runs with
	 * a zero divisor.
	 */
	@Override
	public void onScrollChanged(CompanyDetailsScrollView scrollView, int x, int y, int oldx, int oldy) {

		if (y <= 0) {
			title.setBackgroundColor(Color.argb(0, 227, 29, 26));// 工具栏原始颜色
			tvTitle.setTextColor(Color.argb(0, 227, 29, 26));// 文字原始颜色
		} else if (y > 0 && y <= imageHeight) {
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale);
			title.setBackgroundColor(Color.argb((int) alpha, 55, 198, 193)); // 工具栏渐变颜色，由透明慢慢到指定颜色
			tvTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255)); // 文字渐变颜色
		} else {
			title.setBackgroundColor(Color.argb(255, 55, 198, 193));// 工具栏渐变到指定颜色后，颜色渐变结束
			tvTitle.setTextColor(Color.argb(255, 255, 255, 255));// 同上
		}
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: 15 dp
	 * at density 1.5 gives 22.5 + 0.5 = 23.0, so 23.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Renders one row per job from the list passed in, and reuses row views through a holder
	 * stored in each view's tag.
	 */
	public class CompanySendJobAdapter extends BaseAdapter {

		Context c;
		private List<CompanySendJobs> sendJoblist = new ArrayList<CompanySendJobs>();

		public CompanySendJobAdapter(Context c, List<CompanySendJobs> sendJoblist) {
			this.c = c;
			this.sendJoblist = sendJoblist;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sendJoblist.size();
		}

		/**
		 * Returns null and id 0; callers index the backing list by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			Holder myHolder;
			// Inflates a new row only when no recycled view is passed in; recycled rows carry
			// their holder in the tag, so the view lookups run once per row view.
			if (view == null) {
				myHolder = new Holder();
				view = View.inflate(c, R.layout.item_company_job, null);
				myHolder.name = (TextView) view.findViewById(R.id.job_name);
				myHolder.money = (TextView) view.findViewById(R.id.tv_money);
				myHolder.address = (TextView) view.findViewById(R.id.tv_address);
				myHolder.workage = (TextView) view.findViewById(R.id.tv_workage);
				myHolder.publishtime = (TextView) view.findViewById(R.id.tv_publishtime);
				myHolder.bar = (RoundProgressBar) view.findViewById(R.id.imageView1);
				myHolder.tag = (TextView) view.findViewById(R.id.TextView04);
				myHolder.tagIcon = (ImageView) view.findViewById(R.id.imageView4);

				view.setTag(myHolder);
			} else
				myHolder = (Holder) view.getTag();

			myHolder.name.setText(sendJoblist.get(position).getTitle());
			myHolder.money.setText(sendJoblist.get(position).getAnnualSalary());
			// Expects each job to have at least one address; only the first one is shown.
			myHolder.address.setText(sendJoblist.get(position).getAddress().get(0));
			myHolder.workage.setText(sendJoblist.get(position).getWorkage());
			myHolder.publishtime.setText(sendJoblist.get(position).getUpdatetime());
			// The match degree is truncated to an int, so 79.9 counts as 79.
			int count = (int) sendJoblist.get(position).getMatchdegree();
			// Jobs flagged as having no match degree show the unmatched icon and label instead of
			// the progress ring.
			if (sendJoblist.get(position).isNomatchdegree()) {
				myHolder.bar.setVisibility(View.GONE);
				myHolder.tagIcon.setVisibility(View.VISIBLE);

				myHolder.tag.setText("未匹配");
			} else {
				myHolder.bar.setVisibility(View.VISIBLE);
				myHolder.tagIcon.setVisibility(View.GONE);
				myHolder.tag.setText("");
				// The ring color comes from bands of the match degree: below 60, 60 to 79, 80 to
				// 89, and 90 or more. For example, 85 falls in the third band.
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

			return view;
		}

		class Holder {
			TextView name, money, address, workage, publishtime, companyname, tag;
			RoundProgressBar bar;
			ImageView iv;
			ImageView tagIcon;
		}
	}

	/**
	 * Renders each news item as its date and content, from the same list that getData fills.
	 */
	public class NewsAdapter extends BaseAdapter {

		Context c;
		private List<News> list = new ArrayList<News>();

		public NewsAdapter(Context c, List<News> list) {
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
		public View getView(int position, View view, ViewGroup arg2) {
			Holder myHolder;
			if (view == null) {
				myHolder = new Holder();
				view = View.inflate(c, R.layout.item_news, null);
				myHolder.time = (TextView) view.findViewById(R.id.textView1);
				myHolder.content = (TextView) view.findViewById(R.id.TextView01);
				view.setTag(myHolder);
			} else
				myHolder = (Holder) view.getTag();
			myHolder.time.setText(list.get(position).getDate());
			myHolder.content.setText(list.get(position).getContent());
			return view;
		}

		class Holder {
			TextView time, content;
		}
	}

	/**
	 * Nothing is reloaded on pull-down; the zero-delay message only ends the refresh indicator, on
	 * a later pass of the current thread's message queue after this callback returns.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 0);

	}

	/**
	 * After a one second delay, loads the next job page only while the job tab is shown, then ends
	 * the load-more indicator.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 只有职位列表分页加载
				if (1 == clickState) {

				} else if (2 == clickState) {
					// Advances the offset by one page. Only the job list pages,
					// and only while it is shown (clickState 2). The details tab has nothing to
					// page.
					start += length;
					getItem();
				}
				// Runs right after getItem starts its request, so the indicator ends before the
				// new page arrives; the list updates later from the callback.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

}
