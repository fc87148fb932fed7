/*
 * Lets the user pick an expected salary from a list loaded through HttpServiceClient.getMoney,
 * with a loading indicator shown during the request. A tap writes the choice into every caller
 * screen whose static salary TextView is currently set, stores the id in several TApplication
 * fields and closes the screen. MoneyAdapter marks the row whose id matches
 * TApplication.OJA_WANT_MONEY, so the last saved pick shows as selected when the screen opens
 * again.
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

// 期望薪资
public class WantHowMuchMoneyActivity extends BaseActivity
{
	private ListView listView;
	private RelativeLayout back;
	/**
	 * Shared with MoneyAdapter by reference; the request callback appends to it and then notifies
	 * the adapter.
	 */
	private List<Exper> list = new ArrayList<Exper>();
	private MoneyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setView creates the adapter before getData starts the request, because the callback
		// calls notifyDataSetChanged on it.
		setContentView(R.layout.activity_want_how_much_money);
		setView();
		addListener();
		getData();
	}

	// 得到薪资列表
	private void getData()
	{
		// The loading indicator is closed in both success and failure, so it never stays up after
		// the request ends.
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getMoney(new Callback<ExperResult>()
		{
			@Override
			public void success(ExperResult arg0, Response arg1)
			{
				// Only code "0" adds rows; items are appended without clearing, starting from the
				// empty list each new activity gets.
				if ("0".equals(arg0.getCode()))
				{
					for (int i = 0; i < arg0.getDatas().size(); i++)
					{
						list.add(arg0.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				HelpUtils.closeLoading();
			}

			@Override
			public void failure(RetrofitError arg0)
			{
				HelpUtils.closeLoading();
			}
		});
	}

	private void setView()
	{
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new MoneyAdapter(WantHowMuchMoneyActivity.this, list);
		listView.setAdapter(adapter);
	}

	private void addListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each caller screen is recognised by its static TextView being non-null, so one
				// tap can update several screens. Some fields get the option id as text and others
				// get its name, for example MAIN_SEARCH_MONEY gets the name and
				// MAIN_SEARCH_MONEY_CODE gets the id.
				if (SearchResultActivity.tMoney != null)
				{
					TApplication.JOB_SEARCH_MONEY = String.valueOf(list.get(position).getId());
					SearchResultActivity.tMoney.setText(list.get(position).getName());
				}

				if (MainScreeningActivity.tMoney != null)
				{
					TApplication.MAIN_SEARCH_MONEY = list.get(position).getName();
					TApplication.MAIN_SEARCH_MONEY_CODE = String.valueOf(list.get(position).getId());
					MainScreeningActivity.tMoney.setText(list.get(position).getName());
				}
				
				if(ObjectiveJobActivity.twantmoney != null){
					ObjectiveJobActivity.twantmoney.setText(list.get(position).getName());
				}
				if(ExpectPositionActivity.twantmoney != null){
					ExpectPositionActivity.twantmoney.setText(list.get(position).getName());
				}
				if(AddWorkWayActivity.money != null){
					AddWorkWayActivity.moneyCode = String.valueOf(list.get(position).getId());
					AddWorkWayActivity.money.setText(list.get(position).getName());
				}
				// These two fields are set on every pick, whichever screen opened this one; an
				// option with id 3 stores "3", and OJA_WANT_MONEY then decides which row shows the
				// check mark next time.
				TApplication.EXPECT_MONEY = list.get(position).getId()+"";
				TApplication.OJA_WANT_MONEY = list.get(position).getId()+"";
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	public class MoneyAdapter extends BaseAdapter
	{

		Context c;
		private List<Exper> list = new ArrayList<Exper>();

		public MoneyAdapter(Context c, List<Exper> list)
		{
			this.c = c;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		/**
		 * Reuses `convertView` and its Holder tag, so the check mark's visibility is set in both
		 * directions to clear any state left from a recycled row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			Holder myHolder;
			if (convertView == null)
			{
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_exper, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView03);
				myHolder.yes = (ImageView) convertView.findViewById(R.id.iv_boshi);
				convertView.setTag(myHolder);
			}
			else
			{
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(list.get(position).getName());
			// OJA_WANT_MONEY is called on directly, so it must be non-null whenever rows are
			// drawn.
			if(TApplication.OJA_WANT_MONEY.equals(String.valueOf(list.get(position).getId()))){
				myHolder.yes.setVisibility(View.VISIBLE);
			}else{
				myHolder.yes.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder
		{
			TextView pro;
			ImageView yes;
		}

	}
}
