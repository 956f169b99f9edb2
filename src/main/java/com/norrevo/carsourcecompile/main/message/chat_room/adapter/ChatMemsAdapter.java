/*
 * Binds ContactEntity items into rows with an avatar image and a name, loading the avatar from the
 * contact's URL or, when that is empty, from a bundled default drawable.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;

public class ChatMemsAdapter<AbsModel> extends SingleTypeAdapter<AbsModel> {
	private Context mContext;
	public ChatMemsAdapter(Activity activity, int layoutResourceId) {
		super(activity, layoutResourceId);
		this.mContext = activity;
	}

	@Override
	protected int[] getChildViewIds() {
		// The order sets the indexes used in update: view(0) is the avatar and view(1) is the
		// name.
		return new int[] { R.id.contact_iv, R.id.contact_name_tv};
	}

	@Override
	protected void update(int position, AbsModel item) {
		
		// Each item is cast to ContactEntity whatever the type parameter is, so the adapter must
		// be filled with ContactEntity items.
		ContactEntity contactEntity = (ContactEntity) item;
		((FontTextView) view(1)).setText(contactEntity.getName());
		
		((RoundAngleImageView) view(0)).setDefaultImageResId(R.drawable.default_contact_bg);
		if (TextUtils.isEmpty(contactEntity.getPicUrl())||contactEntity.getPicUrl()==null) {
			NetWorking.getInstance(mContext).img("drawable://" + R.drawable.morentouxiang, (NetworkImageView) view(0));
		}else {
			NetWorking.getInstance(mContext).img(contactEntity.getPicUrl(), (NetworkImageView) view(0));
		}
	}

}
