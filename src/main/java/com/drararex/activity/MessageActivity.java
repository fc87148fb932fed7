/*
 * Shows the user's message threads in a pull-to-refresh list whose rows swipe open a delete
 * button. onCreate builds the views and the shared image options, wires the row tap, then calls
 * getItem. getItem fetches the threads and refills messageList in place. The adapter reads that
 * same list object, so a reload only has to notify it. Deleting a row calls the server and, on
 * success, runs getItem again. Tapping a row stores its messages on the application object and
 * opens a chat screen or a resume-state screen, depending on the row's type.
 */
package com.drararex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Message;
import com.drararex.entity.MessageResult;
import com.drararex.entity.Result;
import com.drararex.layout.CircleImageView;
import com.drararex.layout.PullToRefreshSwipeMenuListView;
import com.drararex.layout.SwipeMenu;
import com.drararex.layout.SwipeMenuCreator;
import com.drararex.layout.SwipeMenuItem;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.DateUtil;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageActivity extends Activity implements PullToRefreshSwipeMenuListView.IXListViewListener {
	private PullToRefreshSwipeMenuListView listView;
	private List<Message> messageList = new ArrayList<Message>();
	private MessageAdapter adapter;
	DisplayImageOptions options;
	RelativeLayout bg;
	@Override
	protected void onResume() {
		// The page label must match the one passed to onPageEnd in onPause so that each start and
		// end pair up.
		TCAgent.onPageStart(this,"消息");
		super.onResume();
	}
	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "消息");
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setView();
		addListener();
		getItem();
	}

	/**
	 * Requests the list with the stored token. Only a code of "0" counts as success; any other
	 * code, or a network failure, shows its message as a toast and leaves the rows as they were.
	 */
	private void getItem() {
		HttpServiceClient.getInstance().getMessageList(TApplication.getInstance().token,"0", new Callback<MessageResult>() {

			@Override
			public void success(MessageResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					// An empty result shows the rl_null view in place of rows, and one or more
					// entries hide it.
					if (result.getDatas().size() > 0) {
						bg.setVisibility(View.GONE);
					} else {
						bg.setVisibility(View.VISIBLE);
					}
					// The list is cleared and refilled rather than replaced, because the adapter
					// holds this same list object; assigning a new list here would leave the
					// adapter showing the old rows.
					messageList.clear();
					for (int i = 0; i < result.getDatas().size(); i++) {
						messageList.add(result.getDatas().get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					HelpUtils.initImgErrorToast(MessageActivity.this, result.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(MessageActivity.this, arg0.getMessage());
			}
		});
	}

	private void setView() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.wait_logo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.wait_logo)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();// 构建完成
		
		// onRefresh posts through mHandler, so the handler has to be set here during onCreate
		// before any pull can happen.
		mHandler = new Handler();
		bg=(RelativeLayout) findViewById(R.id.rl_null);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView1);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The adapter gets a reference to messageList, not a copy, and getItem relies on that when
		// it refills the list.
		adapter = new MessageAdapter(this, messageList);
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(MessageActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
				// set item width
				deleteItem.setWidth(HelpUtils.Dp2Px(MessageActivity.this, 70));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			// These keep the last request's values between clicks; each delete overwrites both
			// before they are used.
			String type = "";
			String id = "";

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu creator adds a single item, so index 0 is the delete button.
				switch (index) {
				case 0:
					// Type 0 is sent as "0" and every other type as "2", so a message of type 1,
					// for example, is deleted with type "2". Here position indexes messageList
					// directly, while the row tap handler subtracts one.
					if (messageList.get(position).getType() == 0) {
						type = "0";
					} else {
						type = "2";
					}
					id = String.valueOf(messageList.get(position).getId());
					HttpServiceClient.getInstance().deleteMessages(TApplication.getInstance().token, type, id,
							new Callback<Result>() {

								@Override
								public void success(Result result, Response arg1) {
									if ("0".equals(result.getCode())) {
										// On success the whole list is fetched again instead of
										// the row being removed locally, so the rows match what
										// the server returns.
										getItem();
									} else {
										HelpUtils.initImgErrorToast(MessageActivity.this, result.getMessage());
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									HelpUtils.initImgErrorToast(MessageActivity.this, arg0.getMessage());
								}
							});

					break;
				}
			}
		});
		listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}

		});
	}

	private void addListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position is one higher than the message index, so position 1 opens
				// messageList.get(0). The message's list is stored on the application object for
				// every type before a screen is chosen, and types other than 0 and 2 open nothing.
				TApplication.getInstance().messagesList=messageList.get(position - 1).getMessages();
				if (messageList.get(position - 1).getType() == 0) {
					Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
					intent.putExtra("type", messageList.get(position - 1).getType());
					intent.putExtra("title", messageList.get(position - 1).getName());
					startActivity(intent);
				} else if(2==messageList.get(position - 1).getType()){
					Intent intent = new Intent(MessageActivity.this, ResumeStateActivity.class);
					intent.putExtra("name", messageList.get(position - 1).getName());
					intent.putExtra("logo", messageList.get(position - 1).getLogo());
					intent.putExtra("id", messageList.get(position - 1).getId());
					startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Ends the pull-to-refresh indicator.
	 */
	private void onLoad() {
		listView.stopRefresh();
	}

	private Handler mHandler;

	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull. onLoad runs right after the request is sent,
		// so the indicator stops before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getItem();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * getCount and getView read this class's own messageList field. It shadows the activity's
	 * field of the same name but points at the same list passed to the constructor.
	 */
	public class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private List<Message> messageList = new ArrayList<Message>();
		Context context;

		public MessageAdapter(Context context, List<Message> messageList) {
			this.context = context;
			this.messageList = messageList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder;
			// A row is inflated only when there is none to recycle. Its views are cached in a
			// Holder stored as the view's tag, so reused rows skip findViewById.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_message, null);
				myHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				myHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				myHolder.lastmsg = (TextView) convertView.findViewById(R.id.tv_lastmsg);
				myHolder.icon = (CircleImageView) convertView.findViewById(R.id.imageView2);
				convertView.setTag(myHolder);

			} else {
				myHolder = (Holder) convertView.getTag();
			}
			 // The logo is loaded with the options built in setView.
			 ImageLoader.getInstance().displayImage(messageList.get(position).getLogo(), myHolder.icon, options);
			if (2==messageList.get(position).getType()) {
				myHolder.title.setTextColor(getResources().getColor(R.color.maincolor));
			} else if(messageList.get(position).getType() == 0) {
				myHolder.title.setTextColor(getResources().getColor(R.color.pink));
			}
			myHolder.title.setText(messageList.get(position).getName());
			myHolder.lastmsg.setText(messageList.get(position).getLastmessage());
			// The date is the time of the first entry in the message's own list, formatted with
			// the "yyyy-MM-dd" pattern, so that list has to hold at least one entry.
			myHolder.time.setText(DateUtil.getDateToString
					(messageList.get(position).getMessages().get(0).getTime(), "yyyy-MM-dd"));

			return convertView;
		}

		class Holder {
			TextView title;
			TextView time;
			TextView lastmsg;
			CircleImageView icon;

		}

	}

}
