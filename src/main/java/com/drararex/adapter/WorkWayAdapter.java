/*
 * Binds ResumeWorks entries to collapsible item_work_way rows. The header shows a title, the
 * company and the date range. While the entry's expand flag is set, a body lists the industry,
 * company type, employee count, post type, city, salary and description, each filled only when its
 * name is non-empty. Tapping the header flips the flag on the entity, resizes
 * EditResumeActivity.workListView to fit every row and refreshes
 * EditResumeActivity.workwayAdapter, so those static fields must refer to this list and adapter.
 * The edit area starts AddWorkWayActivity with the entry's fields, each coded field sent as its
 * name plus its id under a matching "code" key.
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

import com.drararex.activity.AddWorkWayActivity;
import com.drararex.activity.EditResumeActivity;
import com.drararex.activity.R;
import com.drararex.entity.ResumeWorks;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作经验
 *
 */
public class WorkWayAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getView read whatever list is assigned at the
	 * time of the call.
	 */
	private List<ResumeWorks> workwaylist = new ArrayList<ResumeWorks>();
	Context c;
	public String id;
	Animation operatingAnim;
	ScaleAnimation animation;
	
	public WorkWayAdapter(List<ResumeWorks> workwaylist, Context c,String id) {
		super();
		this.workwaylist = workwaylist;
		this.id = id;
		this.c = c;
	}


	@Override
	public int getCount() {
		return workwaylist.size();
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
		// Same object as the list entry; its expand flag decides the body visibility and arrow
		// below.
		final ResumeWorks mData = workwaylist.get(position);
		Holder myHolder = new Holder();
		View view = LinearLayout.inflate(c, R.layout.item_work_way, null);
		myHolder.open = (RelativeLayout) view.findViewById(R.id.rl_open);
		myHolder.ll = (LinearLayout) view.findViewById(R.id.lls);
		myHolder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		myHolder.data = (TextView) view.findViewById(R.id.tv_data);
		myHolder.title = (TextView) view.findViewById(R.id.tv_title);
		myHolder.hy = (TextView) view.findViewById(R.id.tv_hy);
		myHolder.xz = (TextView) view.findViewById(R.id.tv_xz);
		myHolder.gm = (TextView) view.findViewById(R.id.tv_gm);
		myHolder.lb = (TextView) view.findViewById(R.id.tv_lb);
		myHolder.dd = (TextView) view.findViewById(R.id.tv_dd);
		myHolder.xc = (TextView) view.findViewById(R.id.tv_xc);
		myHolder.ms = (TextView) view.findViewById(R.id.tv_ms);
		myHolder.xmms = (RelativeLayout) view.findViewById(R.id.rl_xmms);
		myHolder.line = (RelativeLayout) view.findViewById(R.id.rl_line);
		myHolder.edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
		myHolder.companyname = (TextView) view.findViewById(R.id.tv_companyname);
		myHolder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the entry at click time; industry, company type, employee count, post type
				// and city must be non-null because their names are read unconditionally.
				Intent intent = new Intent(c,
						AddWorkWayActivity.class);
				intent.putExtra("id", id+"");
				intent.putExtra("childid", workwaylist.get(position).getId()+"");
				intent.putExtra("workbegin", workwaylist.get(position).getWorkbegin());
				intent.putExtra("workend", workwaylist.get(position).getWorkend());
				intent.putExtra("companyname", workwaylist.get(position).getCompanyname());
				intent.putExtra("oversea", workwaylist.get(position).getOversea());
				intent.putExtra("industry", workwaylist.get(position).getIndustry().getName());
				intent.putExtra("companytype", workwaylist.get(position).getCompanytype().getName());
				intent.putExtra("employeecount", workwaylist.get(position).getEmployeecount().getName());
				intent.putExtra("posttype", workwaylist.get(position).getPosttype().getName());
				intent.putExtra("postname", workwaylist.get(position).getPostname());
				intent.putExtra("city", workwaylist.get(position).getCity().getName());
				// Salary is optional: when it is null, neither salary nor salarycode is put, so
				// the receiving screen finds those extras absent rather than empty.
				if(workwaylist.get(position).getSalary()!=null){
					intent.putExtra("salary", workwaylist.get(position).getSalary().getName());
					intent.putExtra("salarycode", workwaylist.get(position).getSalary().getId()+"");
				}
				intent.putExtra("postdesc", workwaylist.get(position).getPostdesc());
				intent.putExtra("industrycode", workwaylist.get(position).getIndustry().getId()+"");
				// A company type with an empty name sends an empty code instead of its id, so an
				// unset choice reaches the form as "" for both name and code.
				if(workwaylist.get(position).getCompanytype().getName().length()>0){
					intent.putExtra("companytypecode", workwaylist.get(position).getCompanytype().getId()+"");
				}
				else{
					intent.putExtra("companytypecode", "");
				}
				// Same rule for employee count: an empty name means an empty code.
				if(workwaylist.get(position).getEmployeecount().getName().length()>0){
					intent.putExtra("employeecountcode", workwaylist.get(position).getEmployeecount().getId()+"");
				}
				else{
					intent.putExtra("employeecountcode", "");
				}
				
				intent.putExtra("posttypecode", workwaylist.get(position).getPosttype().getId()+"");
				intent.putExtra("citycode", workwaylist.get(position).getCity().getId()+"");
				c.startActivity(intent);
			}
		});
		myHolder.open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag, so a collapsed entry becomes expanded and the reverse; the set
				// call stores the same object back.
				ResumeWorks data = workwaylist.get(position);
				if(data.isExpand()){
					data.setExpand(false);
				}else{
					data.setExpand(true);
				}
				workwaylist.set(position, data);
				// Resize the list view so it shows all items after toggling
				int totalHeight = 0;   
				// Measures every row through the adapter held by EditResumeActivity, at the list's
				// width so that wrapped text counts all its lines, and at its natural height.
				for (int i = 0; i < EditResumeActivity.workwayAdapter.getCount(); i++) {  
				        // Passing a null convertView builds each row anew with the current flags,
				        // so the toggled row measures at its new height.
				        View listItem = EditResumeActivity.workwayAdapter.getView(i, null, EditResumeActivity.workListView);  
				        listItem.measure(View.MeasureSpec.makeMeasureSpec(EditResumeActivity.workListView.getWidth(), View.MeasureSpec.EXACTLY), 0);   
				        totalHeight += listItem.getMeasuredHeight();   
				}  
				ViewGroup.LayoutParams params = EditResumeActivity.workListView.getLayoutParams();  
				// Sums the rows and adds a divider between each pair: rows of 150, 400 and 150 px
				// with a 1 px divider give 700 + 2 = 702.
				params.height = totalHeight +EditResumeActivity.workListView.getDividerHeight() * (EditResumeActivity.workListView.getCount() - 1); 
				EditResumeActivity.workListView.setLayoutParams(params);
				// Notifying after the handover rebuilds the rows, so the clicked one switches its
				// body and arrow.
				EditResumeActivity.workwayAdapter.setData(workwaylist);
				EditResumeActivity.workwayAdapter.notifyDataSetChanged();
			}
		});
		String temp = workwaylist.get(position).getWorkend();
		// An empty end date shows 至今: begin "A" with end "" gives "A - 至今".
		if("".equals(temp)){
			temp = "至今";
		}
		myHolder.data.setText(workwaylist.get(position).getWorkbegin() + " - "+ temp);
		// Falls back to the post type name when postname is null or empty: postname "" with post
		// type "P" shows "P".
		if(workwaylist.get(position).getPostname()!=null && workwaylist.get(position).getPostname().length()>0){
			myHolder.title.setText(workwaylist.get(position).getPostname());
		}
		else{
			myHolder.title.setText(workwaylist.get(position).getPosttype().getName());
		}
		myHolder.companyname.setText(workwaylist.get(position).getCompanyname());
		
		if(mData.isExpand()){
			myHolder.ll.setVisibility(View.VISIBLE);
			myHolder.arrow.setBackgroundResource(R.drawable.enterprise_contentlisst_arrow_icon_up);
		}
		else{
			myHolder.ll.setVisibility(View.GONE);
			myHolder.arrow.setBackgroundResource(R.drawable.enterprise_contentlisst_arrow_icon);
		}
		// Each detail is set only when its name is non-empty; otherwise the TextView keeps the
		// text from the freshly inflated layout.
		if(workwaylist.get(position).getIndustry().getName()!=null && workwaylist.get(position).getIndustry().getName().length()>0){
			myHolder.hy.setText(workwaylist.get(position).getIndustry().getName());
		}
		if(workwaylist.get(position).getCompanytype().getName()!=null && workwaylist.get(position).getCompanytype().getName().length()>0){
			myHolder.xz.setText(workwaylist.get(position).getCompanytype().getName());
		}
		if(workwaylist.get(position).getEmployeecount().getName()!=null && workwaylist.get(position).getEmployeecount().getName().length()>0){
			myHolder.gm.setText(workwaylist.get(position).getEmployeecount().getName());
		}
		if(workwaylist.get(position).getPosttype().getName()!=null && workwaylist.get(position).getPosttype().getName().length()>0){
			myHolder.lb.setText(workwaylist.get(position).getPosttype().getName());
		}
		if(workwaylist.get(position).getCity().getName()!=null && workwaylist.get(position).getCity().getName().length()>0){
			myHolder.dd.setText(workwaylist.get(position).getCity().getName());
		}
		// Salary is the one detail whose object may be null, so it is checked before its name is
		// read.
		if(workwaylist.get(position).getSalary()!=null && !"".equals(workwaylist.get(position).getSalary().getName())){
			myHolder.xc.setText(workwaylist.get(position).getSalary().getName());
		}
		// With no description, the description block and separator are removed rather than left
		// blank.
		if(workwaylist.get(position).getPostdesc()!=null && workwaylist.get(position).getPostdesc().length()>0){
			myHolder.ms.setText(workwaylist.get(position).getPostdesc());
		}
		else{
			myHolder.xmms.setVisibility(View.GONE);
			myHolder.line.setVisibility(View.GONE);
		}
		return view;
	}
	

	class Holder {
		RelativeLayout open;
		LinearLayout ll;
		ImageView arrow;
		TextView data;
		TextView title;
		TextView hy;
		TextView xz;
		TextView gm;
		TextView lb;
		TextView dd;
		TextView xc;
		TextView ms;
		RelativeLayout xmms;
		RelativeLayout line;
		RelativeLayout edit;
		TextView companyname;
	}
	/**
	 * Swaps the list without refreshing; the header click handler follows it with
	 * notifyDataSetChanged.
	 */
	public void setData(List<ResumeWorks> workwaylist){
		this.workwaylist = workwaylist;
	}
}
