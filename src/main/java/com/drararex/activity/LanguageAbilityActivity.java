/*
 * Shows the language list from the server as check boxes, then saves the checked language ids for
 * the resume id passed in the intent. list and stateList are parallel: index i of stateList is
 * whether language i is checked. getData appends to both in step, starting every language
 * unchecked. Each row's CheckBox listener writes into stateList through the position stored in its
 * Holder. Save reads stateList back and posts the checked ids. On success it finishes and asks
 * EditResumeActivity's static instance to reload its data.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Company;
import com.drararex.entity.LangResult;
import com.drararex.entity.ResumeStateResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LanguageAbilityActivity extends BaseActivity {
	private ListView listView;
	private LangAdapter adapter;

	private List<Company> list = new ArrayList<Company>();
	/**
	 * Must stay the same length as list, because save and getView index both with the same i.
	 */
	private List<Boolean> stateList=new ArrayList<Boolean>();
	
	private TextView save;

	private RelativeLayout back;

	/**
	 * Read from the "id" intent extra in setView and sent with the save; it is null if the extra
	 * is absent.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_ability);

		setView();
		addListener();
		getData();
	}

	private void setView() {

		id = getIntent().getStringExtra("id");
		listView = (ListView) findViewById(R.id.listView1);

		adapter = new LangAdapter(LanguageAbilityActivity.this, list);
		listView.setAdapter(adapter);

		save = (TextView) findViewById(R.id.save);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			private String langStr = "";
			private String langCode="";
			
			@Override
			public void onClick(View v) {

				// Both strings are reset on each tap because they are fields of the listener and
				// would otherwise grow across taps.
				langStr = "";
				langCode="";
				for (int i = 0; i < stateList.size(); i++) {
					
					if(stateList.get(i)){
						langStr+=list.get(i).getName()+" ";
						// For example, checked languages with ids 2 and 5 produce "2,5,", and that
						// string is sent as it stands, trailing comma included.
						langCode+=list.get(i).getId()+",";
					}
				}

				HelpUtils.loading(LanguageAbilityActivity.this);
				// The request is sent even when nothing is checked, and the server's reply code
				// decides the result.
				HttpServiceClient.getInstance().saveLang(TApplication.getInstance().token, id, langCode, new Callback<ResumeStateResult>() {
					
					@Override
					public void success(ResumeStateResult arg0, Response arg1) {
						HelpUtils.closeLoading();
						if("0".equals(arg0.getCode())){
							
							HelpUtils.initImgSuccessToast(LanguageAbilityActivity.this, "保存成功");
							finish();
							
							// Called after finish so the resume editor reloads and shows the new
							// languages.
							EditResumeActivity.mInstance.getData();
						}else{
							// Any non-"0" code is shown as a prompt to choose a language.
							HelpUtils.initImgErrorToast(LanguageAbilityActivity.this, "请选择你擅长的语言");
						}
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
						HelpUtils.initImgErrorToast(LanguageAbilityActivity.this, arg0.getMessage());
					}
				});
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

	private void getData() {
		
		HttpServiceClient.getInstance().getLanguage(new Callback<LangResult>() {

			@Override
			public void success(LangResult arg0, Response arg1) {
				
				if("0".equals(arg0.getCode())){
					// Rows are appended without clearing. getData runs only from onCreate, so each
					// language appears once with an unchecked state.
					for(int i=0;i<arg0.getDatas().size();i++){
						list.add(arg0.getDatas().get(i));
						stateList.add(false);
					}
					
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(LanguageAbilityActivity.this,
						arg0.getMessage());
			}
		});
	}

	public class LangAdapter extends BaseAdapter {

		Context context;
		private List<Company> list = new ArrayList<Company>();

		public LangAdapter(Context context, List<Company> list) {

			this.context = context;
			this.list = list;
			Log.e("--", list.size() + "");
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

			if (convertView == null) {

				myHolder = new Holder();

				convertView = View.inflate(context, R.layout.item_lang, null);

				myHolder.title = (TextView) convertView
						.findViewById(R.id.drag_list_item_text);
				myHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_del);
				
				final Holder holder=myHolder;
				// The listener is attached once per inflated row. It reads holder.position when
				// the event fires, so a recycled row updates the language it currently shows.
				myHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						
						if(arg1){
							// Setting the box to the state it already has does not fire the
							// listener again, so this does not recurse.
							holder.checkBox.setChecked(true);
							stateList.set(holder.position, true);
						}else{
							holder.checkBox.setChecked(false);
							stateList.set(holder.position, false);
						}
						
					}
				});
				
				
				convertView.setTag(myHolder);
			} else {

				myHolder = (Holder) convertView.getTag();
			}

			// A reused row takes this language's position and box before it is shown.
			myHolder.position = position;
			// setChecked can fire the listener above. Because position was already updated, the
			// listener writes back the same stored value rather than overwriting the previous
			// language's state.
			myHolder.checkBox.setChecked(stateList.get(position));
			myHolder.title.setText(list.get(position).getName());
			
			return convertView;
		}

		class Holder {

			TextView title;
			CheckBox checkBox;
			int position;
		}
	}
}
