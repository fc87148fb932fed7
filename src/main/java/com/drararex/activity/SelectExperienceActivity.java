/*
 * Shows a list of work-experience options fetched from the server, and when one is tapped writes
 * its id and name into whichever of the two search screens' static text fields are set, then
 * closes. The activity's list is shared by reference with ExperienceAdapter, so getData only
 * appends to it and notifies. onCreate builds the views before fetching so the adapter exists when
 * the callback fires.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * 
 * description：选择工作经验
 *
 */
public class SelectExperienceActivity extends BaseActivity{
	private ListView listView;
	private RelativeLayout back;
	private List<Exper> list = new ArrayList<Exper>();
	private ExperienceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_experience);
		setView();
		addListener();
		getData();
	}
	
	/**
	 * 获取经验列表
	 */
	private void getData(){
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getExper(new Callback<ExperResult>() {
			@Override
			public void success(ExperResult result, Response response) {
				// Only a result code of "0" counts as success. Any other code leaves the list
				// untouched, and entries are appended rather than replaced, so earlier items stay.
				if("0".equals(result.getCode())){
					for (int i = 0; i < result.getDatas().size(); i++) {
						list.add(result.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				// The loading indicator is closed on both the success and failure paths, whatever
				// the result code.
				HelpUtils.closeLoading();
			}
			
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
			}
		});
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		adapter = new ExperienceAdapter(this, list);
		listView.setAdapter(adapter);

	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both checks run independently. If both screens' static fields are set, both
				// receive the same choice; if neither is, the tap only closes this screen. The id
				// is stored in its string form.
				if(SearchResultActivity.tExper !=null){
					TApplication.JOB_SEARCH_EXPER = list.get(position).getId()+"";
					SearchResultActivity.tExper.setText(list.get(position).getName());
				}
				if(MainScreeningActivity.tExper != null){
					TApplication.MAIN_SEARCH_EXPER_CODE = list.get(position).getId()+"";
					TApplication.MAIN_SEARCH_EXPER = list.get(position).getName();
					MainScreeningActivity.tExper.setText(list.get(position).getName());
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

	public class ExperienceAdapter extends BaseAdapter {
		Context c;

		public ExperienceAdapter(Context c, List<Exper> list) {
			this.c = c;
			// The initializer on the field below runs before this constructor body, so this
			// assignment replaces that empty list with the activity's shared one.
			this.list = list;
		}

		private List<Exper> list = new ArrayList<Exper>();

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
			// Rows are recycled. A row is inflated and its TextView cached in a Holder tag only
			// when no old view is passed in; otherwise the cached Holder is reused.
			if (null == convertView) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_exper, null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.TextView03);

				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(list.get(position).getName());

			return convertView;
		}

		class Holder {
			TextView pro;
		}
	}
}
