/*
 * Grid of text menu items for extra chat input actions. Callers register a name, an id and a
 * listener through registerMenuItem, then call init, which lays the items out in three columns
 * behind an ArrayAdapter. Tapping an item's text passes that item's id and the tapped view to that
 * item's own listener.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ExtendInputView extends GridView {
    private List<ChatMenuItemModel> models = new ArrayList<>();
    private Context mContext;

    public ExtendInputView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public ExtendInputView(Context context) {
        this(context, null);
    }

    public ExtendInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 注册菜单项
     *
     * @param name   显示名
     * @param itemId id
     */
    public void registerMenuItem(String name, int itemId, ExtendOnItemListener itemListener) {
        // Items are shown in registration order; a duplicate id is stored as a separate item.
        ChatMenuItemModel item = new ChatMenuItemModel();
        item.name = name;
        item.id = itemId;
        item.onItemListener = itemListener;
        models.add(item);
    }

    /**
     * Call this after all registerMenuItem calls, because the adapter is built here over models.
     */
    public void init() {
        setNumColumns(3);
        setAdapter(new ItemAdapter(mContext, models));
    }

    /**
     * One per registered entry. The listener may be null, and then taps on that item do nothing.
     */
    class ChatMenuItemModel {
        String name;
        int id;
        ExtendOnItemListener onItemListener;
    }


    private class ItemAdapter extends ArrayAdapter<ChatMenuItemModel> {
        private Context context;

        public ItemAdapter(Context context, List<ChatMenuItemModel> objects) {
            super(context, 1, objects);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.extend_input_item, null);
            }
            FontTextView txt = (FontTextView) convertView.findViewById(R.id.extend_content);
            txt.setText(getItem(position).name);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click to the event-trace hook before the item's listener runs.
                    NBSEventTrace.onClickEvent(v);
                    if (getItem(position).onItemListener != null) {
                        getItem(position).onItemListener.onClickView(getItem(position).id, v);
                    }
                }
            });

            return convertView;
        }
    }

    public interface ExtendOnItemListener {
        void onClickView(int id, View v);
    }
}
