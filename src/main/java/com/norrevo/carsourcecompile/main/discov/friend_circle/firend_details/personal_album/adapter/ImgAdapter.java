/*
 * Feeds a ViewPager one network image per URL in the list it was given. When the pager asks for a
 * page, instantiateItem builds an image view, starts its load and adds it to the container.
 * destroyItem removes that same view again. The view is also the page's key object, so
 * isViewFromObject compares the two directly.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * One page per photo URL, the whole photo shown. A null list gives no page.
 */
public class ImgAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImgs;

    public ImgAdapter(Context context, List<String> imgs) {
        mContext = context;
        mImgs = imgs;
    }

    @Override
    public int getCount() {
        return mImgs == null ? 0 : mImgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView img = new NetworkImageView(mContext);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The default drawable fills the view until the network load replaces it.
        img.setDefaultImageResId(R.drawable.morentu);
        // Position is used as a list index; the pager only asks for positions below getCount(), so
        // a null list is never indexed here.
        NetWorking.getInstance(mContext).img(mImgs.get(position), img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
