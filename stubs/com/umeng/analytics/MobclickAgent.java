/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): records nothing here.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public static void onProfileSignOff() {
    }
}
