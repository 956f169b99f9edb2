/*
 * A tab header made of a text label and an icon, inflated from a layout and added as this view's
 * child. Callers switch it between a gray default look, a blue changed look, and gray with
 * ascending or descending icons; setContent sets the label text.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.example.zhihuangtongerqi.R;

public class TabView extends LinearLayout {

    private FontTextView mTabName;
    private ImageView mImg;
    private int mIndex;
    /**
     * Index 0 is the default-state icon and index 1 the changed-state icon.
     */
    private int[] mStateImages = new int[]{R.drawable.car_re_xia_btn, R.drawable.car_res_shang_btn};


    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot false, the layout itself is returned and addView places it inside this
        // TabView; the temporary LinearLayout only supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.car_res_tab,new LinearLayout(context),false);
        mTabName = (FontTextView) view.findViewById(R.id.tab_name);
        mImg = (ImageView) view.findViewById(R.id.tab_pic);
        addView(view);
    }

    // 切换到默认的状态
    public void defaultState() {
        // 字体颜色灰色，向下的箭头
        mTabName.setTextColor(Color.parseColor("#333333"));
        mImg.setImageResource(mStateImages[0]);
    }

    // 切换到改变的状态
    public void changeState() {
        // 字体颜色蓝色，向上的小箭头
        mTabName.setTextColor(Color.parseColor("#1081e0"));
        mImg.setImageResource(mStateImages[1]);
    }

    /**
     * 设置标签上升符号
     */
    public void setASCDra() {
        // Keeps the default gray text and swaps only the icon, unlike changeState, which also
        // turns the text blue.
        mTabName.setTextColor(Color.parseColor("#333333"));
        mImg.setImageResource(R.drawable.didaogao);
    }

    public void setContent(String content) {
        mTabName.setText(content);
    }


    /**
     * 设置标签下降符号
     */
    public void setDESCDra() {
        // Same as setASCDra except for the icon, so only the icon tells the two directions apart.
        mTabName.setTextColor(Color.parseColor("#333333"));
        mImg.setImageResource(R.drawable.gaodaodi);
    }

}
