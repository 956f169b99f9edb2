/*
 * Renders each PriceEntity's label in price_des and colours it by the entity's isSelected flag.
 * The selection lives on the entities, so after the flags change the adapter must be refreshed for
 * the colours to follow.
 */
package com.norrevo.carsourcecompile.main.home.car_res.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.home.car_res.model.PriceEntity;

/**
 * The preset price ranges of PricePop; the selected one shows white on blue.
 */
public class PricePopAdapter extends SingleTypeAdapter<PriceEntity> {

    public PricePopAdapter(Context context, int layoutResId) {
        // The base adapter is built from an inflater taken from the context.
        super(LayoutInflater.from(context), layoutResId);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.price_des};
    }

    @Override
    protected void update(int position, PriceEntity item) {
        TextView des = textView(0);
        des.setText(item.getPriceDes());
        des.setBackgroundResource(item.isSelected() ? R.color.title_bg : R.color.page_bg);
        // Unselected text is dark grey (#333333) on the page background.
        des.setTextColor(item.isSelected() ? Color.WHITE : Color.parseColor("#333333"));
    }
}
