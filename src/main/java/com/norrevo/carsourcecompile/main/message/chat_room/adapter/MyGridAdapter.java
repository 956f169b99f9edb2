/*
 * Grid adapter for group members: each tile shows a contact's avatar and shortened name, followed
 * by an add tile and, when removal is on, a remove tile. getCount reserves those extra slots after
 * the list, and setViewMessage chooses each tile's content by comparing its position with
 * list.size(). setData and setIsCanRemove only replace fields, so the caller must trigger the
 * redraw. The list is read directly, not through ArrayAdapter's own storage.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;

import java.util.List;

public class MyGridAdapter extends ArrayAdapter {
	private Context mContext;
	private List<ContactEntity> list;
	/**
	 * When true, a second trailing tile for removing members is added after the add tile.
	 */
	private boolean isCanRemove = false;

	public void setIsCanRemove(boolean isCanRemove) {
		this.isCanRemove = isCanRemove;
	}

	/**
	 * Replaces the list reference without notifying the view, so the grid changes only at its next
	 * redraw.
	 */
	public void setData(List<ContactEntity> list) {
		this.list = list;
	}

	public MyGridAdapter(Activity activity, List<ContactEntity> list) {
		// Passes 0 as the resource because getView inflates its own layout; the count and the
		// items come from list, not from ArrayAdapter's storage.
		super(activity, 0);
		this.mContext = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// For example, 4 members give 5 tiles (members at 0-3, add at 4), or 6 tiles with removal
		// on (remove at 5).
		return isCanRemove ? list.size() + 2 : list.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		// Child views are found once, for new rows only, and kept in the tag; recycled rows reuse
		// them, so each bind has to reset both the visibility and the image, as setViewMessage
		// does.
		if (convertView == null) {
			holder = new ViewHoler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_group_mem_message_layout, null);
			holder.textView = (FontTextView) convertView.findViewById(R.id.item_name_text);
			holder.imagview = (NetworkImageView) convertView.findViewById(R.id.img_item);
			holder.imagview.setDefaultImageResId(R.drawable.default_contact_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		setViewMessage(position, holder);

		return convertView;
	}

	private void setViewMessage(int position, ViewHoler holder) {
		if (!isCanRemove) {
			if (position == list.size()) {
				holder.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://" + R.drawable.tianjia, holder.imagview);// 添加
			} else {
				// For a member tile, an empty picture URL falls back to the bundled default
				// avatar.
				if (TextUtils.isEmpty(list.get(position).getPicUrl())) {
					NetWorking.getInstance(mContext).img("drawable://" + R.drawable.morentouxiang, holder.imagview);
				} else {
					NetWorking.getInstance(mContext).img(list.get(position).getPicUrl(), holder.imagview);
				}
				holder.textView.setVisibility(View.VISIBLE);
				// Names are trimmed and cut to 3 characters plus "...", so "abcdef" shows as
				// "abc..."; a name of 3 characters or fewer is shown whole.
				if (list.get(position).getName().trim().length() > 3)
					holder.textView.setText(list.get(position).getName().trim().substring(0, 3) + "...");
				else
					holder.textView.setText(list.get(position).getName().trim());

			}
		} else {
			// With removal on, position list.size() is still the add tile and list.size() + 1 is
			// the remove tile; member tiles are bound the same way as above.
			if (position == list.size()) {
				holder.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://" + R.drawable.tianjia, holder.imagview);// 添加
			} else if (position == list.size() + 1) {
				holder.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://" + R.drawable.jianshao, holder.imagview);// 减少
			} else {
				if (TextUtils.isEmpty(list.get(position).getPicUrl())) {
					NetWorking.getInstance(mContext).img("drawable://" + R.drawable.morentouxiang, holder.imagview);
				} else {
					NetWorking.getInstance(mContext).img(list.get(position).getPicUrl(), holder.imagview);
				}
				holder.textView.setVisibility(View.VISIBLE);
				if (list.get(position).getName().trim().length() > 3)
					holder.textView.setText(list.get(position).getName().trim().substring(0, 3) + "...");
				else
					holder.textView.setText(list.get(position).getName().trim());

			}
		}
	}

	/**
	 * Holds the two child views found once when a row is inflated, stored as the row's tag.
	 */
	private class ViewHoler {
		private FontTextView textView;
		private NetworkImageView imagview;

	}
}
