package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.Utils;

/**
 * 游戏调用的统一入口；各渠道继承它实现 doThrid* 等方法
 */
public abstract class AllMainRequest {

	/** 最近创建的渠道请求，服务端应答交给它 */
	private static AllMainRequest liveRequest;

	protected Context mCtx;
	private OnThirdSdkListener mSdkListener;
	private PlatformInfo platformInfo;
	private CallbackInfo session;
	private RoleInfos gameRoleInfo;
	private ProgressDialog progressDialog;

	/**
	 * 交给 doThrid* 的监听：登录成功时保存会话，注销时清除，并把每个回调转给游戏
	 */
	private final OnThirdSdkListener targetsdkListener = new OnThirdSdkListener() {

		@Override
		public void onInitSucces() {
			mSdkListener.onInitSucces();
		}

		@Override
		public void onLoginSuccess(CallbackInfo info) {
			// Stored before forwarding, so isLogin and getSession already reflect the login inside
			// the game's own onLoginSuccess.
			session = info;
			mSdkListener.onLoginSuccess(info);
		}

		@Override
		public void onLoginFail(String msg, int code) {
			mSdkListener.onLoginFail(msg, code);
		}

		@Override
		public void onLogoutSuccess() {
			// Cleared first, so isLogin is already false when the game hears of the logout.
			session = null;
			mSdkListener.onLogoutSuccess();
		}

		@Override
		public void onPay(int code) {
			mSdkListener.onPay(code);
		}

		@Override
		public void onExitSuccess() {
			mSdkListener.onExitSuccess();
		}
	};

	/**
	 * 平台信息：apexl 为 "1" 时用平台账号登录，apexp 为 "1" 时用平台支付
	 */
	public static class PlatformInfo {
		public String apexl;
		public String apexp;
		public String yysqp;
	}

	public AllMainRequest(Context mCtx) {
		this.mCtx = mCtx;
		// Each construction replaces the shared target for server answers, so a newer adapter
		// takes over answers to requests that an older one sent.
		liveRequest = this;
	}

	public static AllMainRequest getLiveRequest() {
		return liveRequest;
	}

	/************************ 游戏调用 ************************/

	public void sdkInit(OnThirdSdkListener listener) {
		mSdkListener = listener;
		platformInfo = new PlatformInfo();
		// Each value is null when the manifest lacks that key, and a numeric value comes back as
		// text, so 1 becomes "1".
		platformInfo.apexl = Utils.getMeTaData(mCtx, "apexl");
		platformInfo.apexp = Utils.getMeTaData(mCtx, "apexp");
		platformInfo.yysqp = Utils.getMeTaData(mCtx, "yysqp");
		doThridInit(targetsdkListener);
	}

	public void sdkLogin() {
		doThirdLogin(targetsdkListener);
	}

	public void sdkLogout() {
		doThridLogout(targetsdkListener);
	}

	public void sdkExit() {
		doThridExit(targetsdkListener);
	}

	public void sdkRoleInfo(RoleInfos roleInfo) {
		// Only the latest report is kept; each call replaces the previous object, whatever its
		// infoType.
		gameRoleInfo = roleInfo;
	}

	public void sdkOncreate() {
	}

	/************************ 渠道使用 ************************/

	public OnThirdSdkListener getmSdkListener() {
		return mSdkListener;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return targetsdkListener;
	}

	public CallbackInfo getSession() {
		return session;
	}

	public boolean isLogin() {
		return session != null;
	}

	public RoleInfos getGameRoleInfo() {
		return gameRoleInfo;
	}

	public PlatformInfo getplatformInfo() {
		return platformInfo;
	}

	public void showDialog(String msg) {
		if (progressDialog == null) {
			// Not cancelable, so the back key cannot dismiss the wait; it stays until hideDialog
			// runs.
			progressDialog = new ProgressDialog(mCtx);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void hideDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** 向服务端校验登录（请求 1），应答回到 loadData2 */
	public void checkTokenByServer(Args args) {
		// The dialog stays up after this method returns; only hideDialog removes it.
		showDialog("正在验证登录...");
		AjaxParams params = new AjaxParams();
		params.put("args", args.args);
		// mCtx must be an Activity here or the cast fails. The answer arrives later on the UI
		// thread as loadData2(1, LoginResponse) when it has data, and otherwise as
		// loadEmptyData2(1, Response).
		Api.create().checkToken((Activity) mCtx, params, 1);
	}

	/************************ 渠道实现 ************************/

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener listenner);

	public abstract void doThirdLogin(OnThirdSdkListener listenner);

	public abstract void doThridLogout(OnThirdSdkListener listenner);

	public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listenner);

	public abstract void pay(QYPayInfo payInfo);

	public abstract void doThridExit(OnThirdSdkListener listener);

	public abstract boolean isexitbyExitView();

	public abstract void sdkSwitchUser();

	public abstract void showFlaot(Activity currentAct);

	public abstract void hideFlaot(Activity currentAct);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onReStart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void setcurrentmCtx(Activity mCtx);

	public abstract void sdkDestroy();

	/**
	 * Called on the UI thread by Api with the caller's request code and a typed response whose
	 * data object was present.
	 */
	public abstract void loadData2(int what, Response o);

	/**
	 * Called instead when the answer had no data object or the request failed; the response then
	 * carries the server's code, or -1 on failure.
	 */
	public abstract void loadEmptyData2(int what, Response o);
}
