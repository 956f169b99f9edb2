/*
 * Reacts to JPush broadcasts by action. When a message or a notification arrives, it rebroadcasts
 * only its push_type on a local action. When a notification is opened, getModel turns the extras
 * JSON into a typed PushModel. readMessage then marks the message read on the server, and
 * PushHelper's handler chain acts on it. onReceive stores the receiving Context in mContext, and
 * readMessage uses that Context for its request.
 */
package com.norrevo.carsourcecompile.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.controle.PushHelper;
import com.norrevo.carsourcecompile.recevier.model.CarFriendDetailModel;
import com.norrevo.carsourcecompile.recevier.model.CarMerchantDetailModel;
import com.norrevo.carsourcecompile.recevier.model.CheckReportModel;
import com.norrevo.carsourcecompile.recevier.model.MaintenanceRecordModel;
import com.norrevo.carsourcecompile.recevier.model.MatchMyCarModel;
import com.norrevo.carsourcecompile.recevier.model.MyPurchaseModel;
import com.norrevo.carsourcecompile.recevier.model.OtherShopModel;
import com.norrevo.carsourcecompile.recevier.model.PersonDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;
import com.norrevo_common_component_networking.NetWorking;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送的广播接收器
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * These match the like-named IPushHandle constants. getModel switches on these together with
	 * IPushHandle.PERSON_DETAIL_TYPE.
	 */
	public static final int FRIEND_PUSH_TYPE = 1; // 车友圈推送类型
	public static final int MERCHANT_PUSH_TYPE = 2; // 车商圈推送类型
	public static final int SHOP_PUSH_TYPE = 3; // 他的店铺推送类型
	public static final int REPAIR_PUSH_TYPE = 4; // 维修保养推送类型
	public static final int MATCH__MY_PURCHASE = 8; // 我的求购
	public static final int MATCH_MY_CAR = 9; // 我的车源
	public static final int CHECK_REPORT = 10; //检查报告

	// 车友圈新的信息：type
	public static final int FRIEND_CIRCLE = 11; // 有人发布了新的动态
	public static final int FRIEND_PINLUN = 12; // 有人评论了你车友圈中的新动态
	public static final int FRIEND_ZAN = 13; // 有人赞了你这个车友圈动态
	public static final int FRIEND_HUIFU = 14; // 有人赞了你评论的回复

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored here because readMessage builds its network call from mContext rather than taking
		// a Context.
		mContext = context;
		Bundle bundle = intent.getExtras();
		Log.e("sj", "JPush  onReceive");

		// Both "received" actions rebroadcast as "com.norrevo.action.message" carrying only
		// push_type. If the extras are not valid JSON or lack push_type, the broadcast still goes
		// out without it.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e("sj", "ACTION_MESSAGE_RECEIVED.....");
			Intent intent1 = new Intent(
					"com.norrevo.action.message");
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
				int push_type = jsonObject.getInt("push_type");
				intent1.putExtra("push_type", push_type);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			context.sendBroadcast(intent1);
		}
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Intent intent1 = new Intent(
					"com.norrevo.action.message");
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
				int push_type = jsonObject.getInt("push_type");
				intent1.putExtra("push_type", push_type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			context.sendBroadcast(intent1);
		}
		if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())) {

			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);

			Log.e("sj", "jpush message ---->" + message);
			// getModel starts from a new PushModel, so a parse failure still yields an object that
			// keeps PushModel's initial fields.
			PushModel pushModel = getModel(message);
			int pushType = pushModel.getPushType();

			// The push is handled when no activity is in the container, or when its type is not
			// 16, 15, 21 or 18. For example, type 16 with activities open is ignored here, type 16
			// with the container empty is handled, and type 1 is always handled.
			if (CarSourceApplication.activityContainer == null || CarSourceApplication.activityContainer.size() <= 0 || (pushType != IPushHandle.CHAT_TYPE
					&& pushType != IPushHandle.DISC_TYPE
					&& pushType != IPushHandle.CONTACT_TYPE && pushType != IPushHandle.PERSON_TYPE)) {
				if (pushModel != null) {
					// getModel sets msg_id to "" when the key is absent, so no read request is
					// sent in that case.
					if (!TextUtils.isEmpty(pushModel.getMsg_id()))
						readMessage(pushModel.getMsg_id());
					PushHelper.handPush(pushModel.getPushType(), context,
							pushModel);
				}
			}

		}
	}

	/**
	 * 得到model
	 * 
	 * @param message
	 * @return
	 */
	private PushModel getModel(String message) {
		// This default instance is returned when push_type matches no case, and also when a
		// JSONException is thrown before any case reassigns it.
		PushModel pushModel = new PushModel();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
			int push_type = jsonObject.getInt("push_type");

			// Defaults to "" so that onReceive skips readMessage when the key is absent.
			String msg_id = "";
			if (jsonObject.has("msg_id")) {
				msg_id = jsonObject.getString("msg_id");
			}
			// getString throws if "data" is missing. The catch then returns the default model,
			// whose push type and msg_id were never set.
			String messageJson = jsonObject.getString("data");
			Gson gson = new Gson();
			// Picks the PushModel subclass that "data" is parsed into. Types without a case, such
			// as 16 (chat), keep the plain PushModel with only type and msg_id.
			switch (push_type) {
			case FRIEND_PUSH_TYPE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						CarFriendDetailModel.class, gson);

				break;
			case MERCHANT_PUSH_TYPE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						CarMerchantDetailModel.class, gson);
				break;
			case SHOP_PUSH_TYPE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						OtherShopModel.class, gson);
				break;
			case REPAIR_PUSH_TYPE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						MaintenanceRecordModel.class, gson);
				break;
			case IPushHandle.PERSON_DETAIL_TYPE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						PersonDetailModel.class, gson);
				break;
			case MATCH__MY_PURCHASE:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						MyPurchaseModel.class, gson);
				break;
			case MATCH_MY_CAR:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						MatchMyCarModel.class, gson);
				break;
			case CHECK_REPORT:
				pushModel = ParseJsonUtil.parseResultJson(messageJson,
						CheckReportModel.class, gson);
				break;
			}
			// Set after parsing, because the typed object is built only from "data", which does
			// not hold these values.
			pushModel.setPushType(push_type);
			pushModel.setMsg_id(msg_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pushModel;
	}

	private Context mContext;

	/***
	 * 阅读消息
	 * 
	 * @param msg_id
	 */
	private void readMessage(String msg_id) {

		// Both values fall back to "" when missing from shared preferences, and the request is
		// still sent.
		String user_id = CarSourceApplication.getApplication().getShare()
				.getString("user_id", "");
		String auth_code = CarSourceApplication.getApplication().getShare()
				.getString("auth_code", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("auth_code", auth_code);
		params.put("msg_id", msg_id);
		// Posts the three parameters to BASE_URL plus /message/v1/read. The listener only
		// overrides isDialogShow to return false, and no response handling is added here.
		NetWorking.getInstance(mContext).post(
				Urls.BASE_URL + "/message/v1/read", params,
				new CarSourceCompileListener(mContext) {

					@Override
					public boolean isDialogShow() {
						return false;
					}
				});
	}
}
