/*
 * Lets the user pick a city from a two-column picker and pushes the choice into whichever other
 * screen is waiting for it. On start the provinces are fetched: each province goes into the left
 * list, and the cities of all provinces are flattened into the right list. Tapping a province
 * fetches its cities, or the hot cities for the first entry, and replaces the right list's
 * contents. Tapping a city writes its name into each non-null static TextView exposed by the other
 * activities, stores its id in the matching field, and closes the screen. Both adapters hold the
 * same list objects as the activity, so the lists are changed in place and then refreshed.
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

public class SelectCityActivity extends BaseActivity {
    private ListView listprovinces;
    private ListView listcity;
    private RelativeLayout back;
    private CityAdapter cityAdapter;
    private ProvincesAdapter proAdapter;
    /**
     * Shared with ProvincesAdapter by reference and only appended to, so a province row's position
     * is also its index here.
     */
    private List<Province> proList = new ArrayList<Province>();
    /**
     * Shared with CityAdapter by reference and always changed in place with add and clear;
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<Provinces> prosList = new ArrayList<Provinces>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // setView must run first, because addListener attaches to the views it finds and getData's
        // callback refreshes the adapters it creates.
        setView();
        addListener();
        getData();
    }

    /**
     * Fetches the provinces behind a loading indicator. On a "0" code it appends each province and
     * then all of that province's cities, so until a province is tapped the city list holds the
     * cities of all provinces in server order. A different code or a failure only closes the
     * indicator, and both lists stay empty.
     */
    private void getData() {
        HelpUtils.loading(SelectCityActivity.this);
        HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

            @Override
            public void success(ProvinceResult result, Response response) {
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
                    // Highlights province row 0; when the result is empty no row has that
                    // position, so nothing is highlighted.
                    proAdapter.setSelectItem(0);
                    proAdapter.notifyDataSetChanged();
                }
                HelpUtils.closeLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                HelpUtils.closeLoading();
            }
        });

    }

    private void setView() {
        back = (RelativeLayout) findViewById(R.id.rl_back);
        listprovinces = (ListView) findViewById(R.id.lv_province);
        proAdapter = new ProvincesAdapter(this, proList);
        listprovinces.setAdapter(proAdapter);
        listcity = (ListView) findViewById(R.id.lv_city);
        cityAdapter = new CityAdapter(this, prosList);
        listcity.setAdapter(cityAdapter);
    }

    private void addListener() {
        listcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each check targets one calling screen through a static view that the screen
                // leaves non-null. If several are set, several blocks run; if none is set, the
                // choice is dropped. Ids are stored as decimal strings, so an id of 12 becomes
                // "12".
                if (null != MineDetailsActivity.city) {
                    MineDetailsActivity.city.setText(prosList.get(position).getName());
                    TApplication.getInstance().ADDRESS_ID = (prosList.get(position).getId() + "");
                }
                if (null != SearchResultActivity.tCity) {
                    SearchResultActivity.tCity.setText(prosList.get(position).getName());
                    TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE = prosList.get(position).getId() + "";
                    TApplication.getInstance().JOB_SEARCH_ADDRESS = prosList.get(position).getName();
                }
                if (null != JobSearchActivity.taddress) {
                    JobSearchActivity.taddress.setText(prosList.get(position).getName());
                    TApplication.getInstance().JOB_SEARCH_ADDRESS_CODE = prosList.get(position).getId() + "";
                    TApplication.getInstance().JOB_SEARCH_ADDRESS = prosList.get(position).getName();
                }
                if (null != MainScreeningActivity.tCity) {
                    MainScreeningActivity.tCity.setText(prosList.get(position).getName());
                    TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE = prosList.get(position).getId() + "";
                    TApplication.getInstance().MAIN_SEARCH_ADDRESS = prosList.get(position).getName();
                }
                if (null != CurrentPositionActivity.studentCity) {
                    CurrentPositionActivity.studentCity.setText(prosList.get(position).getName());
                    TApplication.getInstance().STUDENT_ADDRESS = prosList.get(position).getId() + "";
                }
                if (null != CurrentPositionActivity.workCity) {
                    CurrentPositionActivity.workCity.setText(prosList.get(position).getName());
                    TApplication.getInstance().WORK_CITY = prosList.get(position).getId() + "";
                }
                // Unlike the other targets, AddWorkWayActivity keeps the code in its own static
                // field instead of in TApplication.
                if (null != AddWorkWayActivity.address) {
                    AddWorkWayActivity.address.setText(prosList.get(position).getName());
                    AddWorkWayActivity.addressCode = String.valueOf(prosList.get(position).getId());
                }
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetChanged();
                finish();
            }
        });
        listprovinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // the first entry is the hot-city list
                if (position == 0) {
                    HttpServiceClient.getInstance().getHotCity(new Callback<CityResult>() {

                        @Override
                        public void success(CityResult result, Response response) {
                            if ("0".equals(result.getCode())) {
                                prosList.clear();
                                for (int i = 0; i < result.getDatas().size(); i++) {
                                    Provinces pros = result.getDatas().get(i);
                                    prosList.add(pros);
                                }
                                // Clears the city check mark, because the old position no longer
                                // points at the same city in the new list.
                                cityAdapter.setSelectItem(-1);
                                cityAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                } else {
                    // Positions above 0 index proList directly, and that province's id is sent as
                    // the parent id.
                    String parentId = proList.get(position).getId();
                    HttpServiceClient.getInstance().getCity(parentId, new Callback<CityResult>() {

                        @Override
                        public void success(CityResult result, Response response) {
                            if ("0".equals(result.getCode())) {
                                prosList.clear();
                                for (int i = 0; i < result.getDatas().size(); i++) {
                                    Provinces pros = result.getDatas().get(i);
                                    prosList.add(pros);
                                }
                                cityAdapter.setSelectItem(-1);
                                cityAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                }
                proAdapter.setSelectItem(position);
                // Marks the province data invalid so the rows are drawn again with the new
                // highlight.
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
     * Shows city names with a check icon on the row at selectItem; the value -1 means no row is
     * checked.
     */
    public class CityAdapter extends BaseAdapter {
        Context c;
        private List<Provinces> prosList = new ArrayList<Provinces>();
        private LayoutInflater inflater;
        private int selectItem = -1;

        public CityAdapter(Context c, List<Provinces> prosList) {
            // Keeps the caller's list object itself in place of the default empty list, so the
            // activity's in-place changes appear on the next refresh.
            this.prosList = prosList;
            this.c = c;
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
            Holder myHolder = null;
            if (convertView == null) {
                myHolder = new Holder();
                convertView = View.inflate(c, R.layout.item_city, null);
                myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
                myHolder.cheak = (ImageView) convertView.findViewById(R.id.imageView1);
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

        public void setSelectItem(int num) {
            this.selectItem = num;
        }

        class Holder {
            TextView pro;
            ImageView cheak;
        }
    }

    /**
     * Shows province names; the row at selectItem gets a white background and each other row gets
     * #f5f5f5, so the selected province stands out.
     */
    public class ProvincesAdapter extends BaseAdapter {
        Context c;
        private List<Province> proList = new ArrayList<Province>();
        private LayoutInflater inflater;
        private int selectItem = -1;

        public ProvincesAdapter(Context c, List<Province> proList) {
            this.proList = proList;
            this.c = c;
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
            Holder myHolder = null;
            if (convertView == null) {
                myHolder = new Holder();
                convertView = View.inflate(c, R.layout.item_provinces, null);
                myHolder.pro = (TextView) convertView.findViewById(R.id.textView1);
                myHolder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                convertView.setTag(myHolder);
            } else {
                myHolder = (Holder) convertView.getTag();
            }
            myHolder.pro.setText(proList.get(position).getName());
            // Both branches set the background, so a recycled row never keeps the highlight from
            // its earlier position.
            if (position == selectItem) {
                myHolder.bg.setBackgroundColor(Color.WHITE);
            } else {
                myHolder.bg.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
            return convertView;
        }

        public void setSelectItem(int num) {
            this.selectItem = num;
        }

        class Holder {
            TextView pro;
            RelativeLayout bg;
        }
    }
}
