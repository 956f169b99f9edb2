/*
 * Builds a new chain of handlers on each call. Each handler is constructed with the one built
 * before it, and the push enters at ContactPushHandle.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;

import com.norrevo.carsourcecompile.recevier.model.PushModel;

/***
 * 推送帮助们
 * 
 * 
 */
public class PushHelper {

	public static void handPush(int type,Context context,PushModel modle) {
		// Built without a successor, so it sits innermost in the chain.
		FriendCarPushHandle friendCarPushHandle = new FriendCarPushHandle();
		MerchantPushHandle merchantPushHandle = new MerchantPushHandle(
				friendCarPushHandle);
		RepairPushHandle repairPushHandle = new RepairPushHandle(
				merchantPushHandle);

		ShopPushHandle shopPushHandle = new ShopPushHandle(repairPushHandle);
		MyPurchasePushHandle myPurchasePushHandle = new MyPurchasePushHandle(
				shopPushHandle);
		MatchMyCarPushHandle matchMyCarPushHandle = new MatchMyCarPushHandle(
				myPurchasePushHandle);
		CheckReportPushHandle checkReportPushHandle = new CheckReportPushHandle(
				matchMyCarPushHandle);

		DiscoverPushHandle discoverPushHandle = new DiscoverPushHandle(
				checkReportPushHandle);
		ChatPushHandle chatPushHandle = new ChatPushHandle(discoverPushHandle);
		SavePushHandle savePushHandle = new SavePushHandle(chatPushHandle);
		PersonCenterPushHandle personCenterPushHandle = new PersonCenterPushHandle(
				savePushHandle);
		MyScorePushHandle myScorePushHandle = new MyScorePushHandle(
				personCenterPushHandle);
		PersonDetailPushHandle personDetailPushHandle = new PersonDetailPushHandle(
				myScorePushHandle);
		ContactPushHandle contactPushHandle=new ContactPushHandle(personDetailPushHandle);

		// From the outside in, the order is: contact, person detail, score, person centre, save,
		// chat, discover, check report, match car, purchase, shop, repair, merchant, friend. Any
		// passing along follows this order.
		contactPushHandle.handlePush(type, context, modle);

	}

}
