/*
 * Hosts a FriendShopFragment where the user picks friends' shops. The send button reads the
 * fragment's selection and sends it inside the app as a local broadcast tagged with ChatFragment's
 * selection action and shop type, then closes. The cancel text closes without sending.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatFragment;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 聊天界面扩展菜单--朋友的店
 */

public class FriendShopActivity extends BaseActivity implements
        TitleView.OnClickLeftTextListener, TitleView.OnClickRightListener {

    private FriendShopFragment mFragment;

    @Override
    public void findView() {
        setTitleViewText("朋友的店");
        setRightText("发送");
        setLeftTextClickListener("取消", this);
        setContentView(R.layout.chat_friend_shop);
        mFragment = new FriendShopFragment();
        addContent(getSupportFragmentManager(), mFragment, R.id.frg_container);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickLeftText() {
        finish();
    }

    @Override
    public void onClickRight() {
        // The fragment returns its live selection list, so this reads whatever is checked at the
        // moment of the tap.
        List<ContactEntity> entities = mFragment.getSelectedContacts();
        // 发送广播
        Intent intent = new Intent(ChatFragment.SELECTED_ACTION);
        intent.putExtra("type", ChatFragment.SELECTED_SHOP);
        // The selected contacts are turned into strings by ContactEntity.modelToStings under the
        // "shops" key. An empty selection still sends a broadcast.
        intent.putStringArrayListExtra("shops", ContactEntity.modelToStings(entities));
        // LocalBroadcastManager delivers only to receivers registered in this process, such as one
        // listening for ChatFragment.SELECTED_ACTION.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClickRightImageView() {

    }
}
