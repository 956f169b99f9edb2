/*
 * Draws a group avatar as a three-column GridView of member head images. showImage stores the id
 * list and attaches a fresh adapter, and each cell looks up an image URL first in DiskCache_Helper
 * and then in SaveChatUserInfo, falling back to a default drawable. The view registers itself with
 * SaveChatUserInfo as its NoUserInfoCallBack. Through that callback, getUserInfoFromServer fetches
 * user info, fills both caches and refreshes the grid, so cells redraw with the newly cached URLs.
 */
package com.norrevo.carsourcecompile.main.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.NoUserInfoCallBack;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.netroid.image.NetworkImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 群头像
 */
public class GroupHeadView extends FrameLayout implements NoUserInfoCallBack {
    private static final int NumColumns = 3;
    private List<String> mList;
    private GridView mGridView;
    private HeadViewAdapter mAdapter;
    private Context mContext;

    public GroupHeadView(Context context) {
        this(context, null);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The grid is built in code and fills this frame in both directions, with spacing taken
        // from the width1 and height1 dimensions.
        mGridView = new GridView(context);
        mGridView.setNumColumns(NumColumns); // * 列数
        mGridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.width1)); // * 水平方向间距
        mGridView.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.height1)); // * 垂直方向间距
        mGridView.setFocusable(false);
        addView(mGridView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * defStyleAttr is dropped, so this behaves like the two-argument constructor.
     */
    public GroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示头像
     */
    public void showImage(List<String> list) {
        // Registration happens on every showImage call, before the list is replaced, so the shared
        // SaveChatUserInfo instance holds this view as its callback.
        SaveChatUserInfo.getInstance().setCallBack(this);
        // The list is kept by reference; the adapter reads it on every getCount and getView.
        this.mList = list;
        // A new adapter on each call makes the grid rebuild its cells from the new list.
        mAdapter = new HeadViewAdapter();
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void getUserInfoFromServer(String user_id) {
        requestUserInfo(user_id);
    }

    /**
     * The single id passed in is sent as the friend_ids query parameter to /user/v1/user_info.
     */
    private void requestUserInfo(String friend_ids) {
        HashMap<String, Object> params = new HashMap();
        params.put("friend_ids", friend_ids);
        NetWorking.getInstance(getContext()).get(Urls.getUrl("/user/v1/user_info", params), new CarSourceCompileListener<ChatUserInfoEntityList>(getContext()) {

            @Override
            public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
                // For each returned user, the avatar URL and remark are written to the disk cache,
                // and an EaseUser carrying them goes into SaveChatUserInfo, which are the two
                // places view() reads from.
                List<ChatUserInfoEntity> user_map = chatUserInfoEntityList.getUser_map();
                for (ChatUserInfoEntity chatUserInfoEntity : user_map) {
                    String user_id = chatUserInfoEntity.getUser_id();
                    String nick = chatUserInfoEntity.getRemark();
                    String headImg = chatUserInfoEntity.getHead_img();
                    EaseUser easeUser = new EaseUser(user_id);
                    easeUser.setNick(nick);
                    easeUser.setAvatar(headImg);
                    DiskCache_Helper.getInstance(GroupHeadView.this.getContext()).putData(user_id, headImg);
                    DiskCache_Helper.getInstance(GroupHeadView.this.getContext()).putNick(user_id, nick);
                    SaveChatUserInfo.getInstance().putUserInfo(user_id, easeUser);
                }
                // This refreshes whichever adapter the latest showImage call installed, so cells
                // re-run the URL lookup against the updated caches.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });

    }

    class HeadViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // mList is only assigned by showImage, which also installs this adapter, so the grid
            // never queries it before a list exists.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new cells are created as
            // NetworkImageView and sized by the width12 and height12 dimensions.
            if (null == convertView) {
                convertView = new NetworkImageView(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.width12), mContext.getResources().getDimensionPixelSize(R.dimen.height12)));
            }
            return view(convertView, position);
        }

        private View view(View convertView, int position) {

            String userId = mList.get(position);

            String url = DiskCache_Helper.getInstance(getContext()).getImageUrl(userId);


            // The in-memory EaseUser avatar is consulted only when the disk cache has no URL for
            // this id.
            if (TextUtils.isEmpty(url)) {
                EaseUser easeUser = SaveChatUserInfo.getInstance().getUserInfo(userId);
                if (easeUser != null) {
                    url = easeUser.getAvatar();
                }
            }

            // Without any URL, the cell keeps the default avatar drawable and no image request is
            // made.
            if (TextUtils.isEmpty(url)) {
                ((NetworkImageView) convertView).setDefaultImageResId(R.drawable.morentouxiang);
            } else {
                NetWorking.getInstance(mContext).img(url, ((NetworkImageView) convertView));

            }
            return convertView;
        }
    }

}
