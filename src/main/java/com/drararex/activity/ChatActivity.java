/*
 * Shows the chat messages held in the application-wide messagesList, under a title taken from the
 * launching intent. ChatAdapter keeps no list of its own: it reads the count and every row from
 * TApplication at the moment the ListView asks, so what it shows depends on that shared list's
 * contents when the list is laid out. Each message's type chooses between a text layout with a
 * round avatar and an image-and-text layout with a title. The back button only finishes the
 * activity.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.layout.CircleImageView;
import com.drararex.service.BaseActivity;
import com.drararex.service.TApplication;
import com.drararex.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatActivity extends BaseActivity {
	private ListView listView;
	private ChatAdapter adapter;//列表数据器
	private RelativeLayout back;//返回按钮
	private String titleStr = "";
	private TextView title;
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setView();
		addListener();
	}

	private void setView() {
		Intent intent = getIntent();
		// With no "type" extra the field keeps the -1 default.
		type = intent.getIntExtra("type", -1);
		titleStr = intent.getStringExtra("title");
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new ChatAdapter(this);
		listView.setAdapter(adapter);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(titleStr);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		//返回键
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Rows are looked up by position in messagesList inside getView, not through getItem or
	 * getItemId.
	 */
	public class ChatAdapter extends BaseAdapter {
		Context c;

		public ChatAdapter(Context c) {
			this.c = c;
		}

		@Override
		public int getCount() {
			return TApplication.getInstance().messagesList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// For types 0 and 1 the passed-in convertView is thrown away and a fresh layout
			// inflated, so a row never reuses views inflated for the other message type.
			final Holder myHolder = new Holder();
			if (0 == TApplication.getInstance().messagesList.get(position)
					.getMessagetype()) {
				convertView = View.inflate(c, R.layout.item_chat_text, null);
				myHolder.crimg = (CircleImageView) convertView
						.findViewById(R.id.imageView1);
			} else if (1 == TApplication.getInstance().messagesList.get(
					position).getMessagetype()) {
				convertView = View.inflate(c, R.layout.item_chat_image_text,
						null);
				myHolder.title = (TextView) convertView
						.findViewById(R.id.textView2);
				myHolder.img = (ImageView) convertView.findViewById(R.id.img);
			}
			// Looked up in whichever layout was inflated above, so both layouts must carry these
			// two ids.
			myHolder.time = (TextView) convertView.findViewById(R.id.textView1);
			myHolder.content = (TextView) convertView
					.findViewById(R.id.textView3);
			convertView.setTag(myHolder);
			if (0 == TApplication.getInstance().messagesList.get(position)
					.getMessagetype()) {
				// An empty image string skips loading and leaves the layout's own image in place.
				if (!"".equals(TApplication.getInstance().messagesList.get(
						position).getImage())) {
					ImageLoader.getInstance().displayImage(
							TApplication.getInstance().messagesList.get(
									position).getImage(), myHolder.crimg);
				}
			} else if (1 == TApplication.getInstance().messagesList.get(
					position).getMessagetype()) {
				// Only the image-and-text layout has a title view; myHolder.title stays null for
				// type 0.
				myHolder.title.setText(TApplication.getInstance().messagesList
						.get(position).getTitle());
				if (!"".equals(TApplication.getInstance().messagesList.get(
						position).getImage())) {
					ImageLoader.getInstance().displayImage(
							TApplication.getInstance().messagesList.get(
									position).getImage(), myHolder.img);
				}
			}
			myHolder.content.setText(TApplication.getInstance().messagesList
					.get(position).getContent());
			// The message time goes through DateUtil with a minute-precision pattern.
			myHolder.time.setText(DateUtil.getDateToString(
					TApplication.getInstance().messagesList.get(position)
							.getTime(), "yyyy-MM-dd HH:mm"));
			return convertView;
		}

		private class Holder {
			private TextView title;
			private TextView time;
			private TextView content;
			private CircleImageView crimg;
			private ImageView img;
		}

	}
}
