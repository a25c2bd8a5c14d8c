/*
 * Holds shared string constants for the SDK: a version label, three key names and a platform
 * identifier.
 */
package com.obmebex.sdkall.sdk.request;

/**
 * 常量类
 */
public class YYBConstants {
	public final static String SDK_VERSION = "1.4.5";
	
	public final static String YYB_INFO = "yyb_info";
	public final static String TEMP_INFO = "temp_info";
	public final static String PAY_INFO = "pay_info";
	public final static String PLATFORM_ID = "160136";
}
