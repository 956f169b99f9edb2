/*
 * Stand-in for the EaseUI chat kit: the input bar (emoji button, text box, "+" button, send
 * button) with the emoji grid and the grid of extend-menu items that the buttons open.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

import java.util.ArrayList;
import java.util.List;

public class EaseChatInputMenu extends LinearLayout {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * Only onSendMessage exists here; the EaseUI listener also has callbacks such as
     * onBigExpressionClicked and onPressToSpeakBtnTouch, for big emojis and for the voice button
     * that this bar lacks.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText mEditText;
    private final EaseEmojiconMenu mEmojiconMenu;
    private final GridView mExtendMenu;
    private final List<Object[]> mItems = new ArrayList<Object[]>();
    private ChatInputMenuListener mListener;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, parent, false);
            }
            Object[] item = mItems.get(position);
            ((TextView) convertView.findViewById(R.id.ease_menu_name)).setText((String) item[0]);
            ((ImageView) convertView.findViewById(R.id.ease_menu_icon)).setImageResource((Integer) item[1]);
            return convertView;
        }
    };

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ease_chat_input_menu, this);
        mEditText = (EditText) findViewById(R.id.ease_input_text);
        mEmojiconMenu = (EaseEmojiconMenu) findViewById(R.id.ease_emojicon_menu);
        mExtendMenu = (GridView) findViewById(R.id.ease_extend_menu);
        mExtendMenu.setAdapter(mAdapter);
        mExtendMenu.setOnItemClickListener((parent, view, position, id) -> {
            Object[] item = mItems.get(position);
            ((EaseChatExtendMenuItemClickListener) item[3]).onClick((Integer) item[2], view);
        });
        // The emoji's text goes in as plain characters at the cursor, whereas EaseUI turns text
        // emojis into image spans so that the icon shows in the box.
        mEmojiconMenu.setEmojiconMenuListener(emojicon ->
                mEditText.getText().insert(Math.max(mEditText.getSelectionStart(), 0), emojicon.getEmojiText()));
        findViewById(R.id.ease_btn_emoji).setOnClickListener(v -> show(mEmojiconMenu, mExtendMenu));
        findViewById(R.id.ease_btn_more).setOnClickListener(v -> show(mExtendMenu, mEmojiconMenu));
        findViewById(R.id.ease_btn_send).setOnClickListener(v -> {
            String content = mEditText.getText().toString();
            if (content.length() > 0 && mListener != null) {
                mEditText.setText("");
                mListener.onSendMessage(content);
            }
        });
    }

    /** Shows or hides the panel; the other one hides. */
    private void show(View panel, View other) {
        other.setVisibility(GONE);
        panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Adds an item to the "+" grid. */
    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        mItems.add(new Object[] {name, drawableRes, itemId, listener});
        mAdapter.notifyDataSetChanged();
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return mEmojiconMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }
}
