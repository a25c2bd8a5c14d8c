/* Stand-in for Tencent YSDK (sign-in and billing service): the crash report callbacks. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
