/*
 * Shows one post's pictures in a swipeable pager, with the post's text and its formatted publish
 * time, all read from the launching Intent's extras. findView binds the views, initData reads the
 * extras, fills the pager and text and registers a local broadcast receiver, and setEvent wires
 * three buttons. initData relies on the views that findView has already bound. A DELETE_TAG
 * broadcast makes the screen relay a second local broadcast and close itself. onDestroy
 * unregisters that receiver and strips the images from the pager's attached children.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.bigpicdetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.photos.HackyViewPager;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.dynamic_details.DynamicDetailsActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.adapter.ImgAdapter;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model.TimeChangeUtils;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 个人相册大图界面
 */
public class PersonAlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    private HackyViewPager img_layout;
    private ImageView left_img;
    private FontTextView content, left_tv;
    private ImageView xiaoXi, hong_xin;

    private List<String> imgList;// 图片集合
    private String titleTime;// 发布时间
    private String content_txt;// 内容
    private String moment_id;// 动态id

    private LocalBroadcastManager mLocalBroadcastManager;
    public static final String DELETE_TAG = "com.example.zhihuangtongerqi.REFRESH_FRIEND_CIRCLE_LT";
    /**
     * On DELETE_TAG it sends a different action, LISTVIEW_DELETE_TAG, through the same local
     * manager before finishing, so listeners of that action still hear about the deletion after
     * this screen is gone.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // 删除广播
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent("com.example.zhihuangtongerqi.LISTVIEW_DELETE_TAG");
            LocalBroadcastManager.getInstance(PersonAlbumDetailActivity.this).sendBroadcast(intent1);
            finish();
        }
    };

    @Override
    public void findView() {
        setContentView(R.layout.personal_album_detail_layout);
        img_layout = (HackyViewPager) findViewById(R.id.img_grid);
        left_img = (ImageView) findViewById(R.id.left);
        content = (FontTextView) findViewById(R.id.content);
        left_tv = (FontTextView) findViewById(R.id.left_tv);
        xiaoXi = (ImageView) findViewById(R.id.xiao_xi);
        hong_xin = (ImageView) findViewById(R.id.hong_xin);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent data = getIntent();
        // Without extras all four fields stay null and are still passed to the adapter, the text
        // view and TimeChangeUtils below.
        if (data.getExtras() != null) {
            imgList = (List<String>) data.getSerializableExtra("imgs");
            titleTime = data.getStringExtra("time");
            content_txt = data.getStringExtra("content");
            moment_id = data.getStringExtra("moment_id");
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(DELETE_TAG);
        // Paired with the unregisterReceiver call in onDestroy.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);

        ImgAdapter adapter = new ImgAdapter(this, imgList);
        img_layout.setAdapter(adapter);
        content.setText(content_txt);
        left_tv.setText(TimeChangeUtils.setData(titleTime));
    }

    @Override
    public void setEvent() {
        left_img.setOnClickListener(this);
        xiaoXi.setOnClickListener(this);
        hong_xin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent data = new Intent();
        // Both the xiao_xi and hong_xin branches open DynamicDetailsActivity with the same
        // moment_id, while left only closes this screen.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.xiao_xi:
                data.setClass(this, DynamicDetailsActivity.class);
                data.putExtra("moment_id", moment_id);
                startActivity(data);
                break;
            case R.id.hong_xin:
                data.setClass(this, DynamicDetailsActivity.class);
                data.putExtra("moment_id", moment_id);
                startActivity(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        // Only the pages the pager currently has attached as children are visited, not every item
        // of the adapter.
        for (int i = 0; i < img_layout.getChildCount(); i++) {
            removeViews(img_layout.getChildAt(i));
        }
        img_layout.setAdapter(null);
        System.gc();
    }

    /**
     * For an ImageView, clears its image and detaches the old drawable's callback so the drawable
     * no longer points back at the view. Any other view, including a container that holds
     * ImageViews deeper down, is left untouched.
     */
    public void removeViews(View view) {
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                ((BitmapDrawable) d).getBitmap();
            }
            ((ImageView) view).setImageBitmap(null);
            // d was read before setImageBitmap(null), so the callback is cleared on the drawable
            // that was just removed.
            if (d != null) {
                d.setCallback(null);
            }
        }
    }
}
