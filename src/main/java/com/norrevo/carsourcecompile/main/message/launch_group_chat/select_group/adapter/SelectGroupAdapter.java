/*
 * Draws child rows of the contact list in a compact layout: avatar, name, a checked or unchecked
 * icon, and a grey background for default-selected contacts. Group rows and data come from
 * ContactAdapter. Here only the child view and two flags are overridden.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

public class SelectGroupAdapter extends ContactAdapter {

	public SelectGroupAdapter(Context mContext, List<String> mGroupList,
			List<List<ContactEntity>> mChildList) {
		super(mContext, mGroupList, mChildList);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder stored as its tag, so findViewById runs once per
		// inflated row.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.launch_group_item, parent, false);
			viewHolder.headImg = (RoundAngleImageView) convertView
					.findViewById(R.id.contact_head);
			viewHolder.nameTex = (FontTextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.selectFlagImg = (ImageView) convertView
					.findViewById(R.id.select_flag);
			viewHolder.contact_bg_fl = (FrameLayout) convertView
					.findViewById(R.id.contact_bg_fl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every view is set again on each bind because a recycled row still shows its previous
		// contact.
		ContactEntity contact = mChildList.get(groupPosition).get(
				childPosition);
		viewHolder.nameTex.setText(contact.getName());
		viewHolder.headImg.setDefaultImageResId(R.drawable.default_contact_bg);
		NetWorking.getInstance(mContext).img(contact.getPicUrl(),
				viewHolder.headImg);

		// 选中标记
		if (contact.isChecked()) {
			// The icon follows the contact's checked flag, which the click handler toggles before
			// it calls notifyDataSetChanged.
			viewHolder.selectFlagImg.setImageResource(R.drawable.yixuan);
		} else {
			viewHolder.selectFlagImg.setImageResource(R.drawable.weixuan);
		}

		if (contact.isDefaultSelected()) {
			viewHolder.contact_bg_fl.setBackgroundColor(Color
					.parseColor("#f7f7f7"));
		} else {
			viewHolder.contact_bg_fl.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views. It is an inner class, so each holder keeps a reference to its
	 * adapter.
	 */
	class ViewHolder {
		RoundAngleImageView headImg;
		FontTextView nameTex;
		ImageView selectFlagImg;
		FrameLayout contact_bg_fl;
	}

	/**
	 * Children must be selectable, or ExpandableListView does not deliver child clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
