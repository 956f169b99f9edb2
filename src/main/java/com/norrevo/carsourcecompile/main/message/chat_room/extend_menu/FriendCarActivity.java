/*
 * Hosts a FriendCarFragment in the frame container under a "朋友的车" title, with a cancel text button
 * that closes the screen. It publishes itself through a static field while open.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.example.zhihuangtongerqi.R;

/**
 * 聊天界面扩展菜单--朋友的车
 */

public class FriendCarActivity extends BaseActivity implements
        TitleView.OnClickLeftTextListener, TitleView.OnClickRightListener {

    /**
     * Set in findView so other code can reach the open instance. onDestroy clears it.
     */
    public static FriendCarActivity friendCarActivity;
    private FriendCarFragment mFriendCarFragment;

    @Override
    public void findView() {
        friendCarActivity = this;
        setTitleViewText("朋友的车");
        setLeftTextClickListener("取消", this);
        setContentView(R.layout.chat_friend_car);
        mFriendCarFragment = new FriendCarFragment();
        addContent(getSupportFragmentManager(), mFriendCarFragment, R.id.frg_container);
    }

    @Override
    public void setEvent() {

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

    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only when it still points at this instance. A newer instance that
        // has already stored itself is then not wiped when an older one is destroyed.
        if (friendCarActivity == this) {
            friendCarActivity = null;
        }
    }
}
