/*
 * Lets the user pick up to three cities in a two-pane picker: provinces on the left, cities on the
 * right, and the chosen cities as tappable cells in a grid. onCreate binds three adapters to the
 * activity's own lists. getProvince then fills proList and flattens the cities of every province
 * into prosList. Tapping province position 0 loads hot cities, and any other position loads that
 * province's cities; both replace prosList in place. A city tap adds a name/code copy to
 * selectAddressList unless it already holds three or has that name. Save writes the joined names
 * and codes to each caller screen whose static address view is set.
 */
package com.drararex.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.CityResult;
import com.drararex.entity.Province;
import com.drararex.entity.ProvinceResult;
import com.drararex.entity.Provinces;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectCityMaxThreeActivity extends BaseActivity {

	private RelativeLayout back;
	private ListView listprovinces;
	private ListView listcity;
	private GridView gridView;
	private TextView save;

	private GridViewAdapter girdApter;
	private CityAdapter cityAdapter;
	/**
	 * Province rows from getProvince. ProvincesAdapter holds this same list object, so rows added
	 * here appear after notifyDataSetChanged.
	 */
	private List<Province> proList = new ArrayList<>();
	/**
	 * Cities in the right pane. CityAdapter holds the same reference, which is why the callbacks
	 * clear and refill this list instead of assigning a new one.
	 */
	private List<Provinces> prosList = new ArrayList<>();
	/**
	 * Chosen cities, capped at three by the city click handler. GridViewAdapter renders this same
	 * list, and save reads it.
	 */
	private List<Provinces> selectAddressList = new ArrayList<>();
	/**
	 * Static, so one field serves every instance of this activity; setView overwrites it on each
	 * onCreate.
	 */
	public static ProvincesAdapter proAdapter;
	private TextView selectcount;
	int count = 0;
	/**
	 * Set by the duplicate scan in the city click handler and reset to false after the duplicate
	 * toast, so the next tap starts unflagged.
	 */
	private boolean ishave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city_max_three);
		setView();
		addListener();
		getData();

	}

	/**
	 * On code "0", each province is appended to proList and each of its cities to prosList, so the
	 * right pane first lists the cities of all provinces. Example: provinces with 3 and 4 cities
	 * give proList size 2 and prosList size 7.
	 */
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getProvince(
				new Callback<ProvinceResult>() {
					@Override
					public void success(ProvinceResult result, Response arg1) {
						if ("0".equals(result.getCode())) {
							for (int i = 0; i < result.getDatas().size(); i++) {
								Province pro = result.getDatas().get(i);
								proList.add(pro);
								for (int j = 0; j < pro.getCityList().size(); j++) {
									Provinces pros = pro.getCityList().get(j);
									prosList.add(pros);
								}
							}
							cityAdapter.notifyDataSetChanged();
							// Highlights row 0, which the province click handler treats as the
							// hot-city entry.
							proAdapter.setSelectItem(0);
							proAdapter.notifyDataSetChanged();

						}
						// Runs whether or not the code was "0". A non-"0" code leaves both lists
						// empty and shows no message.
						HelpUtils.closeLoading();
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.initImgErrorToast(SelectCityMaxThreeActivity.this, error
								.getMessage());
						HelpUtils.closeLoading();
					}
				});
	}

	private void setView() {
		selectcount = (TextView) findViewById(R.id.count);
		gridView = (GridView) findViewById(R.id.gridView1);
		save = (TextView) findViewById(R.id.tv_save);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listprovinces = (ListView) findViewById(R.id.lv_province);
		proAdapter = new ProvincesAdapter(this, proList);
		listprovinces.setAdapter(proAdapter);
		listcity = (ListView) findViewById(R.id.lv_city);
		cityAdapter = new CityAdapter(this, prosList);
		listcity.setAdapter(cityAdapter);
		girdApter = new GridViewAdapter(this, selectAddressList);
		gridView.setAdapter(girdApter);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			// Held on the listener but cleared at the start of every click, so codes from an
			// earlier save are not carried over.
			private String addressCode = "";

			@Override
			public void onClick(View v) {
				// 这里判断是哪个页面传过来的参数
				addressCode = "";
				String address = "";
				// Both caller views are checked on their own. If both are non-null, both get the
				// same text, and each gets its own application field.
				if (ObjectiveJobActivity.address != null) {
					for (int i = 0; i < selectAddressList.size(); i++) {
						// Each name is followed by a space and each code by a comma. Picks A (code
						// 11) and B (code 12) give "A B " and "11,12,"; with no picks both strings
						// are empty.
						address += selectAddressList.get(i).getName() + " ";
						addressCode += selectAddressList.get(i).getCode() + ",";
					}
					ObjectiveJobActivity.address.setText(address);
					TApplication.getInstance().OJA_JOB_ADDRESS = addressCode;
				}
				if (ExpectPositionActivity.address != null) {
					address = "";
					addressCode = "";
					for (int i = 0; i < selectAddressList.size(); i++) {
						address += selectAddressList.get(i).getName() + " ";
						addressCode += selectAddressList.get(i).getCode() + ",";
					}
					ExpectPositionActivity.address.setText(address);
					TApplication.getInstance().EXPECT_JOB_ADDRESS = addressCode;
				}

				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes selectAddressList directly because the grid adapter
				// renders that list in order; the count label then shows the new size.
				selectAddressList.remove(position);
				girdApter.notifyDataSetChanged();
				selectcount.setText(selectAddressList.size() + "");
			}
		});
		listcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes prosList, the list the city pane currently shows.
				String name = prosList.get(position).getName();
				// The cap is checked before the duplicate scan. With three picks, any tap shows
				// the limit toast, even a tap on a city that is already chosen.
				if (selectAddressList.size() < 3) {
					// Duplicates are matched by name only; the code is not compared.
					for (int i = 0; i < selectAddressList.size(); i++) {
						if (name.equals(selectAddressList.get(i).getName())) {
							ishave = true;
						}
					}
					if (ishave == false) {
						// A new object holding only the name and code is stored, rather than the
						// row object from prosList.
						Provinces provinces = new Provinces();
						provinces.setName(prosList.get(position).getName());
						provinces.setCode(prosList.get(position).getCode());
						selectAddressList.add(provinces);
						girdApter.notifyDataSetChanged();
					} else {
						HelpUtils.initImgErrorToast(SelectCityMaxThreeActivity.this, "重复选项");
						ishave = false;

					}
					selectcount.setText(selectAddressList.size() + "");
				} else {
					HelpUtils.initImgErrorToast(SelectCityMaxThreeActivity.this, "最多只能添加三项");
				}
			}
		});
		listprovinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 calls getHotCity; other positions pass that province's id to getCity.
				// Either success replaces prosList in place and clears the city check mark with
				// -1. A failure only shows a toast and leaves the previous cities in the pane.
				if (position == 0) {
					HttpServiceClient.getInstance().getHotCity(
							new Callback<CityResult>() {
								@Override
								public void failure(RetrofitError arg0) {
									HelpUtils.initImgErrorToast(SelectCityMaxThreeActivity.this, arg0.getMessage());
								}

								@Override
								public void success(CityResult result,
										Response arg1) {
									if ("0".equals(result.getCode())) {
										prosList.clear();
										for (int i = 0; i < result.getDatas()
												.size(); i++) {
											Provinces pros = result.getDatas()
													.get(i);
											prosList.add(pros);
										}
										cityAdapter.setSelectItem(-1);
										cityAdapter.notifyDataSetChanged();
									}
								}
							});
				} else {
					String parentId = proList.get(position).getId();
					HttpServiceClient.getInstance().getCity(parentId,
							new Callback<CityResult>() {
								@Override
								public void failure(RetrofitError arg0) {
									HelpUtils.initImgErrorToast(SelectCityMaxThreeActivity.this, arg0.getMessage());
								}

								@Override
								public void success(CityResult result,
										Response arg1) {
									if ("0".equals(result.getCode())) {
										prosList.clear();
										for (int i = 0; i < result.getDatas()
												.size(); i++) {
											Provinces pros = result.getDatas()
													.get(i);
											prosList.add(pros);
										}
										cityAdapter.setSelectItem(-1);
										cityAdapter.notifyDataSetChanged();

									}
								}
							});
				}
				// The highlight moves at once, before the request returns. Until the response
				// arrives, the province pane can show the new choice while the city pane still
				// lists the old cities.
				proAdapter.setSelectItem(position);
				proAdapter.notifyDataSetInvalidated();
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
	 * Renders prosList with a check mark on the row at selectItem. In this file selectItem is only
	 * ever set to -1, after each reload.
	 */
	public class CityAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater;
		private List<Provinces> prosList = new ArrayList<Provinces>();
		private int selectItem = -1;

		public CityAdapter(Context context, List<Provinces> prosList) {
			// Replaces the empty default with the activity's list, so both sides share one list.
			this.prosList = prosList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return prosList.size();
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
			// Reuses a recycled row through its Holder tag. Visibility is set in both branches,
			// because a recycled row may still carry the previous row's check mark.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_city, null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.textView1);
				myHolder.cheak = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(prosList.get(position).getName());
			if (position == selectItem) {
				myHolder.cheak.setVisibility(View.VISIBLE);
			} else {
				myHolder.cheak.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder {
			TextView pro;
			ImageView cheak;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	/**
	 * Same holder pattern as CityAdapter. The row at selectItem gets a white background and every
	 * other row a light grey, reassigned on each call so recycled rows are repainted.
	 */
	public class ProvincesAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater;
		private List<Province> proList = new ArrayList<Province>();
		private int selectItem = -1;

		public ProvincesAdapter(Context context, List<Province> proList) {
			this.proList = proList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return proList.size();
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
				convertView = View.inflate(context, R.layout.item_provinces,
						null);
				myHolder.pro = (TextView) convertView
						.findViewById(R.id.textView1);
				myHolder.bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_bg);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(proList.get(position).getName());
			if (position == selectItem) {
				myHolder.bg.setBackgroundColor(Color.WHITE);
			} else {
				myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			return convertView;
		}

		class Holder {
			TextView pro;
			RelativeLayout bg;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	/**
	 * Shares selectAddressList with the activity, so removals and additions there show after
	 * notifyDataSetChanged.
	 */
	public class GridViewAdapter extends BaseAdapter {
		Context context;
		private List<Provinces> selectAddressList = new ArrayList<Provinces>();

		public GridViewAdapter(Context context,
				List<Provinces> selectAddressList) {
			this.context = context;
			this.selectAddressList = selectAddressList;
		}

		@Override
		public int getCount() {
			return selectAddressList.size();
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
			// A new cell is inflated on every call; convertView is not reused.
			View view = View.inflate(context,
					R.layout.item_select_more_industry, null);
			TextView name = (TextView) view.findViewById(R.id.textView1);
			name.setText(selectAddressList.get(position).getName());
			return view;
		}
	}

}
