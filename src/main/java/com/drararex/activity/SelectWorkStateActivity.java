/*
 * Shows the employment-status options loaded once from the server and hands the tapped one back to
 * ObjectiveJobActivity. getData appends the options to the list shared with WorkStateAdapter,
 * which marks the row whose id matches TApplication's OJA_NOW_STATE. A tap stores the id there as
 * a string, writes the name into ObjectiveJobActivity's static tstate view and closes the screen.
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
 * 在职状态选择
 * */
public class SelectWorkStateActivity extends BaseActivity {
	private ListView listView;
	private WorkStateAdapter adapter;
	private List<Exper> list = new ArrayList<Exper>();
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_work_state);
		setView();
		addListener();
		getData();

	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TApplication.getInstance().OJA_NOW_STATE = list.get(position)
						.getId()+"";
				// There is no null check here, so ObjectiveJobActivity.tstate must already be set
				// when this screen is used.
				ObjectiveJobActivity.tstate.setText(list.get(position).getName());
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

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		adapter = new WorkStateAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * Runs once from onCreate, so appending without clearing yields each option once; on failure
	 * the loading indicator is closed with no message.
	 */
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getWorkStatus(
				new Callback<ExperResult>() {
					@Override
					public void success(ExperResult t, Response r) {
						if ("0".equals(t.getCode())) {
							for (int i = 0; i < t.getDatas().size(); i++) {
								list.add(t.getDatas().get(i));
							}
							adapter.notifyDataSetChanged();
						}
						HelpUtils.closeLoading();
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * Reads the activity's list by reference, so changes in getData appear after
	 * notifyDataSetChanged.
	 */
	public class WorkStateAdapter extends BaseAdapter {
		Context context;
		private List<Exper> list = new ArrayList<Exper>();

		public WorkStateAdapter(Context content, List<Exper> res) {
			this.context = content;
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
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_exper, null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.TextView03);
				myHolder.yes = (ImageView) convertView
						.findViewById(R.id.iv_boshi);
				convertView.setTag(myHolder);
			} else
				myHolder = (Holder) convertView.getTag();
			myHolder.pro.setText(list.get(position).getName());
			// The id is turned into a string before comparing, and OJA_NOW_STATE must not be null
			// while rows are drawn; a row with id 2 is checked when it holds "2".
			if (TApplication.getInstance().OJA_NOW_STATE.equals(String.valueOf(list.get(position).getId()))) {
				myHolder.yes.setVisibility(View.VISIBLE);
			} else
				myHolder.yes.setVisibility(View.GONE);

			return convertView;
		}

		class Holder {
			TextView pro;
			ImageView yes;
		}
	}
}
