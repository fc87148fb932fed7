/*
 * Lists company-size options from the server and passes the tapped one back to the screen that
 * opened it. onCreate binds CompanySizeAdapter to the activity's list, and getCompanySize then
 * fills that list when the response code is "0". A tap copies the option's name into the static
 * views of ObjectiveJobActivity and AddWorkWayActivity, whichever are non-null, stores the id as
 * text in the matching field, and finishes. Each row's check mark comes from comparing its id with
 * TApplication's OJA_COMPANY_SIZE.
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

public class SelectCompanySizeActivity extends BaseActivity {

	private RelativeLayout back;
	private ListView listView;
	private CompanySizeAdapter adapter;
	private List<Exper> list = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_company_size);
		setView();
		addListener();
		getData();

	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		adapter = new CompanySizeAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each target is written only when its static view is non-null; if both are set,
				// both receive the choice. The id becomes text by concatenation with "", so id 3
				// is stored as "3".
				if(ObjectiveJobActivity.size != null){
					ObjectiveJobActivity.size.setText(list.get(position).getName());
					TApplication.getInstance().OJA_COMPANY_SIZE =list.get(position).getId()+"";
				}
				if(AddWorkWayActivity.companySize != null){
					AddWorkWayActivity.companySize.setText(list.get(position).getName());
					AddWorkWayActivity.companySizeCode =list.get(position).getId()+"";
				}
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
	 * Items are appended to the list the adapter already holds, so notifyDataSetChanged is enough
	 * to show them. On failure or a non-"0" code, only the loading indicator is closed and the
	 * list stays empty.
	 */
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getCompanySize(
				new Callback<ExperResult>() {
					@Override
					public void success(ExperResult result, Response arg1) {
						if ("0".equals(result.getCode())) {
							for (int i = 0; i < result.getDatas().size(); i++) {
								list.add(result.getDatas().get(i));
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

	public class CompanySizeAdapter extends BaseAdapter {
		Context context;
		private List<Exper> list = new ArrayList<Exper>();

		public CompanySizeAdapter(Context context, List<Exper> list) {
			this.context = context;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder myHolder;
			// Reuses a recycled row through its Holder tag; the name and mark are set again for
			// each position.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_exper, null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.TextView03);
				myHolder.yes = (ImageView) convertView
						.findViewById(R.id.iv_boshi);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(list.get(position).getName());
			// The mark depends only on OJA_COMPANY_SIZE, the field the ObjectiveJobActivity branch
			// writes. The id is turned into text the same way, so id 3 matches "3".
			if (TApplication.getInstance().OJA_COMPANY_SIZE.equals(list.get(position).getId()+"")) {
				myHolder.yes.setVisibility(View.VISIBLE);
			} else {
				myHolder.yes.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder {
			TextView pro;
			ImageView yes;

		}

	}

}
