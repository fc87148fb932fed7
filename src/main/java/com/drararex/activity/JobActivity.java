/*
 * Shows the job-seeker home screen: a scrolling header with a match-degree gauge and shortcut
 * tiles above a job list filled from one of two server feeds, latest jobs or suggested jobs.
 * onCreate binds the views, wires the listeners, loads the first page of the latest feed and asks
 * the server which profile sections are complete. Both feeds read their search filters from the
 * TApplication singleton and page through the shared start and length fields. isClear and
 * clickState record which feed is shown, so a tab tap restarts paging and load-more continues the
 * same feed. The scroll position fades the header colour and shrinks the gauge and buttons.
 */
package com.drararex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararex.entity.CompletionResult;
import com.drararex.entity.LatestJobs;
import com.drararex.entity.LatestJobsResult;
import com.drararex.layout.GradientProgressBar;
import com.drararex.layout.ObservableScrollView;
import com.drararex.layout.PullToRefreshLayout;
import com.drararex.layout.RoundProgressBar;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 求职首页
 *
 */
public class JobActivity extends Activity implements ObservableScrollView.ScrollViewListener, PullToRefreshLayout.OnRefreshListener{
	/**
	 * Filled by updateTitle and updateTitleZ from progress, and resized by onScrollChanged as the
	 * header scrolls.
	 */
	private GradientProgressBar gradientProgressBar = null;// 渐变进度条
	/**
	 * Rises by one per handler message and stops at MATCH_DEGREE, or at 101 when there is no match
	 * data.
	 */
	private int progress = 0;// 当前进度
	public TextView title;// layout
	private ObservableScrollView scrollView;// 属性动画
	/**
	 * Bound in setView to the same RelativeLayout04 view as someclick. Being static, it is
	 * reachable without an instance.
	 */
	public static RelativeLayout head;
	public static  FrameLayout ll;
	private RelativeLayout rl;
	/**
	 * Measured height of rl, set on the first global layout. The scroll listener is attached in
	 * that same callback, so scroll handling starts only after this holds a measured height.
	 */
	public static int imageHeight = 0;
	/**
	 * 115 dp converted to pixels in onCreate, for example 345 px at density 3.0.
	 */
	public static int dptopx;
	/**
	 * The adapter is given this same list object, so clearing it or adding to it here changes the
	 * rows shown after the next notifyDataSetChanged.
	 */
	private List<LatestJobs> list  = new ArrayList<LatestJobs>();
	public static  ImageView iv_search = null; 
	private RelativeLayout bluebg = null;
	private LinearLayout myde = null;// 我的档案
	private RelativeLayout nohave;
	private LinearLayout best = null; // 优选
	private LinearLayout wantjob = null;// 求职意向
	private LinearLayout pp = null;// 人岗匹配
	private ListView listView = null;
	public TextView tvLeft = null;// 最新职位
	public TextView tvRight = null;// 为您推荐
	private ImageView nohaveIcon;
	private TextView nohaveText;
	/**
	 * 1 means the latest feed and 2 the suggested feed. The show* methods set it, and onLoadMore
	 * reads it to decide which feed supplies the next page.
	 */
	public  static int clickState =1;  
	private RelativeLayout rlLeft = null;
	private RelativeLayout rlRight = null;
	public TextView baifenbi = null;// 百分比
	private ImageView left = null;
	private ImageView right = null;
	private RelativeLayout arror = null;
	private RelativeLayout t;
	public TextView selectScreen = null;// 经典版上面的筛选文字
	public TextView topSelectScreen = null;// 上面导航条上面的筛选文字
	public ImageView selectIcon = null;// 经典版上面的筛选图标
	public ImageView topSelectIcon = null;// 导航条的筛选图标
	public LinearLayout topscreening = null;// 导航条筛选控件
	public LinearLayout screening = null;// 经典版筛选控件
	/**
	 * Tab most recently chosen: -1 before any tap, 1 for latest, 2 for suggested. Switching to the
	 * other tab clears the saved filters, while tapping the current tab keeps them. Because it
	 * starts at -1, the first tab tap always clears.
	 */
	private int isClear = -1;
	private RelativeLayout topOpen = null;
	private RelativeLayout topRight = null;// 为您推荐
	private RelativeLayout topLeft = null;// 最新职位
	public TextView tvTopRight = null;// 为您推荐
	public TextView tvTopLeft = null;// 最新职位
	public TextView baifenbidesc;
	private RelativeLayout search;// 搜索
	public RelativeLayout someclick = null;//通知
	/**
	 * getSuggestJobs sets it false when it gets no jobs or a non-"0" code, and true when jobs
	 * arrive. onScrollChanged sets it back to true on every pass through the fade band. While it
	 * is false the gauge is not resized, and a tap on rlLeft scrolls back to the top.
	 */
	private boolean ifisnull = true;

