/*
 * Stand-in for the BeeCloud payment SDK: the result of a request.
 */
package cn.beecloud.async;

public interface BCResult {
}
