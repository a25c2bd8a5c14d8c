package com.tencent.tmgp.zxz.ccmm.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 微信登录回调 
 *
 */
public class WXEntryActivity extends YSDKWXEntryActivity{
	
}
