/*
 * Stand-in for the EaseUI chat kit: the grid of emoji icons under the input box.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends GridView {
    /**
     * This listener lacks onDeleteImageClicked, which the EaseUI listener has for the delete key;
     * this grid has no such key.
     */
    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);
    }

    private final List<EaseEmojicon> mEmojicons = new ArrayList<EaseEmojicon>();
    private EaseEmojiconMenuListener mListener;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mEmojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon = (ImageView) convertView;
            if (icon == null) {
                icon = new ImageView(getContext());
                icon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
            }
            icon.setImageResource(mEmojicons.get(position).getIcon());
            return icon;
        }
    };

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onExpressionClicked(mEmojicons.get(position));
            }
        });
    }

    /** Adds the group's emojis after those shown. */
    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        mEmojicons.addAll(group.getEmojiconList());
        mAdapter.notifyDataSetChanged();
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        mListener = listener;
    }
}