	public ImageView que1 = null;//基本信息未完善
	public ImageView que2 = null;//求职意向未完善
	public ImageView que3 = null;//当前工作未完善
	public ImageView que4 = null;//最佳版未完善

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run before addListener and getNewJobData, because both use the views and
		// the adapter it binds; any other order would throw NullPointerException.
		setContentView(R.layout.activity_job);
		dptopx = Dp2Px(this, 115);
		setView();
		addListener();
		// start and length still hold their initial 0 and 10 here, so the first request asks for
		// the first page of ten latest jobs.
		getNewJobData();
		getState();
	}
	/**
	 * 求职者是否都填完了数据
	 */
	void getState(){
		// Sends the session token. On code "0", each of the four question-mark icons is shown when
		// its profile section is incomplete and hidden when it is complete.
		HttpServiceClient.getInstance().getCompletion( TApplication.getInstance().token ,new Callback<CompletionResult>() {
			@Override
			public void success(CompletionResult arg0, Response arg1) {
				// Any other code leaves all four icons as they were.
				if("0".equals(arg0.getCode())){
					// 基本信息
					if(!arg0.getDatas().isBasicinfo()){
						que1.setVisibility(View.VISIBLE);
					}else{
						que1.setVisibility(View.GONE);
					}

					// 最佳版
					if(!arg0.getDatas().isBest()){
						que4.setVisibility(View.VISIBLE);
					}else{
						que4.setVisibility(View.GONE);
					}

					// 当前工作
					if(!arg0.getDatas().isCurrentjob()){
						que3.setVisibility(View.VISIBLE);
					}else{
						que3.setVisibility(View.GONE);
					}

					// 求职意向
					if(!arg0.getDatas().isExpectedjobs()){
						que2.setVisibility(View.VISIBLE);
					}else{
						que2.setVisibility(View.GONE);
					}
				}
			}

			// A failed request also leaves the icons unchanged.
			@Override
			public void failure(RetrofitError arg0) {

			}
		});
	}

	/**
	 * Assigned in the constructor, so getInstance returns the most recently constructed
	 * JobActivity, even before its onCreate has run.
	 */
	static JobActivity mInstance = null;
	public JobActivity() {//构造函数
		mInstance = this;	
	}
	protected void onResume() {
		super.onResume();
	}
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Hides the empty-result placeholder, then requests one page of latest jobs using start,
	 * length and every saved filter code. On success the page either replaces the list (start 0)
	 * or is appended to it. Success and failure both close the loading indicator.
	 */
	public void getNewJobData() {  
		nohave.setVisibility(View.GONE);
		HttpServiceClient.getInstance().getLatestJobs(TApplication.getInstance().token, start, length,
				TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE, 
				TApplication.getInstance().MAIN_SEARCH_JOB_CODE, 
				TApplication.getInstance().MAIN_SEARCH_EXPER_CODE, 
				TApplication.getInstance().MAIN_SEARCH_RECORD_CODE, 
				TApplication.getInstance().MAIN_SEARCH_MONEY_CODE, 
				TApplication.getInstance().MAIN_SEARCH_WORKTYPE_CODE, 
				TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE,
				TApplication.getInstance().MAIN_SEARCH_SENDTIME_CODE, 
				TApplication.getInstance().MAIN_SEARCH_INDUSTRY_CODE,
				new Callback<LatestJobsResult>() {
					@Override
					public void success(LatestJobsResult arg0, Response arg1) {
						// A first page replaces whatever is shown; any later page is appended
						// after the existing rows.
						if(start == 0){
							list.clear();
							adapter.notifyDataSetChanged();
						}
						if("0".equals(arg0.getCode())){
							// A null or empty job list means the end of the data, and the toast
							// appears even on a first page. For example, with start 0 and no jobs
							// the list ends up empty, a toast is shown and the placeholder stays
							// hidden.
							if(arg0.getDatas().getJobs() == null  || arg0.getDatas().getJobs().size() == 0){ 
								adapter.notifyDataSetChanged(); 
								Toast.makeText(JobActivity.this, "已无更多数据加载",Toast.LENGTH_LONG).show(); 
							} else{
								for (int i = 0; i < arg0.getDatas().getJobs().size(); i++) {  
									list.add(arg0.getDatas().getJobs().get(i));
								}
							} 
							adapter.notifyDataSetChanged();
						}
						// Runs for every response code. A non-"0" code leaves the list alone,
						// apart from the clear done for a first page.
						HelpUtils.closeLoading();
					}
					@Override
					public void failure(RetrofitError arg0) {  
						HelpUtils.closeLoading();
						HelpUtils.initImgErrorToast(JobActivity.this, arg0.getMessage());
					}
				});
	}

	public static JobActivity getInstance(){//静态方法
		return mInstance;
	}
	/**
	 * Created in setView and refreshed by both feed callbacks and by reset.
	 */
	public JobAdapter adapter;
	/**
	 * Must run after setContentView, because every lookup reads the layout inflated there.
	 */
	private void setView() {
		que1 = (ImageView)findViewById(R.id.iv_question1);
		que2 = (ImageView)findViewById(R.id.iv_question2);
		que3 = (ImageView)findViewById(R.id.iv_question3);
		que4 = (ImageView)findViewById(R.id.iv_question4);
		selectScreen = (TextView)findViewById(R.id.tv_select_icon);
		topSelectScreen =(TextView)findViewById(R.id.tv_top_select_icon);
		selectIcon = (ImageView)findViewById(R.id.iv_select_icon);
		topSelectIcon = (ImageView)findViewById(R.id.iv_top_select_icon);
		nohaveIcon   = (ImageView) findViewById(R.id.ImageView07);
		nohaveText   = (TextView) findViewById(R.id.TextView08);
		nohave = (RelativeLayout) findViewById(R.id.rl_null);
		topscreening = (LinearLayout) findViewById(R.id.LinearLayout01);
		someclick = (RelativeLayout) findViewById(R.id.RelativeLayout04);
		screening = (LinearLayout) findViewById(R.id.screening);
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// This activity receives the pull-to-refresh and load-more callbacks below.
		ptrl.setOnRefreshListener(this);
		baifenbidesc = (TextView)findViewById(R.id.textView5);
		iv_search = (ImageView)findViewById(R.id.ImageView04);
		head = (RelativeLayout)findViewById(R.id.RelativeLayout04);

		baifenbi  = (TextView)findViewById(R.id.tv_baifenbi);
		tvTopLeft = (TextView)findViewById(R.id.TextView05);
		tvTopRight= (TextView)findViewById(R.id.TextView04);
		topLeft = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		topRight = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		tvLeft = (TextView) this.findViewById(R.id.tv_left);
		tvRight = (TextView) this.findViewById(R.id.tv_right); 
		rlLeft = (RelativeLayout) this.findViewById(R.id.rl_left); 
		rlRight = (RelativeLayout) this.findViewById(R.id.rl_right);
		myde = (LinearLayout) this.findViewById(R.id.ll_my);
		best = (LinearLayout) this.findViewById(R.id.ll_best);
		wantjob = (LinearLayout) this.findViewById(R.id.ll_wantjob);
		pp = (LinearLayout) this.findViewById(R.id.ll_p);
		t = (RelativeLayout) this.findViewById(R.id.rl_t);
		title = (TextView) this.findViewById(R.id.TextView06);
		left = (ImageView) this.findViewById(R.id.iv_left);
		right = (ImageView) this.findViewById(R.id.iv_right);
		arror = (RelativeLayout) this.findViewById(R.id.rl_arror);
		ll = (FrameLayout) this.findViewById(R.id.FrameLayout01);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		topOpen = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		search = (RelativeLayout) findViewById(R.id.rl_search);
		scrollView.smoothScrollTo(0, 0);
		listView = (ListView) this.findViewById(R.id.listview);
		bluebg = (RelativeLayout) this.findViewById(R.id.textview);
		gradientProgressBar = (GradientProgressBar) findViewById(R.id.gradient_progress_bar);
		rl = (RelativeLayout) findViewById(R.id.rl);
		// Passes the shared list, so the adapter always reads the current contents of list.
		adapter = new JobAdapter(this,list);
		listView.setAdapter(adapter);
	}
	/****
	 *初始化匹配度
	 ****/
	public void initMatchDegree() {
		// Sleeps run off the main thread. progress is changed only on the main thread (reset here,
		// stepped in mHandler), and this thread only reads it. After a 1 s pause it posts a step
		// every 5 ms, so a MATCH_DEGREE of 75 takes about 375 ms to fill.
		progress = 0;
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				// A MATCH_DEGREE of 0 selects message 2, which moves the bar up to 101 while the
				// text shows "--%".
				if (TApplication.getInstance().MATCH_DEGREE == 0) {// 无数据
					while (JobActivity.this.progress <= 100) {
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					// MATCH_DEGREE is read again on each pass. Messages can be queued faster than
					// the main thread handles them, so extra ones may arrive, but updateTitle
					// stops progress at MATCH_DEGREE.
					while (JobActivity.this.progress < TApplication.getInstance().MATCH_DEGREE) {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * One animation step. For example, with MATCH_DEGREE 75 and progress 74, progress becomes 75,
	 * the text reads "75%" and the bar gets 75; further messages redraw 75 without changing it.
	 */
	protected void updateTitle() {// 更新百分比
		if (this.progress < TApplication.getInstance().MATCH_DEGREE) {
			this.progress ++;
		}
		baifenbi.setText(String.valueOf(progress)+"%");
		gradientProgressBar.setPercent(this.progress);
	}
	//更新百分比--暂无
	protected void updateTitleZ() {// 更新百分比
		// The bound check lets progress reach at most 101, and the bar receives that value.
		if (progress <= 100) {
			progress++;
		}
		baifenbi.setText("--%");
		gradientProgressBar.setPercent(progress);
	}

	/**
	 * Shows the loading indicator, goes back to the first page of ten and empties the list.
	 * Callers then send a feed request, and its callback closes the indicator, so reset must be
	 * followed by a request.
	 */
	public void reset(){
		HelpUtils.loading(this);
		start = 0;
		length = 10;
		list.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Created as a field initializer on the thread that constructs the activity, so it runs
	 * messages on that thread's looper. A what of 1 steps toward MATCH_DEGREE, 2 runs the no-data
	 * animation, and other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateTitle();
				break;
			case 2:
				updateTitleZ();
				break;
			}
		}
	};
	/****点击事件处理****/
	private void addListener() {
		// 通知事件
		someclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		// 页面跳转到筛选条件页面
		topscreening.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, MainScreeningActivity.class);
			}
		});

		screening.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, MainScreeningActivity.class);
			}
		});
		// 点击导航条跳转顶部
		topOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				scrollView.smoothScrollTo(0, 0);
			}
		});
		// 导航条左侧控件的点击事件
		topLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// For example, with isClear at -1 a tap here clears the filters and resets the
				// filter menu, sets isClear to 1, and reloads the first page of latest jobs. A
				// second tap keeps the filters and only reloads.
				if(1 != isClear){
					clear();
					resetMenu();
				}
				isClear = 1;
				reset();
				// Sets clickState to 1 so that load-more continues this feed. Only the top bar's
				// tabs are restyled here; the classic tabs keep their look.
				showTopLeft();
				getNewJobData();
			}
		});
		// 导航条右侧控件的点击事件
		topRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(2 != isClear){
					clear();
					resetMenu();
				}
				isClear = 2;
				reset();
				showTopRight();
				getSuggestJobs();

			}
		});
		// 经典版的左侧控件的点击事件
		rlLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(1 != isClear){
					clear();
					resetMenu();
				}
				isClear = 1;
				reset();
				showLeft();
				getNewJobData();
				// Scrolls back to the top only while ifisnull is false.
				if(!ifisnull){
					scrollView.smoothScrollTo(0, 0);
				}
			}
		});
		// 经典版的右侧控件的点击事件
		rlRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(2 != isClear){
					clear();
					resetMenu();
				}
				isClear = 2;
				reset();
				showRight();
				getSuggestJobs();
			}
		});
		// 我的档案点击事件
		myde.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, MineDetailsActivity.class);
			}
		});
		// 优选点击事件
		best.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HomePageActivity.getInstance().showHr();
			}
		});
		// 求职意向点击事件
		wantjob.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, ObjectiveJobActivity.class);
			}
		});
		// 人岗匹配点击事件
		pp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, PeoplePostMatchActivity.class);
			}
		});
		// 搜索点击事件
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, JobSearchActivity.class);
			}
		});
		// 搜索点击事件
		iv_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(JobActivity.this, JobSearchActivity.class);
			}
		});
		// 向下箭头点击事件
		arror.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Scrolls to 350 dp, for example 1050 px at density 3.0.
				scrollView.smoothScrollTo(0, Dp2Px(JobActivity.this,350));
			}
		});
		// item事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(JobActivity.this,JobDetailsActivity.class);
				// arg2 is used directly as an index into list, which matches the adapter's rows
				// because both read the same list.
				intent.putExtra("jobid", list.get(arg2).getJobid());
				intent.putExtra("money", list.get(arg2).getAnnualsalary());
				startActivity(intent);
			}     
		});
		// Waits for the first layout pass, when rl has a real height. The listener removes itself
		// so it runs once, and only then is the scroll listener attached, so onScrollChanged
		// always divides by a measured height.
		ViewTreeObserver vto = rl.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//获取高度
				imageHeight = rl.getHeight();
				scrollView.setScrollViewListener(JobActivity.this);
			}
		});
	}
	protected void resetMenu(){
		// Restores the default icon and white text on both filter buttons, the classic one and the
		// top-bar one.
		selectIcon.setBackgroundResource(R.drawable.nav_icon);
		selectScreen.setTextColor(Color.parseColor("#ffffff"));
		topSelectIcon.setBackgroundResource(R.drawable.nav_icon);
		topSelectScreen.setTextColor(Color.parseColor("#ffffff"));
	} 
	// 展示右侧图片
	public void showRight() {
		// Selects the suggested tab on the classic bar: clickState becomes 2, the right tab gets
		// the selected background and dark text, and the left tab is greyed.
		clickState = 2;
		rlLeft.setBackgroundResource(R.drawable.job_home_b_banner_left);
		rlRight.setBackgroundResource(R.drawable.job_home_b_banner_right_b);
		tvLeft.setTextColor(Color.parseColor("#ADADAD"));
		tvRight.setTextColor(Color.parseColor("#555555"));
	}
	// 点击左侧 展示左侧
	public void showLeft() {clickState = 1;
		// Mirror of showRight: clickState becomes 1 and the left tab on the classic bar is
		// highlighted.
		rlLeft.setBackgroundResource(R.drawable.job_home_b_banner_left_b);
		rlRight.setBackgroundResource(R.drawable.job_home_b_banner_right);
		tvLeft.setTextColor(Color.parseColor("#555555"));
		tvRight.setTextColor(Color.parseColor("#ADADAD"));

	}

	/**
	 * Top-bar version of showRight: clickState becomes 2 and only the top bar's tabs are restyled.
	 */
	public void showTopRight() {clickState = 2;
		topLeft.setBackgroundResource(R.drawable.job_home_banner_left);
		topRight.setBackgroundResource(R.drawable.job_home_banner_right_b);
		tvTopLeft.setTextColor(Color.parseColor("#adadad"));
		tvTopRight.setTextColor(Color.parseColor("#555555"));
	}
	// 点击左侧 展示左侧
	public void showTopLeft() {clickState = 1;
		// Top-bar version of showLeft: clickState becomes 1.
		topLeft.setBackgroundResource(R.drawable.job_home_banner_left_b);
		topRight.setBackgroundResource(R.drawable.job_home_banner_right);
		tvTopLeft.setTextColor(Color.parseColor("#555555"));
		tvTopRight.setTextColor(Color.parseColor("#adadad"));

	}
	/**
	 * Paging state shared by both feeds. reset sets 0 and 10, and each load-more adds length, so
	 * after two load-mores start is 20.
	 */
	int start = 0;int length =10;
	/**
	 * Sends the same request as getNewJobData, with the same parameters, to the suggested-jobs
	 * endpoint. An empty first page shows the placeholder instead of a toast. Any non-"0" code
	 * shows the incomplete-profile message, and a failure only closes the loading indicator.
	 */
	protected void getSuggestJobs() {
		HttpServiceClient.getInstance().getSuggestJobs(TApplication.getInstance().token, start, length, 
				TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE, 
				TApplication.getInstance().MAIN_SEARCH_JOB_CODE, 
				TApplication.getInstance().MAIN_SEARCH_EXPER_CODE, 
				TApplication.getInstance().MAIN_SEARCH_RECORD_CODE, 
				TApplication.getInstance().MAIN_SEARCH_MONEY_CODE, 
				TApplication.getInstance().MAIN_SEARCH_WORKTYPE_CODE, 
				TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE, 
				TApplication.getInstance().MAIN_SEARCH_SENDTIME_CODE, 
				TApplication.getInstance().MAIN_SEARCH_INDUSTRY_CODE,
				new Callback<LatestJobsResult>() {
					@Override
					public void success(LatestJobsResult arg0, Response arg1) {
						// The list is cleared here but the adapter is notified only once, at the
						// end of the callback.
						if(start == 0){
							list.clear();
						}
						if("0".equals(arg0.getCode())){
							// With start 0 and no jobs, the placeholder appears without its icon
							// and shows the no-match text. With start 20 and no jobs, a toast
							// appears; the placeholder's visibility is left as it was, but its
							// text is still replaced.
							if(arg0.getDatas().getJobs() == null  || arg0.getDatas().getJobs().size() == 0){ 
								ifisnull = false; 
								adapter.notifyDataSetChanged(); 
								if(start != 0){
									Toast.makeText(JobActivity.this, "已无更多数据加载",Toast.LENGTH_LONG).show(); 
								}else{
									nohave.setVisibility(View.VISIBLE);
								}
								nohaveIcon.setVisibility(View.GONE);
								nohaveText.setText("暂未搜索到匹配的职位");
							}else{
								ifisnull = true;
								nohave.setVisibility(View.GONE);
								for (int i = 0; i < arg0.getDatas().getJobs().size(); i++) {  
									list.add(arg0.getDatas().getJobs().get(i));
								}
							}
							if(start == 0){
								// On a first page the list is moved to position 1, whether or not
								// any rows arrived.
								JobActivity.this.listView.setSelection(1);
							}
						} else if("120".equals(arg0.getCode())){
							ifisnull = false;
							nohave.setVisibility(View.VISIBLE);
							nohaveIcon.setVisibility(View.VISIBLE);
							nohaveText.setText("您尚未完善基本信息等资料，\n     暂时无法为您推荐职位");
						}else{
							ifisnull = false;
							nohave.setVisibility(View.VISIBLE);
							nohaveIcon.setVisibility(View.VISIBLE);
							nohaveText.setText("您尚未完善基本信息等资料，\n     暂时无法为您推荐职位");
						}
						adapter.notifyDataSetChanged();
						HelpUtils.closeLoading();
					}
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
					}
				});

	}

	// 监听滑动 修改界面
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,int oldx, int oldy) {  
		// Progress through the fade band starts at y = 300. For example, with imageHeight 900 and
		// y 750: scale is 0.5, alpha 150 and alpha1 75. At density 3.0 that gives newWidth 195,
		// leftWidth -15, newWidth1 450 and goneWidth 210.
		float scale = (float)(y - 300 ) / (float)imageHeight;
		float alpha  = (300f * scale);
		float alpha1 = (150f * scale);
		int newWidth = (int) (Dp2Px(this, 90) - alpha1);
		int leftWidth = (int)(Dp2Px(this, 45)  - alpha);
		int newWidth1 = (int)(Dp2Px(this, 200) - alpha);
		int goneWidth = (int)(Dp2Px(this, 120) - alpha);
		// At the top everything returns to full size: a 200 dp gauge, 45 dp side icons, a 120 dp
		// bottom bar and a transparent background.
		if(y <= 0){
			LinearLayout.LayoutParams pas = new LinearLayout.LayoutParams(Dp2Px(this, 200),Dp2Px(this, 200));
			pas.gravity = Gravity.CENTER_HORIZONTAL;
			pas.gravity = Gravity.CENTER_VERTICAL;
			pas.setMargins(0, Dp2Px(this, 3), 0, 0);
			gradientProgressBar.setLayoutParams(pas); 
			LinearLayout.LayoutParams leftpa = new LinearLayout.LayoutParams(Dp2Px(this, 45),Dp2Px(this, 45));
			leftpa.gravity = Gravity.CENTER_HORIZONTAL;
			leftpa.setMargins(0, 0, 0, Dp2Px(this, 5));
			left.setLayoutParams(leftpa); 
			right.setLayoutParams(leftpa);
			RelativeLayout.LayoutParams leftpas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Dp2Px(this, 120));
			leftpas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			t.setLayoutParams(leftpas);
			bluebg.setBackgroundColor(Color.parseColor("#00000000"));
		}else if(y <= 300){
			// Between 1 and 300 px of scroll, the title and background stay fully transparent.
			title.setTextColor(Color.argb(0, 227, 29, 26));
			bluebg.setBackgroundColor(Color.argb(0, 227, 29, 26));
		}else if(y > 300 && y <= imageHeight){
			// The header becomes more opaque as y grows. The alpha stays below 300 in this band,
			// because y - 300 is always less than imageHeight.
			title.setTextColor(Color.argb((int)alpha, 255, 255, 255));
			bluebg.setBackgroundColor(Color.argb((int)alpha, 55, 198, 193));
			/**进度条**/
			if(ifisnull){
				LinearLayout.LayoutParams pas = new LinearLayout.LayoutParams(newWidth1,newWidth1);
				pas.gravity = Gravity.CENTER_HORIZONTAL;
				pas.gravity = Gravity.CENTER_VERTICAL;
				pas.setMargins(0, Dp2Px(this, 3), 0, 0);
				gradientProgressBar.setLayoutParams(pas); 
			}
			/**向下按钮**/
			if(newWidth >= Dp2Px(this, 60)){
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(newWidth,newWidth);
				pa.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
				arror.setLayoutParams(pa);
			}
			/**左按钮**/
			if(leftWidth >= 0){
				LinearLayout.LayoutParams leftpa = new LinearLayout.LayoutParams(leftWidth,leftWidth);
				leftpa.gravity = Gravity.CENTER_HORIZONTAL;
				leftpa.setMargins(0, 0, 0, Dp2Px(this, 5));
				left.setLayoutParams(leftpa); 
				right.setLayoutParams(leftpa);
			}
			/**底部控件**/
			if(goneWidth >= Dp2Px(this, 65)){
				RelativeLayout.LayoutParams leftpa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,goneWidth);
				leftpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				t.setLayoutParams(leftpa);
			}
			ifisnull = true;
		}else{
			// Beyond imageHeight the header is fully opaque, with white title text.
			title.setTextColor(Color.argb(255, 255, 255, 255));
			bluebg.setBackgroundColor(Color.argb(255, 55, 198, 193));
		}
	}
	public int Dp2Px(Context context, float dp) {   
		final float scale = context.getResources().getDisplayMetrics().density;   
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 45 dp at density
		// 2.75 gives 123.75 + 0.5 = 124.25, which becomes 124.
		return (int) (dp * scale + 0.5f);   
	}
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Ends the pull-to-refresh state on the next main-thread pass, with no data
				// request.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}
	/**
	 * Runs one second after the gesture. loadmoreFinish is called right after the request is sent,
	 * so the spinner stops before the page arrives.
	 */
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Paging advances by the page length set in reset(). clickState
				// decides which feed the next page comes from.
				start = start + length;
				if(1 == clickState){
					getNewJobData();
				}else if(2 == clickState){
					getSuggestJobs();
				}
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Shows each job as a row. Its constructor stores the caller's list reference in place of the
	 * initial ArrayList, so the rows always follow that list.
	 */
	public class JobAdapter extends BaseAdapter{
		Context context;
		private List<LatestJobs> jobList = new ArrayList<LatestJobs>();
		public JobAdapter(Context context,List<LatestJobs> jobList) {
			this.context = context;
			this.jobList = jobList;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();	
		}
		public int getCount() {
			return jobList.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Reuses a recycled row through the Holder stored in its tag, and inflates a new row only
		 * when convertView is null. Each job must have at least one address and a company, because
		 * the row reads the first address and the company name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_collection_job,null);
				myHolder.name = (TextView) convertView.findViewById(R.id.job_name);
				myHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
				myHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
				myHolder.workage = (TextView) convertView.findViewById(R.id.tv_workage);
				myHolder.publishtime = (TextView) convertView.findViewById(R.id.tv_publishtime);
				myHolder.companyname = (TextView) convertView.findViewById(R.id.tv_companyname);
				myHolder.bar = (RoundProgressBar) convertView.findViewById(R.id.imageView1);
				myHolder.tag  = (TextView)convertView.findViewById(R.id.TextView04);
				myHolder.tagIcon = (ImageView) convertView.findViewById(R.id.imageView4);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.name.setText(jobList.get(position).getTitle());
			myHolder.money.setText(jobList.get(position).getAnnualsalary());
			myHolder.address.setText(jobList.get(position).getAddress().get(0));
			myHolder.workage.setText(jobList.get(position).getWorkage());
			myHolder.publishtime.setText(jobList.get(position).getUpdatetime());
			myHolder.companyname.setText(jobList.get(position).getCompany().getName());
			// The match degree is truncated to an int. Below 60 the ring is #DADADA, from 60 to 79
			// #ffc147, from 80 to 89 #fe999b, and from 90 up #37c6c1. For example, 85.7 becomes
			// 85, which gets the #fe999b ring at 85.
			int count = ( int )jobList.get(position).getMatchdegree();
			// Unmatched jobs hide the ring and show the tag icon with "未匹配". Every other branch
			// resets these views, because recycled rows keep their last state.
			if(jobList.get(position).isNomatchdegree()){
				myHolder.bar.setVisibility(View.GONE);
				myHolder.tagIcon.setVisibility(View.VISIBLE);
				myHolder.tag.setText("未匹配");
			}else{
				myHolder.bar.setVisibility(View.VISIBLE);
				myHolder.tagIcon.setVisibility(View.GONE);
				myHolder.tag.setText("");
				if(count < 60){
					myHolder.bar.setRoundProgressColor(Color.parseColor("#DADADA"));
				}else if(count < 80){
					myHolder.bar.setRoundProgressColor(Color.parseColor("#ffc147"));
				}else if(count < 90){
					myHolder.bar.setRoundProgressColor(Color.parseColor("#fe999b"));
				}else{
					myHolder.bar.setRoundProgressColor(Color.parseColor("#37c6c1"));
				}
				myHolder.bar.setProgress(count);
			}
			return convertView;
		}
		/**
		 * Caches a row's child views so that findViewById runs only when a row is inflated, not on
		 * every bind.
		 */
		class Holder {
			ImageView iv;
			TextView  name;
			TextView  money;
			TextView address;
			TextView workage;
			TextView publishtime;
			TextView companyname;
			RoundProgressBar bar;
			TextView tag;
			ImageView tagIcon;
		}
	}

	/**
	 * 清除本地保存的筛选条件
	 */
	protected void clear() {
		// Sets every MAIN_SEARCH name and code field to an empty string. Both feed requests read
		// these fields, so they are sent empty until new filters are chosen.
		TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_ADDRESS= "";
		TApplication.getInstance().MAIN_SEARCH_INDUSTRY = "";
		TApplication.getInstance().MAIN_SEARCH_INDUSTRY_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_JOB = "";
		TApplication.getInstance().MAIN_SEARCH_JOB_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_EXPER = "";
		TApplication.getInstance().MAIN_SEARCH_EXPER_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_RECORD = "";
		TApplication.getInstance().MAIN_SEARCH_RECORD_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_MONEY = "";
		TApplication.getInstance().MAIN_SEARCH_MONEY_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_WORKTYPE = "";
		TApplication.getInstance().MAIN_SEARCH_WORKTYPE_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_SENDTIME = "";
		TApplication.getInstance().MAIN_SEARCH_SENDTIME_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE = "";
		TApplication.getInstance().MAIN_SEARCH_MATCHABOVE = "";
	}
}
