/*
 * Shows a custom toast with an icon and a message, centred on screen, and keeps one shared Toast
 * in a static field. The first call builds the toast through buildCustomerToast. Later calls find
 * the same views on the stored toast, update the icon, the text and the duration, and show it
 * again.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.example.zhihuangtongerqi.R;

/**
 * 自定义的Toast
 *
 */
public class PayToastUtils {
	/**
	 * Built once, on first use. Its view was inflated from the Context of that first call, and
	 * later calls never replace it.
	 */
	private static Toast mToast = null;

	/**
	 * imageResId is a drawable set as the image's background; the layout is always
	 * pay_dialog_layout.
	 */
	private static Toast buildCustomerToast(Context c, int imageResId, String msg,
			int duration) {
		Toast toast = null;
		View layout = LayoutInflater.from(c).inflate(
				R.layout.pay_dialog_layout, null);
		ImageView imageView = (ImageView) layout.findViewById(com.norrevo.library.view.R.id.image);
		FontTextView textView = (FontTextView) layout.findViewById(R.id.pay_text);
		imageView.setBackgroundResource(imageResId);
		textView.setText(msg);
		toast = new Toast(c.getApplicationContext());
		toast.setDuration(duration);
		// Toast offsets are in pixels, so the toast sits 160 pixels below the centre.
		toast.setGravity(Gravity.CENTER, 0, 160);
		toast.setView(layout);
		return toast;
	}

	public static void showCustomerToastLong(Context c, int imageResId, String msg) {
		if (mToast == null) {
			mToast = buildCustomerToast(c, imageResId, msg,
					Toast.LENGTH_LONG);
		} else {
			// Reuse depends on mToast's view being the one inflated in buildCustomerToast, so the
			// same ids resolve.
			FontTextView txt_msg = (FontTextView) mToast.getView().findViewById(R.id.pay_text);
			ImageView imageView = (ImageView) mToast.getView().findViewById(com.norrevo.library.view.R.id.image);
			imageView.setBackgroundResource(imageResId);
			txt_msg.setText(msg);
			// The duration is set again on each reuse, so the toast always uses LENGTH_LONG
			// whatever was set before.
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}
}
