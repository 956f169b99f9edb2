/*
 * Binds MyIntegralModel items to rows of the layout passed in, through SingleTypeAdapter.
 * getChildViewIds lists the row's seven text views, and update fills view(0) to view(6) from the
 * model's getters.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.model.MyIntegralModel;
import com.example.zhihuangtongerqi.R;

/**
 * 积分页面的adapter
 */
public class ScoreAdapter  extends SingleTypeAdapter<MyIntegralModel> {

    /**
     * The three constructors differ only in where the LayoutInflater comes from: given directly,
     * taken from an Activity, or created from a Context.
     */
    public ScoreAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
    }

    public ScoreAdapter(Activity activity, int layoutResourceId) {
        super(activity.getLayoutInflater(), layoutResourceId);
    }

    public ScoreAdapter(Context context, int layoutResourceId) {
        super(LayoutInflater.from(context), layoutResourceId);
    }

    /**
     * update reads views by index 0 to 6, so the count and order of these ids must match the
     * fields set there.
     */
    @Override
    protected int[] getChildViewIds() {
        return new int[] {
                R.id.time_text, R.id.scole_text, R.id.scole, R.id.scole_gift,
                R.id.pay_scole,R.id.app_scole,R.id.app_recommend
        };
    }

    /**
     * Time, total points, points earned, gift, paid points, app points and the recommendation go
     * into the views at indexes 0 to 6, in that order.
     */
    @Override
    protected void update(int position, MyIntegralModel item) {
        ((FontTextView) view(0)).setText(item.getData_time());
        ((FontTextView) view(1)).setText(item.getAll_jiFen());

        ((FontTextView) view(2)).setText(item.getGet_jifen());
        ((FontTextView) view(3)).setText(item.getGift());
        ((FontTextView) view(4)).setText(item.getPay_jifen());
        ((FontTextView) view(5)).setText(item.getGet_app_jifen());
        ((FontTextView) view(6)).setText(item.getRemmond());
    }

}
