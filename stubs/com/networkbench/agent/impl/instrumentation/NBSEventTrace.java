/*
 * Stand-in for the NetworkBench APM agent: click tracing. Records nothing here.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }
}
