/*
 * Adapts the framework's AllMainRequest to Tencent YSDK for login, balance queries, cost deduction
 * and recharge, with a second login path through the gamePlatform LoginActivity when the value ml
 * is "1". getInstance builds one shared instance, whose constructor hands YSDK a YSDKUserListener
 * for user and Bugly callbacks; doThridInit must then fill ml and mp before login, pay or the
 * lifecycle hooks read them. Login runs doThirdLogin, showLoginDialog or showLogin, OnLoginNotify,
 * letUserLogin and checkToken, and case 1 of loadData2 handles the answer. Payment runs pay,
 * checkBalance (tag 2), the pay dialog and requestToCost (tag 3); a short balance leads to
 * gotoYybChongzhi, whose OnPayNotify sends the cost request again, with payInfo, orderId, payCount
 * and costCount carrying state between these steps.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.shumaguo.net.http.AjaxParams;

import com.gamePlatform.gamesdk.LoginActivity;
import com.gamePlatform.gamesdk.UserDeclare;
import com.gamePlatform.gamesdk.entity.User;
import com.gamePlatform.gamesdk.interfa.ITopSDKEventsListener;
import com.gamePlatform.gamesdk.manager.UserManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.dexutils.ShwoActivity;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.entity.YybEntitys;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.BanlanceRespose;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.RequestCostRespose;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YYBRequest extends AllMainRequest {

	public static final String TAG = YYBRequest.class.getSimpleName();
	/**
	 * Set from the balance reply when the player confirms the pay dialog, or from a cost reply
	 * with ret 1004 or 1002215; every cost request sends it, and failed or cancelled recharges in
	 * OnPayNotify set it back to null.
	 */
	private String orderId;
	/**
	 * Set by pay and read by the balance, cost and recharge steps; a later pay call replaces it,
	 * so one order is tracked at a time.
	 */
	private QYPayInfo payInfo;

	private static YYBRequest instance;
	/**
	 * Becomes "1" for a QQ login or "2" for WeChat in letUserLogin, matching getJsonStr's doc; it
	 * stays "0" until then and goes out with every balance and cost request.
	 */
	private String loginType = "0";
	private String uid;
	private boolean isChongZhi = false;
	/**
	 * Replaced by sdkRoleInfo; the #-joined string for ShwoActivity reads server id, role id and
	 * role name from here, so those are empty until the game reports a role.
	 */
	private RoleInfos roleInfos = new RoleInfos();
	private YybPayDialog payDialog;
	/**
	 * rate and goods are copied from payInfo whenever a balance or cost reply arrives, and feed
	 * the repeated-recharge notice in OnPayNotify.
	 */
	private int rate;
	/**
	 * Successful YSDK recharges for the current order: pay resets it to 0, each success below 2
	 * adds one, and once it reaches 2 every further success shows a notice before the cost
	 * request.
	 */
	private int payCount;
	/**
	 * Consecutive cost replies whose code is not 15; pay and any code-15 cost reply reset it, and
	 * it allows two automatic retries.
	 */
	private int costCount;
	private String goods;
	/**
	 * ml and mp are filled from getplatformInfo in doThridInit; ml "1" moves login, logout, role
	 * reports and lifecycle calls away from YSDK, and mp "1" together with ml "1" makes pay open
	 * ShwoActivity.
	 */
	private String ml = "";
	private String mp = "";
	private String ms = "";
	/**
	 * Holds the platform from the last successful OnLoginNotify; letUserLogin reads the platform
	 * from the login record instead.
	 */
	private static int platform = ePlatform.None.val();
	/**
	 * Built once by showLogin and shown again on later calls, so each failed login reopens the
	 * same chooser.
	 */
	private YYBDialog dialog;

	/**
	 * mCtx is cast to Activity here and in most methods, so the context given to the first
	 * getInstance call must be an Activity; YSDK is created and receives the launch intent before
	 * any init call.
	 */
	private YYBRequest(Context mCtx) {
		super(mCtx);
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		// Channel from the manifest meta-data com_game_channel; doThridInit overrides it when ml
		// is "1".
		Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");
		YSDKApi.onCreate((Activity) mCtx);
		YSDKApi.setUserListener(new YSDKUserListener());
		YSDKApi.setBuglyListener(new YSDKUserListener());
		YSDKApi.handleIntent(((Activity) mCtx).getIntent());
	}

	/**
	 * Lazily creates the shared instance; later calls ignore their context and keep the Activity
	 * passed first.
	 */
	public static YYBRequest getInstance(Context mCtx) {
		LogUtil.log("------- QuanYouRequest getInstance -------");
		if (instance == null) {
			instance = new YYBRequest(mCtx);
		}
		return instance;
	}

	/**
	 * 获取SDK版本
	 * 
	 * @return SDK版本号
	 */
	@Override
	public String getSDKVersionName() {

		return YYBConstants.SDK_VERSION;
	}

	/**
	 * 获取目标平台ID
	 * 
	 * @return 平台ID
	 */
	@Override
	public String getTargetPlatgormId() {

		return YYBConstants.PLATFORM_ID;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param listenner
	 */
	@Override
	public void doThridInit(final OnThirdSdkListener listenner) {
		LogUtil.log("------- QuanYouRequest init --------");
		// getplatformInfo must already hold data here, since ml, mp and testStr are read from it
		// without a null check.
		ml = getplatformInfo().apexl;
		mp = getplatformInfo().apexp;
		Constants.testStr = getplatformInfo().yysqp;
		if (ml.equals("1")) {
			Constants.channel = "160068";
		}
		// initialized lets onResume forward to YSDK only after this point.
		initialized = true;
		listenner.onInitSucces();
	}

	@Override
	public void doThirdLogin(OnThirdSdkListener listenner) {
		LogUtil.log("--------- QuanYouRequest login --------");
		// Under ml "1" the gamePlatform LoginActivity opens with request code 10002 unless it is
		// already showing, and its result arrives in loginCallBack; otherwise a cached YSDK ticket
		// with a non-empty access token is verified with the server at once, and only a missing or
		// empty one leads to the chooser.
		if (ml.equals("1")) {
			if (!UserDeclare.isLoginActivity()) {
				LogUtil.log("------ login 1 ------");
				LoginActivity.login(10002, loginCallBack, (Activity) mCtx);
			}
		} else {
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			LogUtil.log("UserLoginRet Cach --->>" + ret.toString());
			if (ret.getAccessToken() == null
					|| ret.getAccessToken().equals("")) {
				showLoginDialog();
			} else {
				LogUtil.log("------------start ---------------");
				LogUtil.log("ret AccessToken-->>" + ret.toString());
				LogUtil.log("------------end---------------");
				letUserLogin();
			}
		}
	}

	/**
	 * Repeats the cached-ticket check after YSDKApi.onResume; sdkSwitchUser reaches it right after
	 * a YSDK logout, so an empty token there leads to showLogin.
	 */
	private void showLoginDialog() {
		LogUtil.log("---------------- showLoginDialog ----------------");
		YSDKApi.onResume((Activity) mCtx);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		LogUtil.log("--第一次showLoginDialog()时的ret--->>" + ret.toString());
		if (ret.getAccessToken() == null
				|| ret.getAccessToken().equals("")) {
			showLogin();
		} else {
			LogUtil.log("------------start ---------------");
			LogUtil.log("ret AccessToken-->>" + ret.toString());
			LogUtil.log("------------end---------------");
			letUserLogin();
		}
	}

	private void showLogin() {
		LogUtil.log("------showLogin()--------");
		if (dialog == null) {
			// The click handler maps view id 1 to a QQ login and 2 to WeChat; YSDK then reports
			// the result through OnLoginNotify, and any other id only closes the dialog.
			dialog = new YYBDialog((Activity) mCtx, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					switch (v.getId()) {
					case 1:
						YSDKApi.login(ePlatform.QQ);
						break;
					case 2:
						YSDKApi.login(ePlatform.WX);
						break;

					default:
						break;
					}
				}

			});
			dialog.show();
		} else {
			dialog.show();
		}
	}

	/*
	 * 判断拉起来的是那个平台 发送请求登陆游戏自己的平台
	 */
	public void letUserLogin() {
		((Activity) mCtx).runOnUiThread(new Runnable() {

			// Posted to the UI thread. Record platform 1 is sent to the server as a QQ login and 2
			// as WeChat, both with the open_id kept in uid; any other platform logs out of YSDK
			// and reports failure code -26.
			@Override
			public void run() {
				UserLoginRet ret = new UserLoginRet();
				YSDKApi.getLoginRecord(ret);
				LogUtil.log("-----letUserLogin() --start--");
				LogUtil.log("ret-->>" + ret.toString());
				LogUtil.log("-----letUserLogin() --end--");

				LogUtil.log("----- ret.platform -->>" + ret.platform);
				if (ret.platform == 1) {
					LogUtil.log("-----checkToken 0 ----");
					uid = ret.open_id;
					checkToken("1", uid, ret.getAccessToken());
					loginType = "1";
				} else if (ret.platform == 2) {
					LogUtil.log("-----checkToken 1 ----");
					uid = ret.open_id;
					checkToken("2", uid, ret.getAccessToken());
					loginType = "2";
				} else {
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登陆验证失败", -26);
				}

			}
		});
	}

	/*
	 * YSDK 登录、唤醒、支付及 Bugly 回调
	 */
	class YSDKUserListener implements UserListener, BuglyListener, PayListener {

		/**
		 * Ignored once isLogin is true. Flag 0 stores the platform and continues with
		 * letUserLogin; 3100 only reopens the chooser; every other flag logs out of YSDK and
		 * reopens it, and all of those except 1005 also report -26 to the login listener.
		 */
		@Override
		public void OnLoginNotify(UserLoginRet ret) {

			LogUtil.log("-------------------OnLoginNotify 1----------------\n ret= "
					+ ret.toString());
			if (!isLogin()){
				LogUtil.log("ret-->\n" + ret.toString() + "\n<---");
				LogUtil.log("---------------OnLoginNotify() 2 -------------");
				switch (ret.flag) {
				case 0:
					LogUtil.log("--------------- eFlag.Succ -----------------");
					String openId = ret.open_id;
					String pf = ret.pf;
					String pfKey = ret.pf_key;
					LogUtil.log("openId=" + openId + ";pf=" + pf + ";pfkey="
							+ pfKey);

					platform = ret.platform;
					letUserLogin();
					break;
				case 3100:// 登录态票据过期
					showLogin();
					break;
				case 1002:
					showToastTips("QQ登录失败，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				case 1001:
					showToastTips("用户取消授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				case 1003:
					showToastTips("QQ登录异常，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				case 1004:
					showToastTips("手机未安装手Q，请安装后重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				case 1005:
					showToastTips("手机手Q版本太低，请升级后重试");
					YSDKApi.logout();
					showLogin();
					break;
				// This branch alone posts its toast to the UI thread before failing the login.
				case 2000:
					((Activity) mCtx).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToastTips("请先安装微信客户端。");
						}
					});

					getTargetsdkListener().onLoginFail("未安装微信客户端", -26);
					YSDKApi.logout();
					showLogin();
					break;
				case 2001:
					showToastTips("手机微信版本太低，请升级后重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				case 2002: {
					showToastTips("用户取消授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				}
				case 2003: {
					showToastTips("用户拒绝了授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				}
				case 2004: {
					showToastTips("微信登录失败，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				}
				case 3101: {
					showToastTips("您的账号没有进行实名认证，请实名认证后重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				}
				default: {

					YSDKApi.logout();
					LogUtil.log("---- go to default 登录失败 ----");
					getTargetsdkListener().onLoginFail("登录失败", -26);
					showLogin();
					break;
				}
				}
			}
		}

		/**
		 * Every flag except 3303 logs out of YSDK; no branch starts a new login from here.
		 */
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			LogUtil.log("-------OnWakeupNotify()-----------");
			LogUtil.log("OnWakeupNotify()--->\n" + ret.toString() + "\n<----");
			if (3302 == ret.flag) {
				YSDKApi.logout();
				LogUtil.log("-----OnWakeupNotify-----拉起帐号-------------");
			} else if (ret.flag == 3303) {
				LogUtil.log("----OnWakeupNotify------异帐号-------------");
			} else if (ret.flag == 3301) {
				LogUtil.log("-----OnWakeupNotify-------无有效票据-----------");
				YSDKApi.logout();
			} else {
				LogUtil.log("------OnWakeupNotify-------其他----------");
				YSDKApi.logout();
			}
		}

		/**
		 * Supplies no extra crash data or message to Bugly.
		 */
		@Override
		public byte[] OnCrashExtDataNotify() {
			LogUtil.log("--------OnCrashExtDataNotify----------");
			return null;
		}

		@Override
		public String OnCrashExtMessageNotify() {
			LogUtil.log("--------OnCrashExtMessageNotify----------");
			return null;
		}

		/**
		 * Receives results of gotoYybChongzhi. With ret 0, payState 0 means the recharge went
		 * through and the cost request is sent again with the same orderId; payState 1, 2 and -1
		 * clear orderId and report -36; other states clear orderId without notifying the listener.
		 * A non-zero ret reports -36 for every flag.
		 */
		@Override
		public void OnPayNotify(PayRet ret) {
			LogUtil.log("--------OnPayNotify----------");
			LogUtil.log("-----------------OnPayNotify()---------------");
			LogUtil.log("---->\n" + ret.ret + "\n<---");
			LogUtil.log(ret.payState + " | " + ret.flag);
			if (ret.ret == 0) {
				LogUtil.log("--------------应用宝支付成功---------------");
				switch (ret.payState) {
				case 1:
					LogUtil.log("-------- 取消支付 ---------");
					orderId = null;
					getmSdkListener().onPay(-36);
					break;
				case 2:
					LogUtil.log("-------- 支付失败 ---------");
					orderId = null;
					getmSdkListener().onPay(-36);
					break;
				case 0:
					LogUtil.log("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
							+ ret.payChannel + ";发货状态：" + ret.provideState
							+ ";业务类型：" + ret.extendInfo + ";建议查询余额："
							+ ret.toString());

					// The notice waits for the player to press OK before the cost request goes
					// out. Example: rate 10 and goods "元宝" produce the text "1元=10元宝". The first
					// two successes skip it and save payInfo to Storeges first.
					if (payCount == 2) {
						((Activity) mCtx).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
								builder.setMessage("同一订单已进行了多次充值，注意1元="
										+ rate + goods + ",建议修改充值数量为更大的值。");
								builder.setTitle("提示");
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												showDialog("充值成功，扣费中...");
												requestToCost(payInfo);
												dialog.cancel();
											}
										});

								AlertDialog alertDialog = builder.create();
								alertDialog.setCanceledOnTouchOutside(false);
								alertDialog.setCancelable(false);
								alertDialog.show();
							}
						});
					} else {
						payCount++;
						// Stored under PAY_INFO before the cost request; a cost reply with ret 0
						// deletes it together with YYB_INFO.
						Storeges.savePayInfo(mCtx, YYBConstants.PAY_INFO, payInfo);
						requestToCost(payInfo);
					}
					break;
				case -1:
					LogUtil.log("-------- 支付失败 ---------");
					orderId = null;
					getmSdkListener().onPay(-36);
					break;
				default:
					LogUtil.log("-------- default------" + ret.payState);
					orderId = null;
					break;
				}
			} else {
				switch (ret.flag) {
				// An expired login state logs the user out and fails the payment.
				case 3100:
					showToastTips("登陆态过期，请重新登陆："+ret.toString());
					orderId = null;
					YSDKApi.logout();
					getmSdkListener().onPay(-36);
					break;
				case 4001://用户取消支付
					LogUtil.log("用户取消支付："+ret.toString());
					getmSdkListener().onPay(-36);
					orderId = null;
					break;
				case 4002://参数错误
					LogUtil.log("支付失败，参数错误"+ret.toString());
					getmSdkListener().onPay(-36);
					orderId = null;
					break;
				default:
					LogUtil.log("支付异常"+ret.toString());
					getmSdkListener().onPay(-36);
					orderId = null;
					break;
				}
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			LogUtil.log("--------OnRelationNotify----------");

		}

	}

	/**
	 * Both overloads wrap their JSON in Args and send it through checkTokenByServer; case 1 of
	 * loadData2 treats the answer as this login check.
	 */
	private void checkToken(String loginType, String openuid, String token) {
		Args args = new Args();
		args.args = getJsonStr(loginType, openuid, token);
		checkTokenByServer(args);
	}

	/**
	 * Used by loginCallBack with the fields of a gamePlatform User.
	 */
	private void checkToken(String userid, String openuid, String nickname,
			String sex, String logintime, String sign) {
		Args args = new Args();
		args.args = getJsonStr(userid, openuid, nickname, sex, logintime, sign);
		checkTokenByServer(args);
	}

	/**
	 * 获取token 字符串
	 * 
	 * @param loginType
	 *            1:QQ登录 2：微信登录
	 * @param openuid
	 *            授权用户唯一标识
	 * @param token
	 *            授权token
	 * @return JSON 字符串
	 */

	private String getJsonStr(String loginType, String openuid, String token) {
		// On JSONException the empty string is returned and checkToken still sends it.
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("loginType", loginType);
			obj.put("openid", openuid);
			obj.put("openkey", token);

			json = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private String getJsonStr(String userid, String openuid, String nickname,
			String sex, String logintime, String sign) {
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			// Keys, including the capital S in Sign, go to the server exactly as written.
			obj.put("userid", userid);
			obj.put("openuid", openuid);

			obj.put("nickname", nickname);
			obj.put("sex", sex);
			obj.put("logintime", logintime);
			obj.put("Sign", sign);
			json = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void loadEmptyData2(int what, Response o) {
		// Hidden first so neither failure path leaves the progress dialog on screen.
		hideDialog();
		LogUtil.log("loadEmptyData2-->> code:" + o.getCode() + " | msg:"
				+ o.getMessage() + " | what:" + what);
		// A request that fails or is answered without data ends its job: the login check fails,
		// and so does the payment that a balance or cost request belongs to.
		if (what == 1) {
			getTargetsdkListener().onLoginFail(o.getMessage(), o.getCode());
		} else {
			getmSdkListener().onPay(-36);
		}
	}

	@Override
	public void loadData2(int what, Response o) {
		LogUtil.log("----------- TargetRequest callback loadData2 -----------");
		LogUtil.log("response code:" + o.getCode() + " | msg:" + o.getMessage()
				+ " | what:" + what);
		// Tag 1 is the login check, 2 the balance query from checkBalance and 3 the cost request
		// from requestToCost; in each, only code 15 counts as success, and other tags are ignored.
		switch (what) {
		case 1:
			CallbackInfo callbackInfo = new CallbackInfo();
			LoginResponse loginResponse = (LoginResponse) o;
			ActionsResponse ar = loginResponse.getData();
			UserInfos infos = ar.getArgs();
			LogUtil.log("args-->>" + infos.toString());
			// On code 15 the uid set by letUserLogin or loginCallBack becomes both the user id and
			// the platform user id; any other code logs out of YSDK, shows an expiry toast and
			// passes the server's code and message on.
			if (o.getCode() == 15) {
				hideDialog();
				callbackInfo.userId = uid;
				callbackInfo.platformUserId = uid;
				LogUtil.log("check token back--->>>" + callbackInfo.userId
						+ " | " + callbackInfo.platformUserId);
				getTargetsdkListener().onLoginSuccess(callbackInfo);
			} else {
				LogUtil.log("----------- loadData2 fail fail fail ---------"
						+ o.getCode());
				hideDialog();
				YSDKApi.logout();
				Toast.makeText(mCtx, "您的登录已过期，请重新登录授权", Toast.LENGTH_SHORT)
						.show();
				getTargetsdkListener().onLoginFail(o.getMessage(), o.getCode());
			}
			break;
		case 2:
			hideDialog();
			if (o.getCode() == 15) {
				BanlanceRespose br = (BanlanceRespose) o;
				YybEntitys ye = br.getData();
				if (ye != null) {

					// Needs payInfo from pay; balance and ret below are parsed from strings, so
					// both must be numeric.
					rate = payInfo.getRate();
					goods = payInfo.getGameGold();
					LogUtil.log("rate--->>>" + rate);
					double balance = Double.parseDouble(ye.getBalance());
					int payresultCode = Integer.valueOf(ye.getRet());
					LogUtil.log("----ChargeResult-----" + ye.toString());
					LogUtil.log("------>  " + payresultCode + "  <------");
					// ret 0 opens the pay dialog. Example: money 6, rate 10 and balance 50 show
					// gameGold*60, a cost of 60 and balance 50.0, and since 60 > 50 the button
					// reads the short-balance text ending in 6元; a balance of 60 or more shows
					// plain 立即充值.
					if (payresultCode == 0) {
						payDialog = new YybPayDialog(mCtx,
								new View.OnClickListener() {

									// payDialog is rebuilt on each balance reply, so this handler
									// dismisses the latest one. With mp "1" and the reply's QyPy
									// "1" it opens ShwoActivity; otherwise it keeps the reply's
									// orderId and sends the cost request.
									@Override
									public void onClick(View v) {
										payDialog.dismiss();
										if (mp.equals("1")
												&& (ye.getQyPy() != null)
												&& (ye.getQyPy().equals("1"))) {
											// Nine values joined by #: session user id,
											// com_game_name meta-data, server id, channel, role
											// id, role name, money, callback string and
											// com_pakage_num meta-data, the same layout pay
											// builds.
											String str = getSession().userId
													+ "#"
													+ Utils.getNOXMeTaData(
															mCtx,
															"com_game_name")
													+ "#"
													+ roleInfos.getServerId()
													+ "#"
													+ Constants.channel
													+ "#"
													+ roleInfos.getRoleId()
													+ "#"
													+ roleInfos.getRoleName()
													+ "#"
													+ payInfo.getMoney()
													+ "#"
													+ payInfo.getCallBackStr()
													+ "#"
													+ Utils.getNOXMeTaData(
															mCtx,
															"com_pakage_num");
											LogUtil.log("str--->>>" + str);
											Intent intent = new Intent(mCtx,
													ShwoActivity.class);
											intent.putExtra("data", str);
											mCtx.startActivity(intent);
										} else {
											orderId = ye.getOrderId();
											requestToCost(payInfo);
										}

									}
								});
						payDialog.showDialog(payInfo.getGameGold() + "*"
								+ payInfo.getMoney() * rate, payInfo.getMoney()
								* rate + "", balance + "", payInfo.getMoney()
								* rate > balance ? "游戏币余额不足，立即充值"
								+ payInfo.getMoney() + "元" : "立即充值");
					} else if (payresultCode == 1001) {
						Toast.makeText(mCtx, "查询余额失败，参数错误！",
								Toast.LENGTH_SHORT).show();
					} else if (payresultCode == 1018) {
						Toast.makeText(mCtx, "查询余额失败，登陆校验失败！",
								Toast.LENGTH_SHORT).show();
					}
					// Any ret other than 0 fails the payment.
					if (payresultCode != 0) {
						getmSdkListener().onPay(-36);
					}

				} else {
					Toast.makeText(mCtx, "查询余额失败，请检查网络配置！",
							Toast.LENGTH_SHORT).show();
					getmSdkListener().onPay(-36);
				}
			} else {
				showToastTips("查询余额失败");
				getmSdkListener().onPay(-36);
			}
			break;
		case 3:
			hideDialog();
			if (o.getCode() == 15) {
				// A code-15 reply clears the retry count. ret 0 completes the order with onPay(0)
				// and resets payCount; 1004 or 1002215 keep the new orderId and start a YSDK
				// recharge; 1018 and other values report -36.
				costCount = 0;
				RequestCostRespose rcr =  (RequestCostRespose) o;
				
				YybEntitys costData = rcr.getData();
				LogUtil.log("costData------>>"+costData);
				if (costData != null) {
					// Saved under YYB_INFO before ret is checked, so the reply stays in storage
					// until a ret 0 reply deletes it.
					Storeges.saveYYBInfo(mCtx, YYBConstants.YYB_INFO, costData);
					rate = payInfo.getRate();
					goods = payInfo.getGameGold();
					int payresultCode = Integer.valueOf(costData.getRet());
					LogUtil.log("payresultCode------>>" + payresultCode
							+ "  rate:" + rate);
					if (payresultCode == 0) {
						LogUtil.log("------------ 后台扣费成功 ------------");
						getmSdkListener().onPay(0);
						payCount = 0;
						isChongZhi = true;
						Storeges.deleteInfo(mCtx, YYBConstants.PAY_INFO, YYBConstants.YYB_INFO);
					} else if (payresultCode == 1004
							|| payresultCode == 1002215) {
						LogUtil.log("------------ 余额不足 进行充值 ------------");
						orderId = costData.getOrderId();
						LogUtil.log("1004orderId=======>>>" + orderId);
						gotoYybChongzhi(payInfo, costData);
					} else if (payresultCode == 1018) {
						LogUtil.log("--------------1- 后台扣费失败 -------------------");
						LogUtil.log("登录验证失败");
						getmSdkListener().onPay(-36);
					} else {
						hideDialog();
						LogUtil.log("-------------2- 后台扣费失败 --------------------");
						getmSdkListener().onPay(-36);
					}
				} else {
					LogUtil.log("-------------3- 后台扣费失败 --------------------");
					hideDialog();
					getmSdkListener().onPay(-36);
				}
			} else if (costCount < 2) {
				// A response code other than 15 sends the same cost request again at once, with
				// the current orderId, at most twice in a row; a third failure fails the payment.
				costCount++;
				showToastTips("请求扣费失败再次请求中");
				requestToCost(payInfo);
			} else {
				getmSdkListener().onPay(-36);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 应用宝充值
	 * 
	 * @param payInfo
	 *            支付信息
	 * @param costData
	 *            后台返回的订单信息
	 */
	private void gotoYybChongzhi(QYPayInfo payInfo, YybEntitys costData) {
		int payType = payInfo.getPayType();
		LogUtil.log("paytype=" + payType);
		// Recharges money times rate, passing "1" as the first argument and costData's order id
		// with it; example: money 6 and rate 10 send "60". A new YSDKUserListener gets the result
		// in OnPayNotify, and payType is only logged.
		YSDKApi.recharge("1", payInfo.getMoney() * payInfo.getRate() + "",
				false, null, costData.getOrderId(), new YSDKUserListener());
	}

	@Override
	public void doThridLogout(OnThirdSdkListener listenner) {
		// YSDK logout is skipped under ml "1", but the listener is told onLogoutSuccess in both
		// cases.
		if (!ml.equals("1")) {
			YSDKApi.logout();
		}
		getTargetsdkListener().onLogoutSuccess();
	}

	/******************* 显示浮点 *********************/
	@Override
	public void showFlaot(Activity currentAct) {
		// Only while logged in and not under ml "1", showing and hiding the float map to
		// YSDKApi.onResume and onPause on the given Activity.
		if (isLogin()) {
			if (!ml.equals("1")) {
				YSDKApi.onResume(currentAct);
			}
		}
	}

	@Override
	public void hideFlaot(Activity currentAct) {
		if (isLogin()) {
			if (!ml.equals("1")) {
				YSDKApi.onPause(currentAct);
			}
		}
	}

	/**
	 * sdk的第三方支付
	 */
	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult,
			OnThirdSdkListener listenner) {
	}

	@Override
	public void pay(QYPayInfo payInfo) {
		this.payInfo = payInfo;
		// A new order resets the recharge counter that OnPayNotify uses, and the cost retries.
		payCount = 0;
		costCount = 0;
		if (TextUtils.isEmpty(payInfo.getRoleId())
				|| TextUtils.isEmpty(payInfo.getRoleId())
				|| TextUtils.isEmpty(payInfo.getRoleName())) {
			LogUtil.log("提交的订单参数不足 必须参数没有找到");
			getmSdkListener().onPay(-31);
		} else if (!payInfo.getNoticeUrl().matches("^http[s]{0,1}://.*?")) {
			LogUtil.log("回调地址格式错误");
			getmSdkListener().onPay(-32);
		} else if (payInfo.getCallBackStr() != null
				&& payInfo.getCallBackStr().length() > 255) {
			LogUtil.log("回传信息过长");
			getmSdkListener().onPay(-31);
		} else {
			// After validation, a logged-out player gets -33 on the UI thread, ml and mp both "1"
			// open ShwoActivity with the #-joined order string, and every other case shows a
			// progress dialog and queries the balance.
			if (!isLogin()) {
				((Activity) mCtx).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getmSdkListener().onPay(-33);

					}
				});
			} else if (ml.equals("1") && mp.equals("1")) {
				String str = getSession().userId + "#"
						+ Utils.getNOXMeTaData(mCtx, "com_game_name") + "#"
						+ roleInfos.getServerId() + "#" + Constants.channel
						+ "#" + roleInfos.getRoleId() + "#"
						+ roleInfos.getRoleName() + "#" + payInfo.getMoney()
						+ "#" + payInfo.getCallBackStr() + "#"
						+ Utils.getNOXMeTaData(mCtx, "com_pakage_num");
				LogUtil.log("str--->>>" + str);
				Intent intent = new Intent(mCtx, ShwoActivity.class);
				intent.putExtra("data", str);
				mCtx.startActivity(intent);
			} else {
				showDialog("正在查询...");
				checkBalance(payInfo);
			}
		}
	}

	/**
	 * 查询余额
	 * 
	 * @param payInfo
	 *            支付信息
	 */
	private void checkBalance(final QYPayInfo payInfo) {
		// Sends the current YSDK login ticket, loginType, the order fields with money multiplied
		// by 100 (6 becomes 600), the server id from getGameRoleInfo or "0" without one, and the
		// session user id; tag 2 selects the balance case of loadData2.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accessToken", ret.getAccessToken());
		map.put("openId", ret.open_id);
		map.put("payToken", ret.getPayToken());
		map.put("pf", ret.pf);
		map.put("loginType", loginType);
		map.put("pfkey", ret.pf_key);

		map.put("callBackInfo", payInfo.getCallBackStr());
		map.put("money", payInfo.getMoney() * 100);
		map.put("roleId", payInfo.getRoleId());
		map.put("syncGameUrl", payInfo.getNoticeUrl());
		map.put("roleName", payInfo.getRoleName());
		map.put("serverId", getGameRoleInfo() == null ? "0"
				: getGameRoleInfo().getServerId());
		map.put("userAccount", getSession().userId);
		Api.create().checkBanlance((Activity) mCtx, getParams(map), 2);

	}

	/**
	 * Called from the pay dialog, from OnPayNotify and from the retry in loadData2; it sends the
	 * same fields as checkBalance minus userAccount, plus whatever orderId holds at that moment,
	 * under tag 3.
	 */
	private void requestToCost(final QYPayInfo payInfo) {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accessToken", ret.getAccessToken());
		map.put("openId", ret.open_id);
		map.put("payToken", ret.getPayToken());
		map.put("pf", ret.pf);
		map.put("loginType", loginType);
		map.put("pfkey", ret.pf_key);
		
		map.put("callBackInfo", payInfo.getCallBackStr());
		map.put("money", payInfo.getMoney() * 100);
		map.put("roleId", payInfo.getRoleId());
		map.put("syncGameUrl", payInfo.getNoticeUrl());
		map.put("roleName", payInfo.getRoleName());
		map.put("serverId", getGameRoleInfo() == null ? "0"
				: getGameRoleInfo().getServerId());

		map.put("orderId", orderId);
		LogUtil.log("requestToCost orderid=====>>>" + orderId);
		Api.create().requestCost((Activity) mCtx, getParams(map), 3);

	}

	/************************* 退出 ***************************/
	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		listener.onExitSuccess();
	}

	@Override
	public boolean isexitbyExitView() {
		return false;
	}

	/**
	 * Any non-null report replaces roleInfos. Only under ml "1" and with a server id, infoType 0
	 * passes role id and name, 1 server id and name, and 2 the role level to UserManager, where an
	 * exception is only printed.
	 */
	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		super.sdkRoleInfo(roleInfo);
		if (roleInfo != null) {
			roleInfos = roleInfo;
			switch (roleInfo.getInfoType()) {
			case 0:
				if (roleInfo.getServerId() != null) {
					if (ml.equals("1")) {
						UserManager.setRole(mCtx, roleInfo.getRoleId(),
								roleInfo.getRoleName());
					}
				}
				break;
			case 1:
				if (roleInfo.getServerId() != null) {
					if (ml.equals("1")) {
						UserManager.setServer(mCtx, roleInfo.getServerId(),
								roleInfo.getServerName());
					}
				}
				break;
			case 2:
				if (roleInfo.getServerId() != null) {
					if (ml.equals("1")) {
						try {
							UserManager.setRank(mCtx, roleInfo.getRoleLevel());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				LogUtil.log("The InfoType is null");
				break;
			}
		}

	}

	@Override
	public void sdkSwitchUser() {
		// Under ml "1" the logout is reported before LoginActivity opens with request code 10001;
		// otherwise YSDK logs out first and showLoginDialog looks for a ticket again.
		if (ml.equals("1")) {
			getTargetsdkListener().onLogoutSuccess();
			LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
		} else {
			YSDKApi.logout();
			getTargetsdkListener().onLogoutSuccess();
			showLoginDialog();
		}

	}

	@Override
	public void sdkOncreate() {
		super.sdkOncreate();
		LogUtil.log("---------  oncreate --------------");
	}

	/**
	 * Set by doThridInit; until then onResume does not forward to YSDK.
	 */
	boolean initialized = false;

	/**
	 * Reads the gamePlatform login result as a serialized User from the intent's "user" extra; a
	 * null user is ignored, otherwise its user id becomes uid and its fields go to the
	 * six-argument checkToken.
	 */
	ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {

		
		@Override
		 public void onEventDispatch(int event,Intent msg){
			 LogUtil.log("------ loginCallBack 1 ------");
			 user = (User)msg.getSerializableExtra("user");
			 if(user != null)
			 {
				 LogUtil.log("Sdk-user-->"+user.toString());
				 String openuid = user.getOpenuid();
				 String nickname = user.getNickname();
				 String sex = user.getSex();
				 String logintime = user.getLogintime();
				 String sign = user.getSign();
				 uid = user.getUserid();
				 checkToken(uid,openuid,nickname,sex,logintime,sign);	
			 }
		 }
	};
    private User user;

	@Override
	public void onResume(Activity activity) {
		LogUtil.log("---------  onResume --------------");
		// Like the other lifecycle hooks, this forwards to YSDK only when ml is not "1"; onResume
		// also waits for initialized.
		if (ml.equals("1")) {
			LogUtil.log("---------  equals --------------");
		} else {
			LogUtil.log("--------- YSDKApi is onResume --------" + initialized);
			if (initialized) {
				YSDKApi.onResume(activity);
			}
		}
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.log("---------  onPause --------------");
		if (!ml.equals("1")) {
			YSDKApi.onPause(activity);
		}
	}

	@Override
	public void setcurrentmCtx(Activity mCtx) {

	}

	/***********************
	 * destory
	 **************************/
	@Override
	public void sdkDestroy() {
		if (!ml.equals("1")) {
			YSDKApi.onDestroy((Activity) mCtx);
		}
	}

	@Override
	public void onReStart(Activity activity) {
		LogUtil.log("---------  onReStart --------------");
		if (!ml.equals("1")) {
			YSDKApi.onRestart(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		LogUtil.log("---------  onStart --------------");

	}

	@Override
	public void onStop(Activity activity) {
		LogUtil.log("---------  onStop --------------");

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		LogUtil.log("---------  onActivityResult --------------");
		if (!ml.equals("1")) {
			// Passes activity results to YSDK so its login flows can finish.
			YSDKApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		LogUtil.log("---------  onNewIntent --------------");
		if (!ml.equals("1")) {
			// The constructor does the same with the launch intent; later intents arrive here.
			YSDKApi.handleIntent(intent);
		}
	}

	/**
	 * 功能描述:请求参数封装
	 */
	private AjaxParams getParams(HashMap<String, Object> map) {
		// Each value is turned into a string by concatenation, so a null becomes "null" and money
		// is sent as its decimal digits.
		AjaxParams param = new AjaxParams();
		Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
		System.out
				.println("=================================================================");
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			// 只记录参数名，参数值中含有登录与支付票据
			LogUtil.log(key + "   ");
			param.put(key, val + "");
		}
		System.out
				.println("=================================================================");

		return param;
	}

	public void showToastTips(String tips) {
		// Long toast on the shared Activity, used for login and payment messages.
		Toast.makeText(mCtx, tips, Toast.LENGTH_LONG).show();
	}

}
