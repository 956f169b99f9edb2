/*
 * Hosts the friend-circle feed fragment under a title bar whose right-hand text action opens a
 * popup with four publish choices. findView sets the title, installs the layout and adds
 * FriendCircleFragment, passing it the Intent's "bundle" extra. The popup is built on the first
 * right-click and reused after that, and each of its choices dismisses it and starts one publish
 * activity. When a saved state exists, getDataFromBundle reads share settings from the
 * application's shared preferences. Depending on them it either reopens the share panel or
 * finishes the activity.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_car.FcMyCarActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_collect_car.FcMyCollectCarActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.templet_publish.FcTempletPublishActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.word_and_pic.FcWordAndPicPublishActivity;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FriendCircleActivity extends BaseActivity implements TitleView.OnClickRightListener {

    private TitleView mTitleView;

    @Override
    public void findView() {
        // The returned TitleView is kept because onClickRight anchors the popup to it.
        mTitleView = setTitleViewText("朋友圈");
        setRightText("发朋友圈");
        setOnRightClickListener(this);
        setContentView(R.layout.aty_fragment_container_layout);
        FragmentManager fm = getSupportFragmentManager();
        Fragment mFragment = fm.findFragmentById(R.id.container_ll);
        // After the activity is recreated, the FragmentManager restores the earlier fragment into
        // container_ll, so this check keeps a second copy from being added.
        if (mFragment == null) {
            mFragment = FriendCircleFragment.newInstance(getIntent().getBundleExtra("bundle"));
            fm.beginTransaction().add(R.id.container_ll, mFragment).commit();
        }
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {

    }

    /**
     * Stays null until the first onClickRight, then is reused for the life of the activity. The
     * option listeners dismiss it through this field, which is assigned before the popup is first
     * shown.
     */
    private PopupWindow mSfcPop;

    private PopupWindow createSendFriendCirclePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_send_friend_circle_layout, null, true);
        FrameLayout send_word_pic_fl = (FrameLayout) view.findViewById(R.id.send_word_pic_fl);
        FrameLayout send_car_templet_fl = (FrameLayout) view.findViewById(R.id.send_car_templet_fl);
        FrameLayout send_my_car_fl = (FrameLayout) view.findViewById(R.id.send_my_car_fl);
        FrameLayout send_collect_car_fl = (FrameLayout) view.findViewById(R.id.send_collect_car_fl);
        send_word_pic_fl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                mSfcPop.dismiss();
                startActivity(new Intent(FriendCircleActivity.this, FcWordAndPicPublishActivity.class));

            }
        });
        send_car_templet_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                mSfcPop.dismiss();
                startActivity(new Intent(FriendCircleActivity.this, FcTempletPublishActivity.class));
            }
        });
        send_my_car_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                mSfcPop.dismiss();
                startActivity(new Intent(FriendCircleActivity.this, FcMyCarActivity.class));
            }
        });
        // Unlike the other three options, this one starts its activity before dismissing the
        // popup.
        send_collect_car_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(FriendCircleActivity.this, FcMyCollectCarActivity.class));
                mSfcPop.dismiss();
            }
        });
        // A non-null transparent background together with the outside-touchable setting lets a tap
        // outside the popup close it.
        PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        return pop;
    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    public void onClickRight() {
        if (mSfcPop == null) {
            mSfcPop = createSendFriendCirclePop();
        }
        // The x offset is the title width minus mSfcPop.getWidth(). getWidth returns the width
        // given to the constructor, here the WRAP_CONTENT constant, not a measured pixel size.
        mSfcPop.showAsDropDown(mTitleView, mTitleView.getWidth() - mSfcPop.getWidth(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除Activity视图
        setContentView(new FrameLayout(this));
        System.gc();
    }

    @Override
    public void getDataFromBundle(Bundle savedInstanceState) {
        super.getDataFromBundle(savedInstanceState);
        // Runs only on recreation; on a fresh launch savedInstanceState is null and nothing
        // happens.
        if (savedInstanceState != null) {
            final String share_bei = CarSourceApplication.getApplication().getShare()
                    .getString("share_bei", "");

            // With share_bei "0", the share panel is reopened only if shrea_to is "1"; otherwise
            // nothing is done and share_bei is kept. Any share_bei other than "0" or "1" is
            // ignored.
            if (share_bei.equals("0")) {
                // 按保存的分享参数重新弹出分享
                final String shrea_to = CarSourceApplication.getApplication().getShare()
                        .getString("shrea_to", "");
                if (shrea_to.equals("1")) {
                    final String shareDesc = CarSourceApplication.getApplication()
                            .getShare().getString("share_desc", "");
                    final String shareTitle = CarSourceApplication.getApplication()
                            .getShare().getString("share_title", "");
                    final String shareIconUrl = CarSourceApplication.getApplication()
                            .getShare().getString("share_img", "");
                    final String shareWebUrl = CarSourceApplication.getApplication()
                            .getShare().getString("share_url", "");

                    // The panel gets the four stored strings, defaulting to "" when absent.
                    // share_bei is then reset to "" with a synchronous commit, so a later
                    // recreation will not show the panel again.
                    SharedUtil.showShare(
                            FriendCircleActivity.this, shareDesc, shareTitle,
                            shareIconUrl, shareWebUrl);
                    // 清空share_bei
                    CarSourceApplication.getApplication().getShare()
                            .edit().putString("share_bei", "").commit();
                }
            } else if (share_bei.equals("1")) {
                // A stored share_bei of "1" closes the screen as soon as it is recreated.
                finish();
            }
        }
    }

}
