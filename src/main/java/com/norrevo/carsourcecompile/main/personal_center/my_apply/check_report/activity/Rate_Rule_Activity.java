/*
 * Shows the rating rules and highlights the row for the rate letter sent in the "rate" extra by
 * giving that row the seleted_item background color.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.example.zhihuangtongerqi.R;

public class Rate_Rule_Activity extends BaseActivity{
	private LinearLayout mA;
	private LinearLayout mB;
	private LinearLayout mC;
	private LinearLayout mD;


	@Override
	public void findView() {
		setTitleViewText("评级规则");
		setContentView(R.layout.rate_rule);
		mA = (LinearLayout) findViewById(R.id.A);
		mB = (LinearLayout) findViewById(R.id.B);
		mC = (LinearLayout) findViewById(R.id.C);
		mD = (LinearLayout) findViewById(R.id.D);

	}

	@Override
	public void setEvent() {
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String rate = intent.getStringExtra("rate");
		// A String switch compares with equals; a rate other than A, B, C or D matches no case and
		// no row is highlighted.
		switch (rate){
			case "A":
				mA.setBackgroundColor(getResources().getColor(R.color.seleted_item));
				break;
			case "B":
				mB.setBackgroundColor(getResources().getColor(R.color.seleted_item));
				break;
			case "C":
				mC.setBackgroundColor(getResources().getColor(R.color.seleted_item));
				break;
			case "D":
				mD.setBackgroundColor(getResources().getColor(R.color.seleted_item));
				break;
		}
	}

}
