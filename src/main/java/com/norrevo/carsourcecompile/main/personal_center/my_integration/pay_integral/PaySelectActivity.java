/*
 * Points top-up screen. It loads price tiers from /user/v1/pay_list and shows the first four in
 * fixed rows. Tapping a row records that tier's price text and denomination type. goto_pay posts
 * the type, with the stored user_id and auth_code, to /user/v1/pay and opens PayMainActivity with
 * the returned order. A local receiver registered in initData and removed in onDestroy finishes
 * this screen when PAY_SUCCEED arrives, so a successful payment closes both screens.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.DingDanModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.MoneyAndScore;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.ScoreNetList;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.ScoreNetModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.ScoreTransfer;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;

/**
 * 积分充值
 *
 */

public class PaySelectActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private FontTextView jifen100, jifen200, jifen600, jifen1000, moneyView;// ui
	/**
	 * The names do not fix the values shown. setData fills money1 to money4 with the tier prices,
	 * jifen100/200/600/1000 with the base points and jifen20/80/150 with the extra points of rows
	 * 2 to 4.
	 */
	private FontTextView money1, money2, money3, money4, jifen20, jifen80, jifen150;
	private RelativeLayout line1, line2, line3, line4;// 四个积分按钮
	private FontButtonView goto_pay;// 去支付
	private String pay_money;// 需要支付的金额
	/**
	 * 0 means no tier is chosen, and goto_pay refuses to order while it is 0. A tier whose
	 * denomination type is 0 would therefore also count as no choice.
	 */
	private int pay_type = 0;// 需要购买的积分类型

	@Override
	public void findView() {
		setTitleViewText("积分充值");
		setContentView(R.layout.pay_money_select_layout);
		goto_pay = (FontButtonView) findViewById(R.id.goto_pay);
		moneyView = (FontTextView) findViewById(R.id.pay_money);
		line1 = (RelativeLayout) findViewById(R.id.line1);
		line2 = (RelativeLayout) findViewById(R.id.line2);
		line3 = (RelativeLayout) findViewById(R.id.line3);
		line4 = (RelativeLayout) findViewById(R.id.line4);
		money1 = (FontTextView) findViewById(R.id.money1);
		jifen100 = (FontTextView) findViewById(R.id.jifen100);

		money2 = (FontTextView) findViewById(R.id.money2);
		jifen200 = (FontTextView) findViewById(R.id.jifen200);
		jifen20 = (FontTextView) findViewById(R.id.jifen20);

		money3 = (FontTextView) findViewById(R.id.money3);
		jifen600 = (FontTextView) findViewById(R.id.jifen600);
		jifen80 = (FontTextView) findViewById(R.id.jifen80);

		money4 = (FontTextView) findViewById(R.id.money4);
		jifen1000 = (FontTextView) findViewById(R.id.jifen1000);
		jifen150 = (FontTextView) findViewById(R.id.jifen150);
	}

	@Override
	public void setEvent() {
		goto_pay.setOnClickListener(this);
		line1.setOnClickListener(this);
		line2.setOnClickListener(this);
		line3.setOnClickListener(this);
		line4.setOnClickListener(this);
	}

	/**
	 * PayMainActivity sends this action on success. It goes only through LocalBroadcastManager, so
	 * it stays within the app process.
	 */
	public static final String PAY_SUCCEED = "com.example.zhihuangtongerqi.PAY_SUCCEED";

	@Override
	public void initData() {
		getIntent();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAY_SUCCEED);
		// Registered before the price request and kept for the activity's whole life, so a success
		// broadcast is caught even while PayMainActivity is on top.
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,
				intentFilter);

		reQuestMoneyAndPay();
	}

	/**
	 * Null until pay_list succeeds. setData and the row cases read positions 0 to 3, so the server
	 * list must yield at least four entries.
	 */
	private List<MoneyAndScore> mList;

	/**
	 * 获取官方指定的积分充值参数
	 */
	private void reQuestMoneyAndPay() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String url = Urls.getUrl("/user/v1/pay_list", params);
		NetWorking.getInstance(this).get(url,
				new CarSourceCompileListener<ScoreNetList>(this) {

					@Override
					public void success(ScoreNetList result) {
						// ScoreTransfer turns the server integrals into display items. Each item
						// keeps its ScoreNetModel as the bound model, which the row cases cast
						// back to read the denomination type.
						mList = ScoreTransfer.transfer(result.getIntegrals());
						setData();
					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The rows choose nothing until the price list has arrived.
		if (mList == null && v.getId() != R.id.goto_pay) {
			return;
		}
		switch (v.getId()) {
		// Each row case copies its tier's price and type and shows the price. It sets its own
		// background to the selected drawable and returns the other three rows to their plain
		// ones.
		case R.id.line1:
			pay_money = mList.get(0).getPay_money();
			scoreNetModel = (ScoreNetModel) mList.get(0).getBindModel();
			pay_type = scoreNetModel.getDenomination_type();
			moneyView.setText("已选金额："+mList.get(0).getPay_money()+"元");
			line1.setBackgroundResource(R.drawable.lansexuan);
			line2.setBackgroundResource(R.drawable.chengse);
			line3.setBackgroundResource(R.drawable.lvse);
			line4.setBackgroundResource(R.drawable.hongse);

			break;

		case R.id.line2:
			pay_money = mList.get(1).getPay_money();
			scoreNetModel = (ScoreNetModel) mList.get(1).getBindModel();
			pay_type = scoreNetModel.getDenomination_type();
			moneyView.setText("已选金额："+mList.get(1).getPay_money()+"元");
			line2.setBackgroundResource(R.drawable.chengsexuan);
			line1.setBackgroundResource(R.drawable.lanse);
			line3.setBackgroundResource(R.drawable.lvse);
			line4.setBackgroundResource(R.drawable.hongse);


			break;
		case R.id.line3:
			pay_money = mList.get(2).getPay_money();
			scoreNetModel = (ScoreNetModel) mList.get(2).getBindModel();
			pay_type = scoreNetModel.getDenomination_type();
			moneyView.setText("已选金额："+mList.get(2).getPay_money()+"元");
			line3.setBackgroundResource(R.drawable.lvsexuan);
			line1.setBackgroundResource(R.drawable.lanse);
			line2.setBackgroundResource(R.drawable.chengse);
			line4.setBackgroundResource(R.drawable.hongse);

			break;
		case R.id.line4:
			pay_money = mList.get(3).getPay_money();
			scoreNetModel = (ScoreNetModel) mList.get(3).getBindModel();
			pay_type = scoreNetModel.getDenomination_type();
			moneyView.setText("已选金额："+mList.get(3).getPay_money()+"元");
			line4.setBackgroundResource(R.drawable.hongsexuan);
			line1.setBackgroundResource(R.drawable.lanse);
			line2.setBackgroundResource(R.drawable.chengse);
			line3.setBackgroundResource(R.drawable.lvse);

			break;
		case R.id.goto_pay:
			// pay_type stays 0 until a row is tapped, and rows ignore taps before the list loads,
			// so this also covers a tap on pay before the prices arrive.
			if (pay_type == 0) {
				showToast("请选择支付金额！");
				return;
			}
			getDingDan();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取订单号
	 */
	private void getDingDan() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Identity comes from the app's shared preferences; a missing key is sent as an empty
		// string.
		params.put("user_id", CarSourceApplication.getApplication().getShare()
				.getString("user_id", ""));
		params.put("auth_code", CarSourceApplication.getApplication()
				.getShare().getString("auth_code", ""));
		// Only the denomination type is sent. The amount PayMainActivity charges comes back from
		// the server inside the order model.
		params.put("denomination_type", "" + pay_type);
		NetWorking.getInstance(this).post(Urls.BASE_URL+"/user/v1/pay", params,
				new CarSourceCompileListener<DingDanModel>(this) {
					@Override
					public void success(DingDanModel model) {
						// The order goes under "dingdan", the key PayMainActivity.initData reads.
						Intent intent = new Intent(PaySelectActivity.this,
								PayMainActivity.class);
						intent.putExtra("dingdan", model);
						startActivity(intent);
					}

					// error shows the server's own message, while failure shows a fixed text. Both
					// call super first, so the base listener's handling still runs.
					@Override
					public void error(String message) {
						super.error(message);
						showToast(message);
					}

					@Override
					public void failure(String errorMessage) {
						super.failure(errorMessage);
						showToast("获取订单号失败,无法进入支付界面");
					}
				});
	}

	/**
	 * 支付成功广播
	 */
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Any PAY_SUCCEED broadcast closes this screen, so after paying the user does not return to
	 * the tier list.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData. Without it the manager would keep a reference
		// to the destroyed activity through the receiver.
		mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * The last tier tapped, used by the row cases only to read its denomination type.
	 */
	ScoreNetModel scoreNetModel = null;
	/**
	 * Resets the selected-amount label and fills rows 1 to 4 from mList positions 0 to 3. Row 1
	 * has no extra-points view, so its getPay_more_jifen value is never shown.
	 */
	private void setData(){
		//初始化
		moneyView.setText("已选金额：0元");
		//第一行
		money1.setText(""+mList.get(0).getPay_money());
		jifen100.setText(mList.get(0).getPay_jifen()+"积分");
		// 第二行
		money2.setText(""+mList.get(1).getPay_money());
		jifen200.setText(mList.get(1).getPay_jifen()+"积分");
		jifen20.setText(mList.get(1).getPay_more_jifen()+"积分");
		//第三行
		money3.setText(""+mList.get(2).getPay_money());
		jifen600.setText(mList.get(2).getPay_jifen()+"积分");
		jifen80.setText(mList.get(2).getPay_more_jifen()+"积分");

		//第四行
		money4.setText(""+mList.get(3).getPay_money());
		jifen1000.setText(mList.get(3).getPay_jifen()+"积分");
		jifen150.setText(mList.get(3).getPay_more_jifen()+"积分");




	}
}
