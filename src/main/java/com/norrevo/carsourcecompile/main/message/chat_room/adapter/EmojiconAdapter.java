/*
 * Adapts a list of EmojiconModel to a grid of bare ImageViews, one per item, each drawing its
 * item's icon resource. The list is held by reference, so its size and items are read at each
 * call.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.main.message.chat_room.modle.EmojiconModel;

import java.util.List;

/**
 * The emoji grid: one picture per cell.
 */
public class EmojiconAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<EmojiconModel> mList;

    public EmojiconAdapter(Context context, List<EmojiconModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EmojiconModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, else creates an ImageView with no size or padding set;
        // the image is reset on every bind so a reused cell never shows a stale icon.
        ImageView view = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        view.setImageResource(mList.get(position).getIcon());
        return view;
    }
}
