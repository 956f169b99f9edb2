/*
 * Stand-in for the ShareSDK social SDK: a social platform; it holds no account here.
 */
package cn.sharesdk.framework;

public class Platform {
    public void removeAccount(boolean removeCookie) {
    }
}
