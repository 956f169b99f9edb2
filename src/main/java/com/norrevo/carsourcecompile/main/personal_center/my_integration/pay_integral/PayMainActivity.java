/*
 * Cashier screen that takes the order passed in the launching intent and pays for it through
 * BeeCloud with Alipay or WeChat. Tapping a method row only stores the choice in paySelect and
 * swaps the two indicator images. goto_pay checks that a method was chosen, shows the progress
 * dialog and calls chosePay, which starts an asynchronous request. The shared bcCallback turns the
 * result into a toast; on success it broadcasts PAY_SUCCEED and closes the screen. initData writes
 * to moneyText, so it needs findView to have run first.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.DingDanModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.utils.PayToastUtils;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 支付主页面
 *
 */

public class PayMainActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout zfb, wx;
	private ImageView zhifubao, weixin;
	private int paySelect = 0;// 保存选择的支付方式，0为无选择，1 为支付宝，2为微信
	private final int WEIXIN_SELECT = 2;
	private final int ZHIFUBAO_SELECT = 1;
	private NetWorkProgressDialog dialog;//加载框
	private String orderNo;//订单编号
	private FontTextView moneyText;//金额
	/**
	 * Whole-yuan amount from the order, shown as-is and converted to fen only in chosePay.
	 */
	private int payMoey;//获取客户端的支付金额,
	private DingDanModel model;
	private FontButtonView goto_pay;//去支付

	@Override
	public void findView() {
		setTitleViewText("收银台");
		setContentView(R.layout.pay_way_select_layout);
		// Set up when the screen is built so that reqWXPaymentAsync in chosePay can be used later.
		BCPay.initWechatPay(PayMainActivity.this, "YOUR_WECHAT_APP_ID");//初始化微信支付
		moneyText = (FontTextView) findViewById(R.id.pay_money);
		zhifubao = (ImageView) findViewById(R.id.zhifubao);
		weixin = (ImageView) findViewById(R.id.weixin);
		goto_pay = (FontButtonView) findViewById(R.id.goto_pay);
		zfb = (RelativeLayout) findViewById(R.id.zfb);
		wx = (RelativeLayout) findViewById(R.id.wx);
		dialog  = new NetWorkProgressDialog(this);
	}

	@Override
	public void setEvent() {
		zfb.setOnClickListener(this);
		wx.setOnClickListener(this);
		goto_pay.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Requires a DingDanModel under the "dingdan" extra, the key PaySelectActivity puts it
		// under; the amount and order number both come from it.
		model = (DingDanModel) getIntent().getSerializableExtra("dingdan");
		payMoey = model.getAmount();
		orderNo = model.getOrder_no();
		moneyText.setText("金额：" + payMoey + "元");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.zfb:
			paySelect = ZHIFUBAO_SELECT;
			zhifubao.setBackgroundResource(R.drawable.yisuanze);
			weixin.setBackgroundResource(R.drawable.weixuanze);
			break;
		case R.id.wx:
			paySelect = WEIXIN_SELECT;
			zhifubao.setBackgroundResource(R.drawable.weixuanze);
			weixin.setBackgroundResource(R.drawable.yisuanze);
			break;
		case R.id.goto_pay:
			// paySelect starts at 0, so tapping pay before picking a row only shows the toast;
			// only the values 1 and 2 get through.
			if(!(paySelect==WEIXIN_SELECT)&&!(paySelect == ZHIFUBAO_SELECT)){
				showToast("请选择支付方式！");
				return;
			}
			//显示加载框
			dialog.show();
			// The loading dialog shown above is dismissed in onStop or without WeChat, not in the payment callback.
			chosePay(paySelect);
			break;
		}
	}
	/**
	 * The result is handled inside runOnUiThread so the toasts and finish() run on the main
	 * thread.
	 */
	private BCCallback bcCallback = new BCCallback() {
		@Override
		public void done(BCResult bcResult) {
			final BCPayResult bcPayResult = (BCPayResult) bcResult; // 支付结果
			PayMainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String result = bcPayResult.getResult();
					// Only SUCCESS closes the screen. CANCEL, FAIL, UNKNOWN and any other string
					// each show a toast and leave the screen open for another try.
					if(result.equals("SUCCESS")) {
						PayToastUtils.showCustomerToastLong(PayMainActivity.this, R.drawable.chenggong,"订单支付成功");
						// PaySelectActivity finishes when it receives this, so both screens close on success.
						Intent intent = new Intent(PaySelectActivity.PAY_SUCCEED);
						LocalBroadcastManager.getInstance(PayMainActivity.this).sendBroadcast(intent);

						finish();
					} else if (result.equals("CANCEL")) {
						PayToastUtils.showCustomerToastLong(PayMainActivity.this,R.drawable.cuowu, "订单中途取消");
					} else if (result.equals("FAIL")) {
						PayToastUtils.showCustomerToastLong(PayMainActivity.this,R.drawable.cuowu, "网络异常");
					} else if (result.equals("UNKNOWN")) {
						PayToastUtils.showCustomerToastLong(PayMainActivity.this,R.drawable.cuowu, "订单状态未知");
					} else {
						PayToastUtils.showCustomerToastLong(PayMainActivity.this,R.drawable.cuowu, "支付出现未知错误");
					}
				}
			});
		}
	};
	/**
	 * 调用支付方法
	 *
	 * @param num
	 */
	private void chosePay(int num) {
		//因为调用支付是以分为基本单位所以要*100
		int money = payMoey * 100;
		// num is always paySelect after the guard in onClick, so exactly one of these two cases
		// runs.
		switch (num) {
		case ZHIFUBAO_SELECT:
			BCPay.getInstance(this).reqAliPaymentAsync(
					"二手车圈子积分充值",
					// 支付标题 订单总金额，单位为分 商户自定义订单号 额外参数
					// 可以不传或者传null BCCallback实现
					money, orderNo, null, bcCallback);

			break;
		case WEIXIN_SELECT:
			// WeChat is only requested when the app is installed and supports payment; otherwise
			// the loading dialog closes and a toast is shown.
			if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
				BCPay.getInstance(this).reqWXPaymentAsync("二手车圈子积分充值",
						// 支付标题 订单总金额，单位为分 商户自定义订单号 额外参数
						// 可以不传或者传null BCCallback实现
						money,orderNo, null, bcCallback);
			} else {
				dialog.dismiss();
				showToast("您尚未安装微信或者安装的微信版本不支持");
			}
			break;
		}
	}

	/**
	 * Whenever the screen stops, for example when a payment app opens over it, the loading dialog
	 * is closed so the user does not come back to it. The isShowing check skips this when no
	 * payment was started.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
