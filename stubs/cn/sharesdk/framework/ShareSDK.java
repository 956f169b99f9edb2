/*
 * Stand-in for the ShareSDK social SDK (cn.sharesdk.framework): no platform account is signed
 * in here.
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
