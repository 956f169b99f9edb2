package com.norrevo.carsourcecompile.recevier.abs;

import android.content.Context;

import com.norrevo.carsourcecompile.recevier.model.PushModel;

/*****
 * 推送解析
 * 
 * 
 */
public interface IPushHandle {

	/**
	 * These codes repeat PushReceiver's constants and must keep the same values, since the
	 * receiver parses by its own copy and PushHelper dispatches by these.
	 */
	public static final int FRIEND_PUSH_TYPE = 1; // 车友圈推送类型
	public static final int MERCHANT_PUSH_TYPE = 2; // 车商圈推送类型
	public static final int SHOP_PUSH_TYPE = 3; // 他的店铺推送类型
	public static final int REPAIR_PUSH_TYPE = 4; // 维修保养推送类型
	public static final int MATCH__MY_PURCHASE = 8; // 我的求购
	public static final int MATCH_MY_CAR = 9; // 我的车源
	public static final int CHECK_REPORT = 10; // 检查报告

	/**
	 * CHAT, DISC, CONTACT and PERSON are the types PushReceiver leaves unhandled while any
	 * activity is open.
	 */
	public static final int CHAT_TYPE = 16; // 聊天 推送类型
	public static final int DISC_TYPE = 15; // 车友圈 推送类型
	public static final int CONTACT_TYPE = 21; // 联系人 推送类型
	public static final int PERSON_TYPE = 18; // 个人中心 推送类型
	public static final int SAVE_TYPE = 17; // 我的收藏 推送类型
	public static final int SCORE_TYPE = 19; // 我的积分 推送类型
	public static final int PERSON_DETAIL_TYPE = 20; // 个人详情 推送类型

	public void handlePush(int push_type,Context context,PushModel pushModel);

}
