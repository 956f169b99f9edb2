/*
 * Draws the child rows of the member picker that SelectGroupContactFragment installs. Each row
 * shows avatar, name, car tag and place from the bound NetContactEntyty, a relation marker, a
 * selected overlay, a checked icon, and a grey background for default-selected contacts. Group
 * headers come from ContactAdapter. Rows are recycled, so every bind sets each view it uses again.
 * The layout ids match SearchResultAdapter, which draws search results the same way.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;

import java.util.List;

public class SelectMemberAdapter extends ContactAdapter {
	
	public SelectMemberAdapter(Context mContext, List<String> mGroupList,
			List<List<ContactEntity>> mChildList) {
		super(mContext, mGroupList, mChildList);
	}

	@Override
	@SuppressWarnings("ResourceType")
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// A new row is inflated without a parent, and its views are cached in a holder stored as
		// the tag; recycled rows skip these lookups.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.child_item, null);
			childViewHolder.view = convertView;

			childViewHolder.contact_iv = (NetworkImageView) convertView
					.findViewById(R.id.contact_iv);
			childViewHolder.relation_iv = (ImageView) convertView
					.findViewById(R.id.relation_iv);
			childViewHolder.contact_name_tv = (TextView) convertView
					.findViewById(R.id.contact_name_tv);
			childViewHolder.relation_desc = (TextView) convertView
					.findViewById(R.id.relation_desc);
			childViewHolder.frameLayout = (FrameLayout) convertView
					.findViewById(R.id.selected_container);

			childViewHolder.contact_place_tv = (FontTextView) convertView
					.findViewById(R.id.contact_place_tv);
			childViewHolder.contact_car_tv = (FontTextView) convertView
					.findViewById(R.id.contact_car_tv);

			childViewHolder.itemContainerLin = (LinearLayout) convertView
					.findViewById(R.id.item_container);
			childViewHolder.selectFlagImg = (ImageView) convertView
					.findViewById(R.id.checked_icon);
			childViewHolder.itemFra = (FrameLayout) convertView
					.findViewById(R.id.item_fra);
			
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// The check icon is made visible on every bind, so every picker row shows it.
		childViewHolder.selectFlagImg.setVisibility(View.VISIBLE) ;
		
		// Read straight from the shared child lists, so checks made by the fragment's click
		// handler appear after notifyDataSetChanged. The contact's bind model must be a
		// NetContactEntyty, because it is cast to one below.
		ContactEntity contact = mChildList.get(groupPosition).get(
				childPosition);
		childViewHolder.contact_name_tv.setText(contact.getName());
		childViewHolder.contact_iv
				.setDefaultImageResId(R.drawable.default_contact_bg);

		// 头像
		NetWorking.getInstance(mContext).img(contact.getPicUrl(),
				childViewHolder.contact_iv);

		// bean
		NetContactEntyty netContactEntyty = (NetContactEntyty) contact
				.getBindModel();
		// 车型归属
		childViewHolder.contact_car_tv.setText(netContactEntyty.getTag_info());
		// 地点
		childViewHolder.contact_place_tv.setText(contact.getPlcae());
		// 关系
		childViewHolder.relation_iv.setVisibility(View.VISIBLE);
		// The relation icon starts visible. "0" hides it, "1" and "2" set the description color,
		// and other values keep a recycled row's old color. A null relation throws.
		switch (contact.getRelation()) {
		case "0":
			childViewHolder.relation_iv.setVisibility(View.GONE);
			break;

		case "1":
			childViewHolder.relation_desc.setTextColor(mContext.getResources()
					.getColor(R.color.main_bule));
			break;
		case "2":
			childViewHolder.relation_desc.setTextColor(mContext.getResources()
					.getColor(R.color.color_3));
			break;
		default:
			break;
		}

		childViewHolder.relation_desc.setText(contact.getMutual_friend_desc());
		// 选中标记
		if (contact.isSelected()) {
			// The overlay follows isSelected. The icon below follows isChecked, a separate flag.
			childViewHolder.frameLayout.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.frameLayout.setVisibility(View.GONE);
		}

		// 选中标记
		if (contact.isChecked()) {
			// A contact the user has just tapped shows the checked icon once the fragment
			// refreshes the list.
			childViewHolder.selectFlagImg.setImageResource(R.drawable.yixuan);
		} else {
			childViewHolder.selectFlagImg.setImageResource(R.drawable.weixuan);
		}

		// Default-selected rows turn grey on both containers, and the fragment ignores taps on
		// them; all other rows are reset to white.
		if (contact.isDefaultSelected()) {
			childViewHolder.itemContainerLin.setBackgroundColor(Color
					.parseColor("#f7f7f7"));
			childViewHolder.itemFra.setBackgroundColor(Color
					.parseColor("#f7f7f7"));
		} else {
			childViewHolder.itemContainerLin.setBackgroundColor(Color.WHITE);
			childViewHolder.itemFra.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

}
