/*
 * Shows a slider for choosing a year range from 2000 to the current year. When the user lifts a
 * finger, the bar's minimum and maximum are passed to SelectedYearListener and the popup
 * dismisses. The popup is not focusable and has a transparent background.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.zhihuangtongerqi.R;

import java.util.Calendar;

public class YearPop extends PopupWindow {

    private BothWaySildeBar mBothSlideBar;
    private View mView;
    private SelectedYearListener mSelectedYearListener;
    private static final int MIN_YEAR = 2000;

    /**
     *
     * @param context 上下文
     * @param selectedYearListener 监听
     */
    public YearPop(Context context, SelectedYearListener selectedYearListener) {
        mSelectedYearListener = selectedYearListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int normalHeight = context.getResources().getDimensionPixelSize(R.dimen.height170);
        setHeight(normalHeight);
        setAnimationStyle(R.style.PopupWindowAnimation);
        // Because the popup is not focusable, it does not take key events such as the back key.
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        mView = LayoutInflater.from(context).inflate(R.layout.year_layout,new LinearLayout(context),false);
        setContentView(mView);
        init();
    }

    private void init() {
        mBothSlideBar = (BothWaySildeBar) mView.findViewById(R.id.select_year_view);
        // 现在的年
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The upper year is read once, when the popup is built; a popup kept across a new year
        // still ends at the earlier year.
        Log.e("sj","currentYear:"+currentYear);
        // The range passed is MIN_YEAR to currentYear, for example 2000 to the year at
        // construction, and the callback reads the chosen bounds back from the bar.
        mBothSlideBar.performForYear(MIN_YEAR, currentYear, new BothWaySildeBar.SildeTouchUpObserver() {
            @Override
            public void sildeTouchUp() {
                // 松手的时候
                int minYear = mBothSlideBar.getMin();
                int maxYear = mBothSlideBar.getMax();
                // The listener must be non-null.
                mSelectedYearListener.selectYear(minYear, maxYear);
                // The popup dismisses after every release, so one drag finishes the selection.
                dismiss();
            }
        });
    }


    /**
     * Receives the chosen range as the slider's minimum and maximum years.
     */
    public interface SelectedYearListener {
        void selectYear(int minYear, int maxYear);
    }

}
