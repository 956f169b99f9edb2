/*
 * Lets the user edit the note name shown for one friend. The current note and the friend id arrive
 * as intent extras, and the edit field is prefilled with the note. Tapping the right title button
 * posts the trimmed text to the remark endpoint. On success the screen returns RESULT_OK with the
 * new text under "nick"; the left button returns code 2 without sending anything.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.content.Intent;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 设置好友备注名的界面
 */
public class FriendSetNoteActivity extends BaseActivity implements TitleView.OnClickRightListener, TitleView.OnClickLeftListener {


    private String note;
    private FontEditView write_beizhu;
    private String friend_id;
    /**
     * Result code for leaving through the left button; it is neither RESULT_OK (-1) nor
     * RESULT_CANCELED (0), so a caller that only checks for RESULT_OK ignores it.
     */
    private int DIS_CODE = 2; //不点完成直接退出的状态码


    @Override
    public void findView() {
        setTitleViewText("备注信息");
        setRightText("完成");
        setContentView(R.layout.friend_set_note_layout);

        write_beizhu = (FontEditView) findViewById(R.id.write_beizhu);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        note = intent.getStringExtra("remark");
        friend_id = intent.getStringExtra("friend_id");

        write_beizhu.setText(note);
        // Puts the cursor after the prefilled note, e.g. index 3 for "Tom"; this needs the caller
        // to pass a "remark" extra.
        write_beizhu.setSelection(note.length());
    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    public void onClickRight() {
        // Surrounding spaces are dropped, so "  Tom " is sent as "Tom"; an empty result is still
        // sent.
        final String nick = write_beizhu.getText().toString().trim();
        requestSetNote(nick);
    }

    /**
     * 重设备注名的方法
     * @param nick
     */
    private void requestSetNote(final String nick){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        map.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        map.put("friend_id", friend_id);

        try {
            // The note is percent-encoded before posting, e.g. "a b" goes out as "a+b"; if
            // encoding throws, the request is still sent but without a remark entry.
            map.put("remark", URLEncoder.encode(nick, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetWorking.getInstance(this).post(Urls.BASE_URL +"/user/v1/remark", map, new CarSourceCompileListener(this){
            @Override
            public void success(String result) {
                Toast.makeText(FriendSetNoteActivity.this, "设置备注成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Hands back the trimmed, unencoded text, which the calling screen shows and
                // stores as the friend's new note.
                intent.putExtra("nick", nick);
                FriendSetNoteActivity.this.setResult(RESULT_OK, intent);
                FriendSetNoteActivity.this.finish();
            }

            @Override
            public void error(String error) {
                Toast.makeText(FriendSetNoteActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClickLeft() {
        setResult(DIS_CODE);
        finish();
    }


}
