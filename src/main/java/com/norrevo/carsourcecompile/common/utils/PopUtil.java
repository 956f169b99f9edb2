package com.norrevo.carsourcecompile.common.utils;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * PopupWindow settings the framework keeps hidden before API 29.
 */
public class PopUtil {

    /** With false, touches outside the popup go to the window below it. */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
