/*
 * Reuses ContactAdapter's grouped friend list but draws each child as a shop: the shop picture,
 * the shop name, and the friend's name in the relation text. Each child also gets a check mark
 * from isSelected. Group rows and the list data come from the base class; only child rows are
 * drawn here.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.main.address_list.adapter.ContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * The friends of the shop picker as their shops (picture, shop name, friend's name), with a check
 * mark for the picked ones (ContactEntity.isSelected).
 */
public class SelectFriendShopAdapter extends ContactAdapter {

    public SelectFriendShopAdapter(FragmentActivity activity, List<String> groupList,
                                   List<List<ContactEntity>> childList) {
        super(activity, groupList, childList);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            // Visibility is set only on inflate and reused rows keep it, so every child row drawn
            // here has the relation icon hidden and the check mark shown.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);
            convertView.findViewById(R.id.relation_iv).setVisibility(View.GONE);
            convertView.findViewById(R.id.checked_icon).setVisibility(View.VISIBLE);
        }
        // Positions index the base class's child lists by group, then by child.
        ContactEntity entity = mChildList.get(groupPosition).get(childPosition);
        ((ImageView) convertView.findViewById(R.id.checked_icon))
                .setImageResource(entity.isSelected() ? R.drawable.yixuan : R.drawable.weixuan);
        ((TextView) convertView.findViewById(R.id.contact_name_tv)).setText(entity.getFriend_shop_name());
        ((TextView) convertView.findViewById(R.id.relation_desc)).setText(entity.getName());
        // The shop placeholder is set before the load so a reused row never shows another shop's
        // picture meanwhile.
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.contact_iv);
        image.setImageResource(R.drawable.dianpu);
        NetWorking.getInstance(mContext).img(entity.getFriend_shop_image(), image);
        return convertView;
    }
}
