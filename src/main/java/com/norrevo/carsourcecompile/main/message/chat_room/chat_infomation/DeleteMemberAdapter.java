/*
 * Renders group members as rows with a check mark, avatar and name, filled by child index through
 * SingleTypeAdapter. The count and the items come from the list passed in, not from the base
 * adapter's items, so changes to that list and its isChecked flags are what the rows show.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * Member rows with a check mark (ContactEntity.isChecked), over the caller's own list.
 */
public class DeleteMemberAdapter extends SingleTypeAdapter<ContactEntity> {

    private final Activity mActivity;
    private final List<ContactEntity> mList;

    public DeleteMemberAdapter(Activity activity, List<ContactEntity> list) {
        super(activity, R.layout.chat_mem_item_layout);
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int[] getChildViewIds() {
        // The order sets the indexes update uses: 0 check mark, 1 avatar, 2 name.
        return new int[] {R.id.checked_icon, R.id.contact_iv, R.id.contact_name_tv};
    }

    @Override
    protected void update(int position, ContactEntity item) {
        // Made visible on every bind, then set to the picked or unpicked drawable from isChecked.
        imageView(0).setVisibility(View.VISIBLE);
        imageView(0).setImageResource(item.isChecked() ? R.drawable.yixuan : R.drawable.weixuan);
        String url = item.getPicUrl();
        NetWorking.getInstance(mActivity).img(TextUtils.isEmpty(url) ? "drawable://" + R.drawable.morentouxiang : url,
                (NetworkImageView) view(1));
        textView(2).setText(item.getName());
    }
}
