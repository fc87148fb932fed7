/*
 * Lists entries fetched from the server as rows with checkboxes and lets at most two be checked at
 * once. onCreate builds the adapter over the activity's list, attaches listeners, then starts the
 * asynchronous fetch. The fetch refills that same list object and notifies the adapter, so the
 * rows redraw with the server data. Which rows are checked and how many are checked live in the
 * adapter, not in the entries themselves.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Best;
import com.drararex.entity.BestResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddPersonalityTraitActivity extends BaseActivity {

	private ListView listView;
	private List<Best> list = new ArrayList<Best>();
	private BestListAdapter adapter = null;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personality_trait);
		setView();
		addListener();
		getBest();
	}

	/**
	 * Only a response whose code is "0" replaces the rows; any other code leaves the current list
	 * untouched.
	 */
	private void getBest() {
		HttpServiceClient.getInstance().getReportList(TApplication.getInstance().token, new Callback<BestResult>() {

			@Override
			public void success(BestResult arg0, Response arg1) {
				if ("0".equals(arg0.getCode())) {
					list.clear();
					// Rows are copied into the existing list instead of replacing the reference,
					// because the adapter holds this same List object and would keep showing the
					// old one otherwise.
					for (int i = 0; i < arg0.getDatas().size(); i++) {
						list.add(arg0.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				
			}
		});
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new BestListAdapter(AddPersonalityTraitActivity.this, list);
		listView.setAdapter(adapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddPersonalityTraitActivity.this.finish();
			}
		});
	}

	/**
	 * Renders each row with the entry's getTime text and a checkbox, sharing the checked-count
	 * limit across all rows.
	 */
	public class BestListAdapter extends BaseAdapter {
		private List<Best> list = new ArrayList<Best>();
		/**
		 * One counter shared by every row's checkbox; the checked positions are kept so a row
		 * made again shows its box as it was.
		 */
		int clickCount=0;
		Set<Integer> checked = new HashSet<Integer>();
		Context context;

		public BestListAdapter(Context context,List<Best> list) {
			this.context =context;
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
		public View getView(final int position, View convertView2, ViewGroup arg2) {
			// A fresh row and holder are inflated on every call, ignoring the recycled view, so
			// each row gets its own listener bound to its position.
			final Holder myHolder = new Holder();
			View convertView = View.inflate(context, R.layout.item_add_personality_trait, null);
			myHolder.name = (TextView) convertView.findViewById(R.id.textView1);
			myHolder.checkBox=(CheckBox) convertView.findViewById(R.id.check_del);
			convertView.setTag(myHolder);
		
			myHolder.name.setText(list.get(position).getTime());
			// The saved state is applied before the listener is attached, so restoring a row's box
			// does not change clickCount.
			myHolder.checkBox.setChecked(checked.contains(position));
			
			// At most two items may be checked at once
			myHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// clickCount counts boxes already checked: 0 allows the first (count
						// becomes 1), 1 allows the second (count becomes 2), and at 2 the test 2>1
						// rejects a third.
						if (clickCount>1) {
							HelpUtils.initImgErrorToast(context, "匹配选项只能选择2项");
							myHolder.checkBox.setChecked(false);
						} else {
							myHolder.checkBox.setChecked(true);
							clickCount++;
							checked.add(position);
						}
					} else {
						// Unchecking frees one slot and forgets the position, so a row rebuilt
						// later shows it unchecked.
						clickCount--;
						checked.remove(position);
						myHolder.checkBox.setChecked(false);
					}
				}
			});
			
			return convertView;
		}
		
		class Holder {
			TextView name;
			CheckBox checkBox;
		}
		
	}

}
