/*
 * Reuses ContactFragment's grouped contact list as a multi-select picker for friends' shops. init
 * hides the inherited title and invite views and swaps in a selection adapter over the inherited
 * group and child lists. Child clicks toggle each contact's selected flag and keep
 * mSelectedContacts in step, up to five at a time.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.view.View;
import android.widget.ExpandableListView;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.ContactFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter.SelectFriendShopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友的店
 */

public class FriendShopFragment extends ContactFragment implements
        ExpandableListView.OnChildClickListener {
    private static final int MAX_COUNT = 5;
    private SelectFriendShopAdapter mAdapter;
    private List<ContactEntity> mSelectedContacts;

    @Override
    public void init() {
        super.init();
        title_tv.setVisibility(View.GONE);
        mInvite_fl.setVisibility(View.GONE);
        // The adapter shares the parent's mGroupList and mChildList, so the notifyDataSetChanged
        // call below shows flag changes made on those entities.
        mAdapter = new SelectFriendShopAdapter(getActivity(), mGroupList, mChildList);
        mContact_elv.setAdapter(mAdapter);
        mContact_elv.setOnChildClickListener(this);
        mSelectedContacts = new ArrayList<>();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        ContactEntity entity = mChildList.get(groupPosition).get(childPosition);
        if (entity.isSelected()) {
            entity.setIsSelected(false);
            mSelectedContacts.remove(entity);
        } else {
            // Deselecting is always allowed, but a new pick is accepted only below the cap. With
            // five already chosen, tapping a sixth shows the toast and changes nothing.
            if (mSelectedContacts.size() < MAX_COUNT) {
                entity.setIsSelected(true);
                mSelectedContacts.add(entity);
            } else {
                showToast("一次最多选择5个");
            }
        }
        mAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Returns the same list the click handler edits rather than a copy, so callers see later
     * changes.
     */
    public List<ContactEntity> getSelectedContacts() {
        return mSelectedContacts;
    }
}
