/*
 * Binds ResumeProjects entries to collapsible item_project rows. The header shows the project
 * name, role and date range, and a body with the company and description appears only while the
 * entry's expand flag is set. The flag lives on the entity, so it survives every rebuild of the
 * rows. Tapping the header flips the flag, resizes the list view held in EditResumeActivity's
 * static fields to fit all rows and refreshes the adapter stored there, so those fields must point
 * at this list and adapter. The edit area starts ExperienceProjectActivity with the entry's fields
 * as extras.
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

import com.drararex.activity.EditResumeActivity;
import com.drararex.activity.ExperienceProjectActivity;
import com.drararex.activity.R;
import com.drararex.entity.ResumeProjects;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目经验
 *
 */
public class ProjectAdapter extends BaseAdapter {

	private List<ResumeProjects> projectlist = new ArrayList<ResumeProjects>();
	Context c;
	public String id;
	Animation operatingAnim;
	ScaleAnimation animation;
	
	public ProjectAdapter(List<ResumeProjects> projectlist, Context c,String id) {
		super();
		this.projectlist = projectlist;
		this.c = c;
		this.id = id;
	}

	@Override
	public int getCount() {
		return projectlist.size();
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
		// Same object the list holds at this position; its expand flag picks the body visibility
		// and arrow at the end of the method.
		final ResumeProjects mData = projectlist.get(position);
		Holder myHolder = new Holder();
		View view = LinearLayout.inflate(c, R.layout.item_project, null);
		myHolder.open = (RelativeLayout) view.findViewById(R.id.rl_open);
		myHolder.ll = (LinearLayout) view.findViewById(R.id.lls);
		myHolder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		myHolder.data = (TextView) view.findViewById(R.id.tv_data);
		myHolder.projectposition = (TextView) view.findViewById(R.id.tv_projectposition);
		myHolder.projectname = (TextView) view.findViewById(R.id.tv_projectname);
		myHolder.gs = (TextView) view.findViewById(R.id.tv_gs);
		myHolder.ms = (TextView) view.findViewById(R.id.tv_ms);
		myHolder.xmms = (RelativeLayout) view.findViewById(R.id.rl_xmms);
		myHolder.line = (RelativeLayout) view.findViewById(R.id.rl_line);
		myHolder.edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
		myHolder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Converted with +"" so the extra is a String, like the other extras.
				String childid = projectlist.get(position).getId()+"";
				Intent intent = new Intent(c,ExperienceProjectActivity.class);
				intent.putExtra("childid", childid);
				intent.putExtra("id", id);
				intent.putExtra("projectname", projectlist.get(position).getProjectname());
				intent.putExtra("companyname", projectlist.get(position).getCompanyname());
				intent.putExtra("projectpost", projectlist.get(position).getProjectpost());
				intent.putExtra("projectdesc", projectlist.get(position).getProjectdesc());
				intent.putExtra("projectbegin", projectlist.get(position).getProjectbegin());
				intent.putExtra("projectend", projectlist.get(position).getProjectend());
				c.startActivity(intent);
			}
		});
		myHolder.open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResumeProjects data = projectlist.get(position);
				if(data.isExpand()){
					data.setExpand(false);
				}else{
					data.setExpand(true);
				}
				// Stores the same object back; the flag change is already visible through the
				// shared reference.
				projectlist.set(position, data);
				// Resize the list view so it shows all items after toggling
				int totalHeight = 0;   
				// Measures every row through the adapter held by EditResumeActivity, at the list's
				// width so that wrapped text counts all its lines, and at its natural height.
				for (int i = 0; i < EditResumeActivity.projectAdapter.getCount(); i++) {  
				        // A null convertView makes getView inflate a fresh row that already
				        // reflects the toggled flag, so the clicked row measures with its body
				        // shown or hidden.
				        View listItem = EditResumeActivity.projectAdapter.getView(i, null, EditResumeActivity.projectListView);  
				        listItem.measure(View.MeasureSpec.makeMeasureSpec(EditResumeActivity.projectListView.getWidth(), View.MeasureSpec.EXACTLY), 0);   
				        totalHeight += listItem.getMeasuredHeight();   
				}  
				ViewGroup.LayoutParams params = EditResumeActivity.projectListView.getLayoutParams();  
				// Adds one divider between each pair of rows: rows of 120, 300 and 120 px with a 2
				// px divider give 540 + 2 × 2 = 544.
				params.height = totalHeight +EditResumeActivity.projectListView.getDividerHeight() * (EditResumeActivity.projectListView.getCount() - 1); 
				EditResumeActivity.projectListView.setLayoutParams(params);
				// Handing over the list and then notifying rebuilds the visible rows, so the
				// clicked one shows its new body and arrow at the height set just above.
				EditResumeActivity.projectAdapter.setData(projectlist);
				EditResumeActivity.projectAdapter.notifyDataSetChanged();
			}
		});
		myHolder.gs.setText(projectlist.get(position).getCompanyname());
		// Without a description, the description block and its separator line are removed; rows
		// are freshly inflated, so they never need resetting to visible.
		if(projectlist.get(position).getProjectdesc()!=null && projectlist.get(position).getProjectdesc().length()>0){
			myHolder.ms.setText(projectlist.get(position).getProjectdesc());
		}
		else{
			myHolder.xmms.setVisibility(View.GONE);
			myHolder.line.setVisibility(View.GONE);
		}
		String temp = projectlist.get(position).getProjectend();
		// As with the other dates, only an empty end shows 至今.
		if("".equals(temp)){
			temp = "至今";
		}
		myHolder.data.setText(projectlist.get(position).getProjectbegin()+" - "+ temp);
		myHolder.projectposition.setText(projectlist.get(position).getProjectpost());
		myHolder.projectname.setText(projectlist.get(position).getProjectname());
		// Expanded rows show the body with the up arrow; collapsed ones hide it and show the plain
		// arrow.
		if(mData.isExpand()){
			myHolder.ll.setVisibility(View.VISIBLE);
			myHolder.arrow.setBackgroundResource(R.drawable.enterprise_contentlisst_arrow_icon_up);
		}
		else{
			myHolder.ll.setVisibility(View.GONE);
			myHolder.arrow.setBackgroundResource(R.drawable.enterprise_contentlisst_arrow_icon);
		}
		return view;
	}
	

	class Holder {
		RelativeLayout open;
		LinearLayout ll;
		ImageView arrow;
		TextView data;
		TextView projectposition;
		TextView projectname;
		TextView gs;
		TextView ms;
		RelativeLayout xmms;
		RelativeLayout line;
		RelativeLayout edit;
	}
	public void setData(List<ResumeProjects> projectlist){
		this.projectlist = projectlist;
	}
}
