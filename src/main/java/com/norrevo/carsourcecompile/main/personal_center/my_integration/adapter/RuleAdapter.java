/*
 * Binds each ScoreEntity to a row with three text views. It shows the operation name, the divide
 * value and the max value. All three views are recolored on every bind: the first branch when the
 * flag equals "0", the second for any other flag value, including null.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.ScoreEntity;
import com.example.zhihuangtongerqi.R;

public class RuleAdapter extends SingleTypeAdapter<ScoreEntity> {

	public RuleAdapter(LayoutInflater inflater, int layoutResourceId) {
		super(inflater, layoutResourceId);
	}

	public RuleAdapter(Activity activity, int layoutResourceId){
		super(activity.getLayoutInflater(), layoutResourceId);
	}
	
	public RuleAdapter(Context context, int layoutResourceId) {
		super(LayoutInflater.from(context), layoutResourceId);
	}

	@Override
	protected int[] getChildViewIds() {
		// update addresses these views by their index in this array. Index 0 is R.id.action, 1 is
		// R.id.fen and 2 is R.id.limit, so reordering the array changes which field lands in which
		// view.
		return new int[]{R.id.action,R.id.fen,R.id.limit};
	}

	/**
	 * View 1 receives getDivide() in both branches, so the flag changes only the colors and never
	 * the text shown.
	 */
	@Override
	protected void update(int position, ScoreEntity item) {
		((FontTextView)view(0)).setText(item.getOper_name());
		
		((FontTextView)view(2)).setText(item.getOper_max());
		
		// 操作标记为 "0" 时用灰色显示，否则用红色
		if(TextUtils.equals("0", item.getOper_flag())){
			((FontTextView)view(0)).setTextColor(Color.parseColor("#333333"));
			((FontTextView)view(2)).setTextColor(Color.parseColor("#333333"));
			((FontTextView)view(1)).setTextColor(Color.parseColor("#333333"));
			((FontTextView)view(1)).setText(item.getDivide());
		}else{
			((FontTextView)view(1)).setText(item.getDivide());
			((FontTextView)view(0)).setTextColor(Color.parseColor("#ff0000"));
			((FontTextView)view(1)).setTextColor(Color.parseColor("#ff0000"));
			((FontTextView)view(2)).setTextColor(Color.parseColor("#ff0000"));
		}
		
	}

}
