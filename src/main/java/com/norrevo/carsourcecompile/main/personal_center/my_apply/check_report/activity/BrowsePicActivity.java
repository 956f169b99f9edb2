/*
 * Shows a swipeable set of photos from the intent's photoList, starting at pos, with a counter of
 * the form position/total. initData reads both extras and sets the adapter, the page and the first
 * counter text; the page listener keeps the counter current as the user swipes.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import android.support.v4.view.ViewPager;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.photos.HackyViewPager;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.adapter.ImgAdapter;

import java.util.List;

/**
 * Photo browser over extra photoList, opened at page pos, with an "i/n" counter.
 */
public class BrowsePicActivity extends BaseActivity {

    private HackyViewPager mPager;
    private FontTextView mNum;
    private List<String> mPhotos;

    @Override
    public void findView() {
        setContentView(R.layout.browse_pic_layout);
        mPager = (HackyViewPager) findViewById(R.id.pic_vp);
        mNum = findFontTextView(R.id.pic_num_tv);
    }

    @Override
    public void setEvent() {
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 shows "1/5".
                mNum.setText(position + 1 + "/" + mPhotos.size());
            }
        });
    }

    @Override
    public void initData() {
        mPhotos = getIntent().getStringArrayListExtra("photoList");
        int pos = getIntent().getIntExtra("pos", 0);
        mPager.setAdapter(new ImgAdapter(this, mPhotos));
        mPager.setCurrentItem(pos);
        // Set here as well, since moving to pos 0 while already on page 0 selects no new page and
        // the listener would not fire.
        mNum.setText(pos + 1 + "/" + mPhotos.size());
    }
}
