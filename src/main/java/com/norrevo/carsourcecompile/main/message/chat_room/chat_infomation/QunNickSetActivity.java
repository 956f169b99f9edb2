/*
 * Renames a chat group through the Hyphenate group manager. The current name arrives in the intent
 * and is shown as the input's hint. On save, a non-empty trimmed name is sent to the manager. On
 * success, the new name is returned to the caller as the "nick" result extra.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Intent;
import android.text.TextUtils;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class QunNickSetActivity extends BaseActivity implements
        TitleView.OnClickRightListener, TitleView.OnClickLeftListener {
    private String mGroupId, mGroupName;
    private FontEditView set_nick;

    @Override
    public void findView() {
        setTitleViewText("群名片");
        setRightText("保存");
        setContentView(R.layout.qun_nick_set_layout);
        set_nick = (FontEditView) findViewById(R.id.set_nick);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        set_nick.setHint(mGroupName);
    }

    @Override
    public void onClickRight() {
        // Surrounding spaces are trimmed, and input that is empty after trimming does nothing, so
        // the screen stays open.
        final String nick = set_nick.getText().toString().trim();
        if (!TextUtils.isEmpty(nick)) {
            // The rename runs on a new thread, and the result is set and the screen closed only
            // after the call returns without throwing.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        EMClient.getInstance().groupManager().changeGroupName(mGroupId, nick);
                        Intent intent = new Intent();
                        intent.putExtra("nick", nick);
                        // Result code QUN_NICK_SET tells the caller that the name was changed.
                        setResult(ChatMemMessageActivity.QUN_NICK_SET, intent);
                        finish();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        showToast("修改失败");
                    }
                }
            }.start();
        }

    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    public void onClickLeft() {
        finish();
    }
}
