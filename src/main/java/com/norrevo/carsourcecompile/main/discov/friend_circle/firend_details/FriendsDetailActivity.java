/*
 * Shows one user's profile: the user id and mobile come from intent extras, a GET to the friend
 * detail endpoint fills the views, and car rows without data are hidden. When the id equals the
 * logged-in user_id, the note, message and call controls are hidden, and the shop row opens the
 * user's own shop instead of the other user's. Editing the note is a round trip:
 * FriendSetNoteActivity is started with request code 1, and a RESULT_OK reply updates both the
 * label and the cached model. If the server reports a relationship other than 1, the right title
 * button reads "加好友" and posts an add-friend request built from the loaded model.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.MemInfoModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.NetFriendDetailModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.PersonAlbumActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model.HeadTransferUtil;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

public class FriendsDetailActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener {

    private NetworkImageView friend_img;
    private FontTextView friend_name;
    private FontTextView nick_name;
    private RelativeLayout bei_zhu;
    private RelativeLayout xiang_ce;
    private RelativeLayout wei_dian;
    private LinearLayout xian;
    private FontButtonView send_msg;
    private FontButtonView make_call;
    /**
     * Starts as the "mobile" extra and is replaced by the server's user_phone once the detail
     * loads, so the call and shop actions use whichever value is newest.
     */
    private String mMobile;
    private String mUserId;
    /**
     * Stays null until the detail request succeeds; the note and album clicks do nothing before
     * then.
     */
    private MemInfoModel memInfoModel;
    private String user_note;
    private String imgPath;
    private FontTextView mCars;
    private FontTextView mCardes;
    private FontTextView mTextplcae;
    /**
     * Request code matched in onActivityResult to recognise the reply from the note screen.
     */
    private int SET_NOTE_CODE = 1; //设置备注时的标记码
    private View line;
    private View line3;
    private View line2;
    private View line4;
    private FrameLayout mCars_fram;
    private FrameLayout mCar_des_fram;


    @Override
    public void findView() {
        setTitleViewText("详细资料");
        setContentView(R.layout.friends_detail_layout);

        friend_img = (NetworkImageView) findViewById(R.id.friend_img);
        friend_name = (FontTextView) findViewById(R.id.friend_name);
        nick_name = (FontTextView) findViewById(R.id.nick_name);
        bei_zhu = (RelativeLayout) findViewById(R.id.bei_zhu);
        xian = (LinearLayout) findViewById(R.id.xian);
        xiang_ce = (RelativeLayout) findViewById(R.id.xiang_ce);
        wei_dian = (RelativeLayout) findViewById(R.id.wei_dian);
        send_msg = (FontButtonView) findViewById(R.id.send_msg);
        make_call = (FontButtonView) findViewById(R.id.make_call);
        line = findViewById(com.hyphenate.easeui.R.id.line1);
        mCars_fram = (FrameLayout) findViewById(R.id.cars_fram);
        mCar_des_fram = (FrameLayout) findViewById(R.id.car_des_fram);

        line2 = findViewById(R.id.line2);

        line3 = findViewById(com.hyphenate.easeui.R.id.line3);
        line4 = findViewById(R.id.line4);
        mCars = (FontTextView) findViewById(R.id.cars);
        mCardes = (FontTextView) findViewById(R.id.car_des);
        mTextplcae = (FontTextView) findViewById(R.id.text_plcae);

    }

    @Override
    public void setEvent() {
        bei_zhu.setOnClickListener(this);
        xiang_ce.setOnClickListener(this);
        wei_dian.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        make_call.setOnClickListener(this);
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mMobile = intent.getStringExtra("mobile");
        mUserId = intent.getStringExtra("user_id");

        // Viewing one's own profile: the note, message and call controls make no sense, so they
        // are hidden along with their divider views.
        if (TextUtils.equals(mUserId, CarSourceApplication.getApplication().getShare().getString
                ("user_id", ""))) {
            bei_zhu.setVisibility(View.GONE);
            send_msg.setVisibility(View.GONE);
            make_call.setVisibility(View.GONE);
            xian.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Placeholder head image shown while the detail request runs and whenever the image load
        // fails.
        friend_img.setDefaultImageResId(R.drawable.head_img);
        requestMemInfo();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wei_dian:
                // Same self-check as in initData: the user's own profile links to their own shop,
                // and any other user's links to that user's shop keyed by mobile.
                if (TextUtils.equals(mUserId, CarSourceApplication.getApplication().getShare().getString("user_id", ""))) {
                    intent.setClass(this, MyShopActivity.class);
                } else {
                    intent.setClass(this, HeShopActivity.class);
                    intent.putExtra("mobile", mMobile);// 手机号
                }
                startActivity(intent);
                break;

            case R.id.bei_zhu:
                if (memInfoModel != null) {
                    intent.setClass(this, FriendSetNoteActivity.class);
                    intent.putExtra("remark", memInfoModel.getRemark());
                    intent.putExtra("friend_id", memInfoModel.getUser_id());
                    // Expects a result; the new note comes back under "nick" with RESULT_OK.
                    startActivityForResult(intent, SET_NOTE_CODE);
                }
                break;

            case R.id.xiang_ce:
                if (memInfoModel != null) {
                    intent.setClass(this, PersonAlbumActivity.class);
                    // The album gets the head image path saved by setMemInfo, so it is null if the
                    // detail has not loaded yet.
                    intent.putExtra("user_id", mUserId);
                    intent.putExtra("user_img", imgPath);
                    intent.putExtra("user_name", memInfoModel.getUser_name());
                    intent.putExtra("mobile", mMobile);
                    startActivity(intent);
                }
                break;

            case R.id.send_msg:
                //发消息
                intent.setClass(this, ChatActivity.class);
                Bundle bundle = new Bundle();
                // The chat screen reads its arguments from a bundle nested under "chat"; chat type
                // 1 with the target userId.
                bundle.putInt("chatType", 1);
                bundle.putString("userId", mUserId);
                intent.putExtra("chat", bundle);
                startActivity(intent);
                break;

            case R.id.make_call:
                //打电话
                if (TextUtils.isEmpty(mMobile)) {
                    showToast("该用户没有填写手机号！");
                } else {
                    // ACTION_CALL places the call directly rather than opening the dialer, so the
                    // app needs the CALL_PHONE permission.
                    Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobile));
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed save updates the note; leaving the note screen through its left button
        // returns code 2 and changes nothing here.
        if (requestCode == SET_NOTE_CODE && resultCode == RESULT_OK) {
            String nick = data.getStringExtra("nick");
            nick_name.setText(nick);
            memInfoModel.setRemark(nick);
        }
    }

    private void requestMemInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friend_id", mUserId);
        // The friend id is added as a query parameter. A failed request leaves the placeholder
        // views and a null model.
        NetWorking.getInstance(this).get(Urls.getUrl("/friend/v1/detail", params),
                new CarSourceCompileListener<NetFriendDetailModel>(this) {
                    @Override
                    public void success(NetFriendDetailModel result) {
                        setMemInfo(result);
                    }

                    @Override
                    public void error(String error) {
                    }
                });
    }

    private void setMemInfo(NetFriendDetailModel result) {
        // Converts the network response into the flat model that the click handlers and
        // onClickRight later read.
        memInfoModel = HeadTransferUtil.transNetInfomEntry(result);
        friend_name.setText(memInfoModel.getUser_name());
        user_note = memInfoModel.getRemark();// 备注
        nick_name.setText(user_note);
        imgPath = memInfoModel.getHead_img();
        // Overwrites the intent's mobile with the phone number from the server.
        mMobile = memInfoModel.getUser_phone();
        // An empty path keeps the default head image as the background instead of starting a
        // network load.
        if (!TextUtils.isEmpty(imgPath)) {
            NetWorking.getInstance(FriendsDetailActivity.this).img(imgPath, friend_img);
        } else {
            friend_img.setBackgroundResource(R.drawable.head_img);
        }
        mTextplcae.setText(memInfoModel.getCar_place());
        if(TextUtils.isEmpty(memInfoModel.getCar_level()) && TextUtils.isEmpty(memInfoModel.getCar_kind())){
            mCars_fram.setVisibility(View.GONE);
            mCar_des_fram.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(memInfoModel.getCar_level()) && TextUtils.isEmpty(memInfoModel.getCar_kind())){
            mCar_des_fram.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(memInfoModel.getCar_level()) && !TextUtils.isEmpty(memInfoModel.getCar_kind())){
            mCars_fram.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        mCardes.setText(memInfoModel.getCar_kind());
        mCars.setText(memInfoModel.getCar_level());
        // Any relationship value other than 1 offers the add-friend action in the right title
        // slot.
        if (result.getUser_info().getRelationship() != 1) {
            setRightText("加好友");
        }
        
    }

    /**
     * 添加好友
     * @param name
     * @param phone
     */
    public void addFriend(String name, String phone) {
        // The logged-in user's id and auth code are read from shared preferences; if they were
        // never stored, empty strings are sent.
        final String user_Id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        final String authCode = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_Id);
        map.put("auth_code", authCode);
        map.put("friend_mobile", phone);
        map.put("friend_name", name);
        NetWorking.getInstance(this).post(Urls.BASE_URL +"/friend/v1/add", map, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                FriendsDetailActivity.this.showToast("添加好友成功，可在车商人脉找到该好友");
                // After a successful add, the title button text is cleared and the "addFrid"
                // preference is set to "1" with a synchronous commit.
                FriendsDetailActivity.this.setRightText("");
                CarSourceApplication.getApplication().getShare().edit().putString("addFrid","1").commit();
            }
        });

    }

    @Override
    public void onClickRightImageView() {

    }

    /**
     * 加好友
     */

    @Override
    public void onClickRight() {
        // Reads the name and phone from the loaded model, so the detail request must have
        // succeeded before this button is used.
        String name = memInfoModel.getUser_name();
        String phone = memInfoModel.getUser_phone();
        addFriend(name, phone);
    }
}
