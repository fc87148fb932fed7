/*
 * Loads match-level options from the server into a list and, when one is tapped, sends its id and
 * name back to the search screens. The tapped choice goes to each screen whose static TextView is
 * currently non-null, and to the matching TApplication fields, and then the screen closes.
 * OJA_MATH is set on every pick, and the adapter shows a tick on the row whose id equals it, so
 * the last choice is marked when the screen is opened again.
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

/**
 * 匹配度选择页面
 */
public class SelectMatchAboveActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout back;
	private MatchAboveAdapter adapter;
	/**
	 * The same list object is held by adapter, so getData fills it in place and then notifies.
	 */
	private List<Exper> list = new ArrayList<Exper>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_match_above);
		setView();
		addListener();
		getData();
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		adapter = new MatchAboveAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Each block below runs only if that screen's static TextView is set, so one tap
				// can update several screens.
				if (SearchResultActivity.tMatchAbove != null) {
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE = String.valueOf(list.get(arg2).getId());
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE = list.get(arg2).getName();
					SearchResultActivity.tMatchAbove.setText(list.get(arg2).getName());
				}

				if (JobSearchActivity.tppd != null) {
					JobSearchActivity.tppd.setText(list.get(arg2).getName());
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE_CODE = String.valueOf(list.get(arg2).getId());
					TApplication.getInstance().JOB_SEARCH_MATCHABOVE = list.get(arg2).getName();
				}
				// The main-screen search keeps its own code and name fields, separate from the
				// JOB_SEARCH ones.
				if (MainScreeningActivity.tMatchAbove != null) {
					MainScreeningActivity.tMatchAbove.setText(list.get(arg2).getName());
					TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE = String.valueOf(list.get(arg2).getId());
					TApplication.getInstance().MAIN_SEARCH_MATCHABOVE = list.get(arg2).getName();
				}

				if (ObjectiveJobActivity.ppd != null) {
					ObjectiveJobActivity.ppd.setText(list.get(arg2).getName());
				}
				// Set for every pick, whichever screens were updated; for example id 3 becomes the
				// string "3".
				TApplication.getInstance().OJA_MATH = list.get(arg2).getId()+"";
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

	/** 获取匹配度数据 **/
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getMatchAbove(new Callback<ExperResult>() {
			@Override
			public void success(ExperResult arg0, Response arg1) {
				// Only code "0" adds items; the loading indicator is closed on success, on a
				// non-zero code and on failure.
				if ("0".equals(arg0.getCode())) {
					for (int i = 0; i < arg0.getDatas().size(); i++) {
						list.add(arg0.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				HelpUtils.closeLoading();
			}
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
	}

	/**
	 * Adapter that shows each option's name and makes the tick image visible only for the option
	 * matching OJA_MATH.
	 */
	public class MatchAboveAdapter extends BaseAdapter {
		Context c;
		private List<Exper> list = new ArrayList<Exper>();

		public MatchAboveAdapter(Context c, List<Exper> list) {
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

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			Holder myHolder;
			if (arg1 == null) {
				myHolder = new Holder();
				arg1 = View.inflate(c, R.layout.item_exper, null);
				myHolder.pro = (TextView) arg1.findViewById(R.id.TextView03);
				myHolder.yes = (ImageView) arg1.findViewById(R.id.iv_boshi);
				arg1.setTag(myHolder);
			} else {
				myHolder = (Holder) arg1.getTag();
			}
			myHolder.pro.setText(list.get(position).getName());
			// 标记当前已选中的匹配度
			if(TApplication.getInstance().OJA_MATH.equals(String.valueOf(list.get(position).getId()))){
				myHolder.yes.setVisibility(View.VISIBLE);
			}else{
				myHolder.yes.setVisibility(View.GONE);
			}
			return arg1;
		}

		class Holder {
			TextView pro;
			ImageView yes;
		}

	}
}
