/*
 * Shows the user's compared personality-test result pairs as rows of date ranges and opens
 * SeeBestResultActivity for the tapped pair. onCreate binds the views and attaches an adapter that
 * holds the same list object as the activity, installs listeners, then requests the data. getData
 * refills that shared list in place and notifies the adapter, so the adapter never keeps its own
 * copy. A button opens a bottom popup whose copy icon puts a fixed string on the clipboard.
 * TCAgent page start and end events are sent from onResume and onPause under the same page name.
 */
package com.drararex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Compare;
import com.drararex.entity.CompareResult;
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
 * 性格测试-性格轨迹
 */
public class PersonalityTraitActivity extends Activity {
	private TextView focuson;
	/**
	 * Null until setView assigns it in onCreate; onResume checks it to know the views and adapter
	 * exist before refreshing.
	 */
	private BestListAdapter adapter = null;
	private ListView listView;
	private PopupWindow mpopupWindow;
	private LinearLayout mybest,title;
	/**
	 * The single list instance handed to the adapter, so getData must change it in place;
	 * replacing the field would leave the adapter reading the old object.
	 */
	private List<Compare> list = new ArrayList<Compare>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personality_trait);
		// setView must run first because addListener and getData's callback dereference the views
		// and adapter it assigns.
		setView();
		addListener();
		getData();
	}
	
	@Override
	protected void onPause() {
		// The page name must match the one passed to onPageStart so the start and end events pair
		// up.
		TCAgent.onPageEnd(this, "性格轨迹"); 
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		TCAgent.onPageStart(this, "性格轨迹");
		// Because onCreate has already set the adapter, this is also true on the first resume,
		// which requests the list again right after onCreate's request; later resumes refresh rows
		// changed elsewhere.
		if(adapter != null){
			getData();
		}
		super.onResume();
	}
	
	
	/**
	 * A failed request shows its message, and the current rows and visibility stay as they were. A
	 * response code other than "0" shows the title block and hides the list section, but it does
	 * not clear the list.
	 */
	private void getData(){
		HttpServiceClient.getInstance().getCompareList(TApplication.getInstance().token, new Callback<CompareResult>() {
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.initImgErrorToast(PersonalityTraitActivity.this, error.getMessage());
			}
			@Override
			public void success(CompareResult compareResult, Response response) {
				if("0".equals(compareResult.getCode())){
					// Clearing before copying makes a refresh replace the rows instead of
					// appending duplicates. An empty datas list leaves list empty, and the branch
					// below then shows the title block.
					list.clear();
					for(int i=0;i<compareResult.getDatas().size();i++){
						list.add(compareResult.getDatas().get(i));
					}
					//判断list是否为空
					if(list.size()> 0){
						title.setVisibility(View.GONE);
						mybest.setVisibility(View.VISIBLE);
					}else{
						title.setVisibility(View.VISIBLE);
						mybest.setVisibility(View.GONE);
					}
					// Needed because the adapter reads the same list object that was just
					// rewritten.
					adapter.notifyDataSetChanged();
				}else{
					title.setVisibility(View.VISIBLE);
					mybest.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void setView(){
		mybest = (LinearLayout)findViewById(R.id.ll_mybest);
		title = (LinearLayout)findViewById(R.id.ll_title);
		focuson = (TextView)findViewById(R.id.tv_focus_on);
		listView = (ListView)findViewById(R.id.listView1);
		
		// Passes the field itself, not a copy, which is what lets getData's in-place updates reach
		// the ListView.
		adapter = new BestListAdapter(PersonalityTraitActivity.this,list);
		listView.setAdapter(adapter);
	}
	
	private void addListener(){
		focuson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focuson();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(PersonalityTraitActivity.this,SeeBestResultActivity.class);
				// The row position indexes list directly, since the ListView has no header rows.
				// Both sheet ids of the tapped pair go to the next screen with a fixed id of 2.
				intent.putExtra("id", 2);
				intent.putExtra("sheetid_f", list.get(position).getFirstsheetid());
				intent.putExtra("sheetid_l", list.get(position).getSecondsheetid());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * A new content view is inflated on every call, while the PopupWindow is created once and
	 * reused. The background is set so that touches
	 * outside the window can dismiss it.
	 */
	protected void focuson() {
		View view = View.inflate(this, R.layout.tag_focus_on, null);
		RelativeLayout dismiss = (RelativeLayout) view.findViewById(R.id.dismiss);
		ImageView copy = (ImageView) view.findViewById(R.id.iv_copy);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the same fixed text every time, then gives a 100 ms vibration and a
				// success toast as feedback.
				clip.setText("sampleaccount"); // 复制
				Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				HelpUtils.initImgSuccessToast(PersonalityTraitActivity.this, "复制成功");
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in));
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// Only the focuson view's window is used for anchoring; the popup sits at the bottom with
		// zero offsets and, being MATCH_PARENT, fills the screen.
		mpopupWindow.showAtLocation(focuson, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	
	public class BestListAdapter extends BaseAdapter{
		
		/**
		 * The initial ArrayList is discarded when the constructor assigns the caller's list.
		 */
		private List<Compare> list = new ArrayList<Compare>();
		
		 Context c;

        public BestListAdapter(Context c,List<Compare> list){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			// The holder pattern: views are inflated and looked up only for new rows, and recycled
			// rows reuse the Holder stored in their tag.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_test_best, null);
				myHolder.name = (TextView) convertView.findViewById(R.id.textView1);
				myHolder.state = (TextView) convertView.findViewById(R.id.TextView01);

				convertView.setTag(myHolder);

			} else {
				myHolder = (Holder) convertView.getTag();
			}
		  
			//设置数据
			myHolder.name.setText(list.get(position).getFirstdate() + " - " + list.get(position).getSeconddate());
			myHolder.state.setText("查看");
			// Every row gets the same grey action text; nothing here varies by position.
			myHolder.state.setTextColor(Color.parseColor("#A8A39A"));
			return convertView;
		}
		
		class Holder {
			TextView name,state;
		}
	}
	
}
