/*
 * Feeds a ListView with two kinds of rows, timestamp rows and message rows, chosen by each entry's
 * getType() value, each kind with its own layout and holder class. getView reuses a recycled
 * view's holder when one is passed, otherwise it inflates the layout and stores a new holder as
 * the tag, then fills the row. Message rows get a click listener that first opens a screen picked
 * from the entry's push type and JSON data, then posts a read notice for the entry's message id.
 * The adapter keeps the caller's list object, and setData rewrites that list in place.
 */
package com.norrevo.carsourcecompile.main.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.home.first_page.CheckBaoXianWebViewActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail.MerchantCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.message.model.MessageEntity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {


	/**
	 * The constructor stores the caller's list reference, so setData's clear and addAll also
	 * change the caller's list.
	 */
	private List<MessageEntity> mMessageList;
	private Context mContext;

	public MessageAdapter(Context context, List<MessageEntity> messageList) {
		mContext = context;
		mMessageList = messageList;
	}

	/**
	 * getType() must return one of these two values, because ListView requires getItemViewType to
	 * fall in 0 to getViewTypeCount()-1.
	 */
	public final static int TIME_TYPE = 0;
	public final static int MESSAGE_TYPE = 1;

	/**
	 * If list is the same object as mMessageList, clear() empties it before addAll runs, and the
	 * adapter ends up empty.
	 */
	public void setData(List<MessageEntity> list) {
		mMessageList.clear();
		mMessageList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int i) {
		return mMessageList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return i;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		return mMessageList.get(position).getType();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MessageViewHolder messageViewHolder = null;
		TimeViewHolder mTimeViewHolder = null;
		// A null view means nothing can be recycled: inflate the layout for this row's type and
		// keep its children in a holder set as the tag, so later reuse skips findViewById.
		if (null == view) {
			if (getItemViewType(i) == TIME_TYPE) {
				mTimeViewHolder = new TimeViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_item_layout, null);
				mTimeViewHolder.messageTimeTxt = (FontTextView) view
						.findViewById(R.id.message_time);
				view.setTag(mTimeViewHolder);
			} else {

				messageViewHolder = new MessageViewHolder();

				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_content_item, null);
				messageViewHolder.headImg = (RoundAngleImageView) view
						.findViewById(R.id.message_head_img);
				messageViewHolder.messageContentTxt = (FontTextView) view
						.findViewById(R.id.message_content_txt);
				messageViewHolder.linkTxt = (FontTextView) view
						.findViewById(R.id.bule_link);
				messageViewHolder.message_content_lin = (LinearLayout) view
						.findViewById(R.id.message_content_lin);
				view.setTag(messageViewHolder);
			}

		} else {
			// The cast relies on ListView returning only views from the same getItemViewType
			// bucket, so the tag holds the matching holder class.
			if (getItemViewType(i) == MESSAGE_TYPE) {
				messageViewHolder = (MessageViewHolder) view.getTag();
			} else {
				mTimeViewHolder = (TimeViewHolder) view.getTag();
			}
		}

		if (getItemViewType(i) == TIME_TYPE) {
			mTimeViewHolder.messageTimeTxt.setText(mMessageList.get(i)
					.getPush_time());
		} else {

			final MessageEntity entity = mMessageList.get(i);
			setMessageContent(entity, messageViewHolder);
		}
		return view;
	}

	private void setMessageContent(final MessageEntity entity,
			final MessageViewHolder vh) {
		vh.headImg.setDefaultImageResId(com.hyphenate.easeui.R.drawable.ic_launcher);

		vh.messageContentTxt.setText(entity.getDesc());
		vh.linkTxt.setText(entity.getLinker());

		// The listener is set again on every bind so that it captures the entity now at this
		// position, not the one the recycled view first showed.
		vh.message_content_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);

				// Navigation runs before the read call, so an exception thrown in goActivity, for
				// example a non-numeric push_type, stops readMessage from running.
				goActivity(entity);
				// 点击消息 调用已读消息接口
				readMessage(entity.getMsg_id());

			}
		});

	}

	/**
	 * push_type goes through Integer.parseInt, so a null or non-numeric value throws
	 * NumberFormatException here.
	 */
	private void goActivity(MessageEntity entity) {

		String push_type = entity.getPush_type();
		int pushType = Integer.parseInt(push_type);

		String jsonDatas = entity.getData();
		// When the data is not valid JSON, json stays null. Case 3 catches any Exception and so
		// absorbs the failure of getString on null, while cases 1, 2 and 10 catch only
		// JSONException.
		JSONObject json = null;
		try {
			json = NBSJSONObjectInstrumentation.init(jsonDatas);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Intent intent = new Intent();

		// Each case sets the target class and extras. For example, push_type "2" with data
		// {"car_id":"88"} opens MerchantCarDetailActivity with car_id "88".
		switch (pushType) {
		case 1:
			// 点击消息跳转车源详情
			String car_id;
			try {
				// A missing key throws before setClass runs, so the intent gets no component and
				// nothing opens.
				car_id = json.getString("car_id");
				intent.setClass(mContext, FriendCarDetailActivity.class);
				intent.putExtra("car_id", car_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				String carId = json.getString("car_id");
				intent.setClass(mContext, MerchantCarDetailActivity.class);
				intent.putExtra("car_id", carId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 3:
			// 到应答者的店铺
			try {
				String mobile = json.getString("mobile");
				intent.setClass(mContext, HeShopActivity.class);
				intent.putExtra("mobile", mobile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			intent.setClass(mContext, RepairRecordInquiryActivity.class);
			break;
		case 8:
			// The bundle is added before it is filled. The intent keeps the same Bundle object
			// until it is sent, so fragment_type still reaches VehiclePurchaseActivity.
			Bundle bundle = new Bundle();
			intent.putExtra("bundle", bundle);
			bundle.putString("fragment_type", "0");
			intent.setClass(mContext, VehiclePurchaseActivity.class);
			break;
		case 9:
			// Cases 8 and 9 differ only in the fragment_type value they put in the bundle.
			Bundle bundle1 = new Bundle();
			intent.putExtra("bundle", bundle1);
			bundle1.putString("fragment_type", "1");
			intent.setClass(mContext, VehiclePurchaseActivity.class);
			break;
		case 10:
			// 跳转到检测报告
			try {
				String vin = json.getString("vin");
				intent.putExtra("vin", vin);
				intent.setClass(mContext, CheckReportActivity.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 17:

			intent.setClass(mContext, CheckBaoXianWebViewActivity.class);
			break;
		case 19:
			intent.setClass(mContext, New_My_Integration.class);
			break;
		default:
			break;
		}

		// Types with no case, and lookups that failed, leave the component unset, so no activity
		// starts.
		if (intent.getComponent() != null) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * user_id and auth_code come from the application's shared preferences and default to empty
	 * strings. isDialogShow returns false, so this background post shows no dialog.
	 */
	private void readMessage(String msg_id) {
		String user_id = CarSourceApplication.getApplication().getShare()
				.getString("user_id", "");
		String auth_code = CarSourceApplication.getApplication().getShare()
				.getString("auth_code", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("auth_code", auth_code);
		params.put("msg_id", msg_id);

		NetWorking.getInstance(mContext).post(Urls.BASE_URL + "/message/v1/read",
				params, new CarSourceCompileListener(mContext) {

					@Override
					public boolean isDialogShow() {

						return false;
					}

				});

	}

	/**
	 * These hold the child views of each layout so that a recycled row can be rebound without
	 * looking its views up again.
	 */
	class MessageViewHolder {

		RoundAngleImageView headImg;
		FontTextView messageContentTxt, linkTxt;
		LinearLayout message_content_lin;
	}

	class TimeViewHolder {

		FontTextView messageTimeTxt;
	}
}
