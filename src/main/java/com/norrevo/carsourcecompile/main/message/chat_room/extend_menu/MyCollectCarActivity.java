package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

/**
 * 聊天界面扩展菜单--收藏的车: pick cars I collected and send them to the chat.
 */
public class MyCollectCarActivity extends MyCarActivity {

    @Override
    protected String[] page() {
        return new String[] {"收藏的车", "/car/v1/collect_list"};
    }
}
