/*
 * Shows a four-page image guide in a ViewPager, with the enter button visible only on the last
 * page. Tapping the button stores isGuide=1 in the app's shared preferences, opens LoginActivity
 * and finishes. The BaseActivity hooks run findView first, then setEvent and initData, which use
 * the views findView located. onDestroy releases each page's drawables and detaches the view
 * hierarchy.
 */
package com.norrevo.carsourcecompile.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.ViewPageAdapter;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private ViewPageAdapter mAdapter;
	private TextView mEnterTex;

	private int[] guidePic = new int[] { R.drawable.cheyuan,
			R.drawable.dianpu, R.drawable.gongju,
			R.drawable.jiqiu };


	@Override
	public void findView() {
		isUpdate = false;
		setContentView(R.layout.guide_layout);
		mEnterTex = findFontTextView(R.id.enter);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void setEvent() {
		mViewPager.setOnPageChangeListener(this);
		mEnterTex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
				editor.putInt("isGuide", 1);
				// commit writes synchronously, so the flag is saved before LoginActivity starts.
				editor.commit();
				startActivity(new Intent(GuideActivity.this,
						LoginActivity.class));
				finish();
			}
		});
	}

	@Override
	public void initData() {
		mAdapter = new ViewPageAdapter();

		// Adds one ImageView per drawable in array order, so adapter index i holds guidePic[i].
		// onDestroy relies on this count.
		for (int i = 0; i < guidePic.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guidePic[i]);
			mAdapter.setShowView(imageView);
		}

		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onPageSelected(int position) {
		// With four images the last index is 3, so the button shows only there, and paging back
		// hides it again.
		if (position == guidePic.length - 1) {
			mEnterTex.setVisibility(View.VISIBLE);
		} else {
			mEnterTex.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < guidePic.length; i++) {
			// Reads exactly guidePic.length views, matching what initData added to the adapter.
			View v = mAdapter.getDatas().get(i);
			releaseView(v);
		}
		releaseView(mEnterTex);

		mAdapter.clear();
		mViewPager.removeAllViews();
		// Replacing the content view with a new Button detaches the old layout from the window.
		setContentView(new Button(this));

		System.gc();
	}

	private void releaseView(View v) {
		// 释放背景
		Drawable d = v.getBackground();
		if (v instanceof ImageView) {
			if (d != null && d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				bmp.recycle();
			}
			((ImageView) v).setImageBitmap(null);
		} else {
			if (d != null && d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				bmp.recycle();
			}
		}
		if (d != null) {
			// Clearing the callback stops the drawable from holding a reference to the view.
			d.setCallback(null);
		}
	}

}
