/*
 * Reads groups and contacts straight from the two lists it was given, so after the caller changes
 * them notifyDataSetChanged is enough. Child list i must hold the contacts of group i, and there
 * must be at least as many child lists as groups. Group rows are inflated contact_group_item views
 * used directly as TextViews; contact rows reuse a ChildViewHolder kept in the row's tag. A
 * contact row shows the name, the avatar loaded through NetWorking, a relation icon, a colored
 * description, the place joined with the shop name, and the car text.
 */
package com.norrevo.carsourcecompile.main.address_list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * Contacts grouped by first letter: a letter row per group, a child_item row per contact. The
 * lists are the caller's own instances, refilled in place.
 */
public class ContactAdapter extends BaseExpandableListAdapter {

    protected Context mContext;
    protected List<String> mGroupList;
    protected List<List<ContactEntity>> mChildList;

    public ContactAdapter(Context context, List<String> groupList, List<List<ContactEntity>> childList) {
        mContext = context;
        mGroupList = groupList;
        mChildList = childList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the child list has no entry for this group; an empty inner list gives a group
        // with no rows.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, not tied to any contact, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_group_item, parent, false);
        }
        ((TextView) convertView).setText(mGroupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);
            holder = new ChildViewHolder();
            holder.view = convertView;
            holder.contact_iv = (NetworkImageView) convertView.findViewById(R.id.contact_iv);
            holder.relation_iv = (ImageView) convertView.findViewById(R.id.relation_iv);
            holder.contact_name_tv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.relation_desc = (TextView) convertView.findViewById(R.id.relation_desc);
            holder.contact_place_tv = (FontTextView) convertView.findViewById(R.id.contact_place_tv);
            holder.contact_car_tv = (FontTextView) convertView.findViewById(R.id.contact_car_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the views from its first inflation; every view below is set
            // again on each bind, so nothing of the previous contact shows through.
            holder = (ChildViewHolder) convertView.getTag();
        }
        ContactEntity contact = mChildList.get(groupPosition).get(childPosition);
        holder.contact_name_tv.setText(contact.getName());
        holder.contact_iv.setDefaultImageResId(R.drawable.morentouxiang);
        NetWorking.getInstance(mContext).img(contact.getPicUrl(), holder.contact_iv);
        // "0": no relation; "1" (friend) blue, "2" (friend of a friend) dark.
        holder.relation_iv.setVisibility("0".equals(contact.getRelation()) ? View.GONE : View.VISIBLE);
        // Only "1" picks main_bule; any other value, null included, gets color_3. The icon is
        // hidden only for "0", so a null or unknown relation still shows it.
        holder.relation_desc.setTextColor(mContext.getResources().getColor(
                "1".equals(contact.getRelation()) ? R.color.main_bule : R.color.color_3));
        holder.relation_desc.setText(contact.getMutual_friend_desc());
        // The place (ending in "\r\r") and the shop on one line.
        holder.contact_place_tv.setText(contact.getPlcae()
                + (contact.getFriend_shop_name() == null ? "" : contact.getFriend_shop_name()));
        holder.contact_car_tv.setText(contact.getSell_car());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on contact rows reach the list's child click listener.
        return true;
    }

    /** The views of a child_item row. */
    public class ChildViewHolder {
        public View view;
        public NetworkImageView contact_iv;
        public ImageView relation_iv, selectFlagImg;
        public TextView contact_name_tv, relation_desc;
        public FontTextView contact_place_tv, contact_car_tv;
        public FrameLayout frameLayout, itemFra;
        public LinearLayout itemContainerLin;
    }
}
