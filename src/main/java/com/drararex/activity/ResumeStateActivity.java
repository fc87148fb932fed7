/*
 * Shows a list of message rows for one job, where each row pairs a per-message text and time from
 * the application-wide messagesList with job details fetched once from the server. onCreate reads
 * the job id, company name and logo from the launching Intent, starts the job-details request, and
 * then builds the list and its listeners. The request's callback copies the returned fields into
 * this activity's string fields and refreshes the adapter. Because getView reads those same fields
 * for every row, all rows show the same job. Tapping any row opens
 * MainCollectionAndPositionActivity with tag 0.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.JobDetailsResult;
import com.drararex.layout.CircleImageView;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.DateUtil;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResumeStateActivity extends BaseActivity {

    /**
     * Job id taken from the "id" extra, or -1 when the Intent has none; in either case it is sent
     * to the server as text.
     */
    private int id;
    private RelativeLayout back;
    private ListView list;
    private ResumeStateAdapter adapter;
    private boolean fromTop = false;
    private boolean fromEnd = false;

    /**
     * These fields start empty so that rows drawn before the reply arrives show blank text;
     * onCreate replaces companyname and logo with the Intent extras, which are null when absent.
     */
    private String companyname = "";// 公司名
    private String money = "";// 年薪
    private String jobname = "";// 职位名
    private String address = "";// 地址
    private String workage = "";// 工作年限
    private String updatetime = "";// 发布时间
    private String logo = "";// 头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_state);
        Intent i = getIntent();
        id = i.getIntExtra("id", -1);
        companyname = i.getStringExtra("name");
        logo = i.getStringExtra("logo");
        // getData runs before setView creates the adapter. This works because the Retrofit
        // callback is delivered after onCreate returns, and by then the adapter exists.
        getData();
        setView();
        addListener();
    }

    /**
     * Shows the loading indicator and requests the job details with the app token and the id as a
     * string; the indicator is closed on success, on a server error code and on failure.
     */
    private void getData() {
        HelpUtils.loading(ResumeStateActivity.this);
        HttpServiceClient.getInstance().getJobDetails(TApplication.getInstance().token,
                String.valueOf(id), new Callback<JobDetailsResult>() {

                    @Override
                    public void success(JobDetailsResult result, Response response) {
                        // A code of "0" marks success; any other code shows the server's message
                        // and leaves the job fields unchanged.
                        if ("0".equals(result.getCode())) {
                            money = result.getDatas().getAnnualsalary();
                            jobname = result.getDatas().getTitle();
                            // Only the first entry of the job's address list is shown, none of an
                            // empty one.
                            address = result.getDatas().getAddress().isEmpty() ? "" : result.getDatas().getAddress().get(0);
                            workage = result.getDatas().getWorkage();
                            updatetime = result.getDatas().getUpdatetime();
                            // Redraws every row, since each row reads the fields just set.
                            adapter.notifyDataSetChanged();
                        } else {
                            HelpUtils.initImgErrorToast(ResumeStateActivity.this, result.getMessage());
                        }
                        HelpUtils.closeLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HelpUtils.closeLoading();
                        HelpUtils.initImgErrorToast(ResumeStateActivity.this, error.getMessage());
                    }
                });
    }

    private void setView() {
        back = (RelativeLayout) findViewById(R.id.rl_back);
        list = (ListView) findViewById(R.id.listView1);
        adapter = new ResumeStateAdapter(this);
        list.setAdapter(adapter);
        // Image options for the company logo in getView: the placeholder drawable is shown when
        // the logo is empty or fails to load, and loaded images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.wait_logo) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.wait_logo) // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Assigned in setView during onCreate, before the list draws any row that uses it.
     */
    DisplayImageOptions options;

    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ResumeStateActivity.this, MainCollectionAndPositionActivity.class);
                i.putExtra("tag", 0);
                startActivity(i);
            }
        });
    }

    /**
     * Adapter with one row per entry of TApplication's messagesList, so the row count follows that
     * shared list and not the job data.
     */
    public class ResumeStateAdapter extends BaseAdapter {
        Context c;
        private LayoutInflater inflater;

        public ResumeStateAdapter(Context c) {
            this.inflater = LayoutInflater.from(c);
            this.c = c;
        }

        @Override
        public int getCount() {
            return TApplication.getInstance().messagesList.size();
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
                convertView = View.inflate(c, R.layout.item_resume_state, null);
                myHolder.name = (TextView) convertView.findViewById(R.id.job_name);
                myHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
                myHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
                myHolder.workage = (TextView) convertView.findViewById(R.id.tv_workage);
                myHolder.publishtime = (TextView) convertView.findViewById(R.id.tv_publishtime);
                myHolder.companyname = (TextView) convertView.findViewById(R.id.tv_companyname);
                myHolder.title = (TextView) convertView.findViewById(R.id.textView2);
                myHolder.msgtime = (TextView) convertView.findViewById(R.id.textView1);
                myHolder.icon = (CircleImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(myHolder);
            } else {
                myHolder = (Holder) convertView.getTag();
            }
            // Only title and msgtime vary by position; the remaining fields repeat the same job
            // details on every row.
            myHolder.title.setText(TApplication.getInstance().messagesList.get(position).getContent());
            myHolder.name.setText(jobname);
            myHolder.money.setText(money);
            myHolder.companyname.setText(companyname);
            myHolder.workage.setText(workage);
            myHolder.publishtime.setText(updatetime);
            myHolder.address.setText(address);
            ImageLoader.getInstance().displayImage(logo, myHolder.icon,options);
            // Formats the message time through DateUtil with the pattern "yyyy-MM-dd HH:mm".
            myHolder.msgtime.setText(DateUtil.getDateToString(TApplication.getInstance().messagesList.get(position).getTime(),
                    "yyyy-MM-dd HH:mm"));
            return convertView;
        }

        /**
         * Holds a row's child views so they are looked up once per inflated row.
         */
        class Holder {
            TextView name;
            CircleImageView icon;
            TextView msgtime;
            TextView title;
            TextView money;
            TextView address;
            TextView workage;
            TextView publishtime;
            TextView companyname;
        }
    }

}
