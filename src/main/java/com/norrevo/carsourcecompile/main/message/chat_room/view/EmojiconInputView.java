/*
 * Shows a pager of emoji grids. setEmojicons splits the models into pages of PER_COUNT, appends a
 * delete entry to each page and gives each page its own seven-column GridView. A tap on any cell
 * passes that page's model to the registered ClickEmojiconListener, so the listener has to tell
 * the delete entry apart by DELE_KEY. initView runs in the constructor and finds mViewPager, which
 * setEmojicons later fills.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.norrevo.carsourcecompile.common.view.ViewPageAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.adapter.EmojiconAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.EmojiconModel;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件名 EmojiconInputView.java
 * @描述 输入表情的输入框
 */
public class EmojiconInputView extends FrameLayout
{
    private ViewPager mViewPager;

    private Context	mContext;

    /**
     * Seven columns fit one page exactly: PER_COUNT emojis plus the delete entry make 20 + 1 = 21
     * cells, which is three rows.
     */
    public static final int NUM_COLUMN = 7;

    public static String DELE_KEY = "DELETE";

    private ClickEmojiconListener mListener;

    public final static int PER_COUNT = 20;

    public EmojiconInputView(Context context)
    {
        this(context,null);
    }

    public EmojiconInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public EmojiconInputView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs);
    }

    /**
     * Inflating against a throwaway FrameLayout resolves the root's layout params without
     * attaching it; the inflated view is then added to this container.
     */
    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = new FrameLayout(context);
        View contentView = inflater.inflate(R.layout.emojicon_input_view, layout, false);
        mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        addView(contentView);
    }

    public void setListener(ClickEmojiconListener listener)
    {
        mListener = listener;
    }

    /**
     * Each call builds a fresh adapter and replaces any earlier pages. An empty list yields no
     * pages, and so no delete key either.
     */
    public void setEmojicons(List<EmojiconModel> emojiconModels)
    {
        List<List<EmojiconModel>> groups = group(emojiconModels);
        final List<View> viewList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++)
        {
            final GridView gridView = new GridView(mContext);
            viewList.add(gridView);
            gridView.setNumColumns(NUM_COLUMN);
            gridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.height18));
            gridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.width12));
            final List<EmojiconModel> pageModels = groups.get(i);
            // Added after grouping, so it is always the last cell and a grid position equals its
            // index in pageModels.
            EmojiconModel dele_model = new EmojiconModel(R.drawable.ease_delete_expression,DELE_KEY);
            pageModels.add(dele_model);

            EmojiconAdapter emojiconAdapter = new EmojiconAdapter(mContext,pageModels);

            gridView.setAdapter(emojiconAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // position also counts the delete cell, so the listener receives the delete
                    // entry as well.
                    EmojiconModel model = pageModels.get(position);
                    if(mListener != null)
                    {
                        mListener.clickEmojiconEvent(model);
                    }
                }
            });
        }
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter();
        viewPageAdapter.setShowView(viewList);
        mViewPager.setAdapter(viewPageAdapter);
    }

    /**
     * Chunks the models in input order and starts a new list whenever the index is a multiple of
     * PER_COUNT: 45 models give pages of 20, 20 and 5. The page lists are new lists, so the delete
     * entry added later does not touch the caller's list.
     */
    private List<List<EmojiconModel>> group(List<EmojiconModel> emojiconModels)
    {
        List<List<EmojiconModel>> groups = new ArrayList<>();
        List<EmojiconModel> group = null;
        for (int i = 0;i<emojiconModels.size() ; i++)
        {
            if(i%PER_COUNT == 0)
            {
                group = new ArrayList<>();
                group.add(emojiconModels.get(i));
                groups.add(group);
            }else
            {
                if(group != null)
                {
                    group.add(emojiconModels.get(i));
                }
            }
        }

        return groups;
    }


    /**
     * Called for every tapped cell, whether it is an emoji or the delete entry.
     */
    public interface ClickEmojiconListener
    {
        void clickEmojiconEvent(EmojiconModel emojicon);
    }
}
