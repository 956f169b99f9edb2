/*
 * Binds detected cars to the myshopitem layout, reading rows straight from the list the caller
 * passed in. getItems, getCount and getItem all go to that list, so whatever the caller puts in it
 * is what the adapter shows. update loads the picture, writes the title, hides the price child and
 * puts the VIN in the time slot.
 */
package com.norrevo.carsourcecompile.main.home.myshop.MyShopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.DetectCarEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * Rows of my detected cars waiting for sale (picture, title, VIN) over the caller's own list.
 */
public class WaitSellCarAdapter extends SingleTypeAdapter<DetectCarEntity> {

    private Context mContext;
    /**
     * Held by reference, not copied; it must not be null, since getCount calls size on it.
     */
    private List<DetectCarEntity> mList;

    public WaitSellCarAdapter(Context context, List<DetectCarEntity> list) {
        super(LayoutInflater.from(context), R.layout.myshopitem);
        mContext = context;
        mList = list;
    }

    @Override
    public List<DetectCarEntity> getItems() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DetectCarEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.car_img, R.id.car_title, R.id.car_price, R.id.car_time};
    }

    @Override
    protected void update(int position, DetectCarEntity item) {
        NetWorking.getInstance(mContext).img(item.getImg_path(), (NetworkImageView) imageView(0));
        textView(1).setText(item.getTitle());
        // DetectCarEntity has no price field, so the price child of the shared layout is hidden.
        view(2).setVisibility(View.GONE);
        // A VIN of "ABC" shows as VIN：ABC, with a full-width colon.
        textView(3).setText("VIN：" + item.getVin());
    }
}
