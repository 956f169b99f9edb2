/*
 * Hosts a SelectCarAdapter over the friend-car server list inside FriendCarActivity; the send
 * button broadcasts the checked cars and closes that activity.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.view.View;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter.SelectCarAdapter;

/**
 * 朋友的车 (in FriendCarActivity): pick my friends' cars and send them to the chat.
 */
public class FriendCarFragment extends BaseFragment implements View.OnClickListener {

    private SelectCarAdapter mAdapter;

    @Override
    public Object postView() {
        return R.layout.chat_select_car_layout;
    }

    /**
     * Nothing to look up here; init creates the adapter, which binds the list and loads its data
     * itself.
     */
    @Override
    public void findView() {
    }

    @Override
    public void setEvent() {
        findView(R.id.send_but).setOnClickListener(this);
    }

    @Override
    public void init() {
        mAdapter = new SelectCarAdapter(getActivity(), (ListView) findView(R.id.car_list), "/car/v1/friend_cars");
    }

    @Override
    public void onClick(View v) {
        mAdapter.send();
        // Sending goes first, so the broadcast is out before the host finishes; the static
        // activity reference must be set while this fragment is shown.
        FriendCarActivity.friendCarActivity.finish();
    }
}
