/*
 * Binds group entries to list rows, each showing a composite avatar and the group's name with its
 * member count. update caps the member ids at nine, keeps only ids for which EaseUserUtils returns
 * local user info, and hands them to the GroupHeadView. It casts view(0) to GroupHeadView and
 * view(1) to FontTextView, which matches the order in which getChildViewIds lists the head and
 * name ids.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.GroupEntity;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectOneGroupAdapter extends SingleTypeAdapter {
    public static final int SINGLE_CHAT = 0;
    public static final int GROUP_CHAT = 1;
    public static final int SERVICE_CHAT = 2;
    private Context mContext;

    public SelectOneGroupAdapter(Activity activity, int layoutResourceId) {
        super(activity.getLayoutInflater(), layoutResourceId);
        this.mContext = activity;
    }

    public SelectOneGroupAdapter(Context context, int layoutResourceId) {
        super(LayoutInflater.from(context), layoutResourceId);
        this.mContext = context;
    }

    /**
     * Unlike the other two constructors, this one leaves mContext null.
     */
    public SelectOneGroupAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[]{
                R.id.group_chat_head,
                R.id.group_name
        };
    }

    @Override
    protected void update(int position, Object item) {
        GroupEntity group = (GroupEntity) item;
        List<String> head_pics = group.getUsers();
        int count = head_pics.size();
        // Nine fills the three-column avatar grid in GroupHeadView as three rows of three.
        if (count > 9) {
            count = 9;
        }
        List<String> imgArr = new ArrayList<>();
        // The cap is applied before filtering: with 12 members, only the first 9 are checked, and
        // if 2 of those have no local info the avatar shows 7 images.
        for (int i = 0; i < count; i++) {
            EaseUser userInfo = EaseUserUtils.getUserInfo(head_pics.get(i));
            if (userInfo != null) {
                imgArr.add(head_pics.get(i));
            }
        }
        ((GroupHeadView)view(0)).showImage(imgArr);
        ((FontTextView)view(1)).setText(group.getGroupName() + "（" + group.getGroupCount() + "）");
    }
}
