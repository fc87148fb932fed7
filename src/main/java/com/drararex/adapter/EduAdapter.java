/*
 * Binds a list of ResumeEducations entries to list rows, one inflated item_edu layout per entry,
 * showing the date range, the name and a combined major and degree line. Tapping a row's edit area
 * starts EducationExperienceActivity with that entry's fields and the adapter's id as string
 * extras. The adapter holds the caller's list by reference. setData swaps in another list but does
 * not refresh, so a notifyDataSetChanged call must follow for the rows to change.
 */
package com.drararex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.activity.EducationExperienceActivity;
import com.drararex.activity.R;
import com.drararex.entity.ResumeEducations;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育经历
 *
 */
public class EduAdapter extends BaseAdapter {

	/**
	 * Read on every getCount and getView call, so the row count always follows the list currently
	 * assigned.
	 */
	private List<ResumeEducations> edulist = new ArrayList<ResumeEducations>();
	Context c;
	public String id;
	Animation operatingAnim;
	ScaleAnimation animation;
	
	public EduAdapter(List<ResumeEducations> edulist, Context c,String id) {
		super();
		this.edulist = edulist;
		this.c = c;
		this.id = id;
	}

	@Override
	public int getCount() {
		return edulist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ResumeEducations mData = edulist.get(position);
		Holder myHolder = new Holder();
		// A new row is inflated on every call, so no state from an earlier row carries over.
		View view = LinearLayout.inflate(c, R.layout.item_edu, null);
		myHolder.open = (RelativeLayout) view.findViewById(R.id.rl_open);
		myHolder.ll = (LinearLayout) view.findViewById(R.id.lls);
		myHolder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		myHolder.data = (TextView) view.findViewById(R.id.tv_data);
		myHolder.edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
		myHolder.title = (TextView) view.findViewById(R.id.tv_title);
		myHolder.companyname = (TextView) view.findViewById(R.id.tv_companyname);
		myHolder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the entry at click time, so after setData it takes whatever entry now sits
				// at this position; getDegree() must not return null.
				Intent intent = new Intent(c,EducationExperienceActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("childid", edulist.get(position).getId()+"");
				intent.putExtra("name", edulist.get(position).getName());
				intent.putExtra("degree", edulist.get(position).getDegree().getName());
				intent.putExtra("degreecode", edulist.get(position).getDegree().getId()+"");
				intent.putExtra("edubegin", edulist.get(position).getEdubegin());
				intent.putExtra("eduend", edulist.get(position).getEduend());
				intent.putExtra("oversea", edulist.get(position).getOversea()+"");
				intent.putExtra("major", edulist.get(position).getMajor());
				c.startActivity(intent);
			}
		});
		String temp = edulist.get(position).getEduend();
		// Only an empty end counts as ongoing: begin "A" with end "" shows "A - 至今".
		if("".equals(temp)){
			temp = "至今";
		}
		myHolder.data.setText(edulist.get(position).getEdubegin() + " - "+ temp);
		myHolder.title.setText(edulist.get(position).getName());
		String major = edulist.get(position).getMajor();
		// Major "M" and degree "D" give "M - D"; an empty major leaves just "D" without a dangling
		// separator.
		if(major.length()>0){
			major = major + " - ";
		}
		myHolder.companyname.setText(major + edulist.get(position).getDegree().getName());
		return view;
	}
	

	class Holder {
		RelativeLayout open;
		LinearLayout ll;
		ImageView arrow;
		TextView data;
		TextView title;
		RelativeLayout edit;
		TextView companyname;
	}
	public void setData(List<ResumeEducations> edulist){
		this.edulist = edulist;
	}
}
