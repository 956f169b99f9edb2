/*
 * Sets up a car picker screen from page(): the title and the server path handed to
 * SelectCarAdapter. Subclasses such as MyCollectCarActivity change only page(), and the send
 * button broadcasts the picks and closes the screen.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.view.View;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter.SelectCarAdapter;

/**
 * 聊天界面扩展菜单--我的车: pick my cars on sale and send them to the chat.
 */
public class MyCarActivity extends BaseActivity implements View.OnClickListener {

    private SelectCarAdapter mAdapter;

    /** {title, server path of the list} */
    protected String[] page() {
        // Index 0 is the title and index 1 the path; overrides must keep that order.
        return new String[] {"我的车", "/car/v1/my_cars"};
    }

    @Override
    public void findView() {
        setTitleViewText(page()[0]);
        setContentView(R.layout.chat_select_car_layout);
    }

    @Override
    public void setEvent() {
        findViewById(R.id.send_but).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter binds to the list and starts its own request, so the layout must already be
        // set by findView.
        mAdapter = new SelectCarAdapter(this, (ListView) findViewById(R.id.car_list), page()[1]);
    }

    @Override
    public void onClick(View v) {
        mAdapter.send();
        finish();
    }
}
