/*
 * Binds one contact search-result row: avatar, name, car tag and place from the bound
 * NetContactEntyty, a relation marker, and the selected, checked and greyed-out states. The row is
 * drawn the same way as SelectMemberAdapter's child rows and uses the same view ids.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;

public class SearchResultAdapter extends SingleTypeAdapter {

	/**
	 * Used to load images and resolve colors; each constructor sets it from the activity, context
	 * or inflater it is given.
	 */
	private Context mContext ;
	public SearchResultAdapter(Activity activity, int layoutResourceId) {
		super(activity.getLayoutInflater(), layoutResourceId);
		mContext = activity ;
	}
	
	public SearchResultAdapter(Context context,int layoutResourceId){
		super(LayoutInflater.from(context) , layoutResourceId) ;
		mContext = context ;
	}
	
	public SearchResultAdapter(LayoutInflater inflater, int layoutResourceId) {
		super(inflater, layoutResourceId);
		mContext = inflater.getContext() ;
	}

	@Override
	protected int[] getChildViewIds() {
		// update reaches these views by their position here: view(0) is cast to NetworkImageView
		// for contact_iv, and imageView(8) is the check icon.
		return new int[]{R.id.contact_iv,R.id.relation_iv,R.id.contact_name_tv,R.id.relation_desc,R.id.selected_container,R.id.contact_place_tv
				,R.id.contact_car_tv,R.id.item_container,R.id.checked_icon,R.id.item_fra} ;
	}

	@Override
	protected void update(int position, Object item) {
		// The item must be a ContactEntity whose bind model is a NetContactEntyty; either cast
		// throws otherwise.
		ContactEntity contactEntity = (ContactEntity) item ;
		
		// 设置头像
		((NetworkImageView)view(0)).setDefaultImageResId(R.drawable.morentouxiang) ;
		String headUrl = contactEntity.getPicUrl() ;
		NetWorking.getInstance(mContext).img(headUrl, (NetworkImageView)view(0)) ;
		
		
		// The check icon is forced visible on every bind.
		view(8).setVisibility(View.VISIBLE) ;
		// 设置名字
		textView(2).setText(contactEntity.getName()) ;
		// bean
		NetContactEntyty netContactEntyty = (NetContactEntyty) contactEntity.getBindModel() ;
		// 车型归属
		textView(6).setText(netContactEntyty.getTag_info()) ;
		// 地点
		textView(5).setText(contactEntity.getPlcae()) ;
		// 关系
		view(1).setVisibility(View.VISIBLE) ;
		// "0" hides the relation icon, while "1" and "2" choose the description color. Any other
		// value leaves the color a recycled row already had. A null relation throws, as any switch
		// on a null String does.
		switch (contactEntity.getRelation()) {
		case "0":
			view(1).setVisibility(View.GONE) ;
			break;

		case "1":
			textView(3).setTextColor(mContext.getResources().getColor(R.color.main_bule)) ;
			break;
		case "2":
			textView(3).setTextColor(mContext.getResources().getColor(R.color.color_3));
			break;
		default:
			break;
		}
		textView(3).setText(contactEntity.getMutual_friend_desc()) ;
		// 选中标志
		if(contactEntity.isSelected()){
			// The selected overlay follows isSelected, a flag separate from isChecked, which picks
			// the check icon below.
			view(4).setVisibility(View.VISIBLE) ;
		}else{
			view(4).setVisibility(View.GONE) ;
		}
		
		// 勾选标志
		if(contactEntity.isChecked()){
			imageView(8).setImageResource(R.drawable.yixuan) ;
		}else{
			imageView(8).setImageResource(R.drawable.weixuan) ;
		}
		// 背景色
		if(contactEntity.isDefaultSelected()){
			// Default-selected contacts get a grey background on both containers; every other row
			// is reset to white.
			view(7).setBackgroundColor(Color.parseColor("#f7f7f7")) ;
			view(9).setBackgroundColor(Color.parseColor("#f7f7f7")) ;
		}else{
			view(7).setBackgroundColor(Color.WHITE) ;
			view(9).setBackgroundColor(Color.WHITE) ;
		}
	}

}
