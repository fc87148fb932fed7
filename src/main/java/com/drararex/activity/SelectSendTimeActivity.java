/*
 * Shows the arrival-time options loaded once from the server and returns the tapped one to
 * whichever screen opened it. getData appends the options to a list shared with SendTimeAdapter,
 * which marks the row whose id matches TApplication's OJA_SEND_TIME. A tap writes the choice into
 * shared TApplication fields and into whichever static text views of SearchResultActivity,
 * MainScreeningActivity and ObjectiveJobActivity are not null, then closes.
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
 * 求职意向，选择到岗时间
 * */
public class SelectSendTimeActivity extends BaseActivity {
	private ListView listView;
	private SendTimeAdapter adapter;
	private List<Exper> list = new ArrayList<Exper>();
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_send_time);
		setView();
		addListener();
		getData();

	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		adapter = new SendTimeAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each caller's static text view is checked for null, so only screens holding one
				// are updated; search and main screening also get their own TApplication fields.
				if (SearchResultActivity.tSendTime != null) {
					TApplication.getInstance().JOB_SEARCH_SENDTIME = String
							.valueOf(list.get(position).getId());
					SearchResultActivity.tSendTime.setText(list.get(position).getName());
				}
				if (MainScreeningActivity.tSendTime != null) {
					TApplication.getInstance().MAIN_SEARCH_SENDTIME = list.get(
							position).getName();
					TApplication.getInstance().MAIN_SEARCH_SENDTIME_CODE = String
							.valueOf(list.get(position).getId());
					MainScreeningActivity.tSendTime
							.setText(list.get(position).getName());
				}
				if (ObjectiveJobActivity.sendTime != null) {
					ObjectiveJobActivity.sendTime.setText(list.get(position)
							.getName());
				}
				// Stored no matter which screen opened this, which also decides the check mark
				// drawn next time.
				TApplication.getInstance().OJA_SEND_TIME = list.get(position).getId()+"";
				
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

	/**
	 * Appends without clearing, which yields each option once because it runs only from onCreate.
	 * A failure shows the error message in a toast; both outcomes close the loading indicator.
	 */
	private void getData() {
		HelpUtils.loading(SelectSendTimeActivity.this);
		HttpServiceClient.getInstance().getSendTime(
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
						HelpUtils.initImgErrorToast(SelectSendTimeActivity.this, error.getMessage());
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * Keeps the activity's list by reference, so notifyDataSetChanged in getData is enough to show
	 * loaded rows.
	 */
	public class SendTimeAdapter extends BaseAdapter {
		Context context;
		private List<Exper> list = new ArrayList<Exper>();

		public SendTimeAdapter(Context content, List<Exper> res) {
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
			// Ids are compared as strings, so OJA_SEND_TIME must be non-null by the time rows are
			// drawn; the row with id 3 is checked when it holds "3".
			if (TApplication.getInstance().OJA_SEND_TIME.equals(String.valueOf(list.get(position).getId()))) {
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
