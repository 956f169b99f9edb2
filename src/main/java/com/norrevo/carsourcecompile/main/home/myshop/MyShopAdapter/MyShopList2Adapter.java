/*
 * Binds off-shelf car rows to a four-child item layout through SingleTypeAdapter. getChildViewIds
 * names the children in order, and update fills them by that index: the picture is loaded over the
 * network, then the title, the price with a 万 suffix and the publish time are written.
 */
package com.norrevo.carsourcecompile.main.home.myshop.MyShopAdapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList2Entity;
import com.norrevo_common_component_networking.NetWorking;

/**
 * Rows of my off-shelf cars: picture, title, price, publish time.
 */
public class MyShopList2Adapter extends SingleTypeAdapter<MyShopList2Entity> {

    private Context mContext;

    public MyShopList2Adapter(Context context, int layoutResId) {
        super(LayoutInflater.from(context), layoutResId);
        mContext = context;
    }

    @Override
    protected int[] getChildViewIds() {
        // Order matters: update reaches these views by their index in this array, image at 0 and
        // texts at 1 to 3.
        return new int[]{R.id.car_img, R.id.car_title, R.id.car_price, R.id.car_time};
    }

    @Override
    protected void update(int position, MyShopList2Entity item) {
        NetWorking.getInstance(mContext).img(item.getImg_path(), (NetworkImageView) imageView(0));
        textView(1).setText(item.getTitle());
        // The price text is shown as given with 万 appended, so "12.5" reads 12.5万.
        textView(2).setText(item.getNet_price() + "万");
        textView(3).setText(item.getPublish_time());
    }
}
