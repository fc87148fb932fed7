/*
 * Lists the websites a resume can be imported from. onCreate requests the list with a loading
 * indicator, and the success callback refills the shared list and notifies the adapter. Tapping a
 * row opens the login authorization screen with that site's name, logo and id. The list field is
 * the single store read by both the adapter and the click listener.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Source;
import com.drararex.entity.SourceResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 导入简历：选择简历来源网站
 */
public class ImportResumeActivity extends BaseActivity {
	private RelativeLayout back;
	private ListView listView;
	private SourceAdapter adapter;
	/**
	 * Filled in place rather than replaced, so the adapter and click listener keep reading the
	 * same object.
	 */
	private List<Source> list = new ArrayList<Source>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_resume);
		setView();
		addListener();
		getData();
	}

	private void setView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new SourceAdapter();
		listView.setAdapter(adapter);
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Source source = list.get(position);
				Intent intent = new Intent(ImportResumeActivity.this, LoginAuthorizationActivity.class);
				intent.putExtra("name", source.getWebsitname());
				intent.putExtra("logo", source.getLogo());
				// The site id travels as a string extra, whatever its type in Source.
				intent.putExtra("webid", String.valueOf(source.getWebsitid()));
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取简历来源网站
	 */
	private void getData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getWebtisSource(new Callback<SourceResult>() {

			@Override
			public void success(SourceResult result, Response arg1) {
				// The loading indicator is closed on both the success and the failure path.
				HelpUtils.closeLoading();
				if ("0".equals(result.getCode())) {
					// Clear then addAll replaces the rows; notifyDataSetChanged makes the list
					// view redraw from the new contents.
					list.clear();
					list.addAll(result.getDatas());
					adapter.notifyDataSetChanged();
				} else {
					// A non-zero code shows the server's message and keeps the current rows.
					HelpUtils.initImgErrorToast(ImportResumeActivity.this, result.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
				HelpUtils.initImgErrorToast(ImportResumeActivity.this, arg0.getMessage());
			}
		});
	}

	private class SourceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the item layout once and cache their views in a ViewHolder tag.
			// Recycled rows reuse it and only rebind the name and logo.
			if (convertView == null) {
				convertView = View.inflate(ImportResumeActivity.this, R.layout.item_import_resume, null);
				holder = new ViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Source source = list.get(position);
			holder.name.setText(source.getWebsitname());
			ImageLoader.getInstance().displayImage(source.getLogo(), holder.logo);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView logo;
		TextView name;
	}
}
