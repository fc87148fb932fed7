/*
 * Adapts a static, shared list of match weights that other code reads when saving: move reorders
 * it, and the checkbox writes isset back into each item. Constructing an adapter replaces the
 * static list for every user of it.
 */
package com.drararex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drararex.activity.R;
import com.drararex.entity.MatchWeights;

import java.util.List;

/**
 * 匹配权重列表:勾选改isset,拖动改顺序。保存时按arrayTitles的顺序读取。
 *
 */
public class DragListAdapter extends BaseAdapter {
	public static List<MatchWeights> arrayTitles;
	private Context context;

	public DragListAdapter(Context context, List<MatchWeights> arrayTitles) {
		this.context = context;
		DragListAdapter.arrayTitles = arrayTitles;
	}

	@Override
	public int getCount() {
		return arrayTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 把from行移到to的位置 */
	public void move(int from, int to) {
		// The index to refers to the list after removal. With [A, B, C], move(0, 2) removes A to
		// give [B, C], then inserts it at 2, giving [B, C, A].
		arrayTitles.add(to, arrayTitles.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.drag_list_item, null);
		}
		final MatchWeights item = arrayTitles.get(position);
		((TextView) convertView.findViewById(R.id.drag_list_item_text)).setText(item.getName());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check_del);
		// The old listener is removed before setChecked; otherwise a recycled row would write the
		// new state into the previous row's item.
		check.setOnCheckedChangeListener(null);
		check.setChecked(item.getIsset() == 1);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setIsset(isChecked ? 1 : 0);
			}
		});
		return convertView;
	}
}
