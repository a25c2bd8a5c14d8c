/*
 * Tests the YSDK mode: QQ and WeChat login through the YYBDialog choice, the server's token check,
 * logout, switch user, wake-up intents and the float. YSDKApi signs in whoever asks and keeps one
 * login record, which record() copies out. A null access token there means YSDK has been logged
 * out. loginType() reads the last request's args to see which login form reached PlatformServer.
 * Lifecycle and float calls are checked through the YSDK log lines.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

import android.app.Dialog;
import android.content.Intent;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.request.Api;
import com.tencent.tmgp.zxz.ccmm.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/** The YSDK mode (apexl "0"): init, QQ and WeChat login, logout, switch user, exit, wake-up, float. */
public class YsdkLoginTest extends GameTestBase {

	/**
	 * Reads the args of whichever request the server saw last, so call it right after the login
	 * check.
	 */
	private String loginType() throws Exception {
		return new JSONObject(PlatformServer.lastParams().get("args")).getString("loginType");
	}

	/**
	 * getLoginRecord fills nothing while nobody is signed in, so open_id and the tokens stay null
	 * then.
	 */
	private UserLoginRet record() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		return ret;
	}

	@Test
	public void initKeepsTheManifestChannelAndExitReports() {
		init("0", "0");
		request.sdkExit();
		assertEquals(Arrays.asList("init", "exit"), events);
		assertEquals("160136", Constants.channel);
		assertEquals(YYBConstants.SDK_VERSION, request.getSDKVersionName());
		assertEquals(YYBConstants.PLATFORM_ID, request.getTargetPlatgormId());
	}

	@Test
	public void qqAndWechatLoginAreCheckedByTheServerAndLogoutEndsTheSession() throws Exception {
		init("0", "0");
		String userId = loginQQ();
		// The user id the game receives is YSDK's open_id.
		assertEquals(record().open_id, userId);
		assertEquals("1", loginType());
		assertTrue(request.isLogin());

		request.sdkLogout();
		assertEquals("logout", events.get(events.size() - 1));
		assertFalse(request.isLogin());
		assertNull(record().getAccessToken());

		events.clear();
		request.sdkLogin();
		// Choice id 2 leads to loginType "2", the WeChat form; loginQQ's choice led to "1".
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		assertEquals("login " + record().open_id, waitFor("login "));
		assertEquals("2", loginType());
	}

	@Test
	public void aCachedRecordLogsInWithoutTheChoice() throws Exception {
		init("0", "0");
		String userId = loginQQ();
		restartGame();
		// Reset so that the loop below sees only dialogs shown after the restart.
		ShadowDialog.reset();
		init("0", "0");
		events.clear();
		request.sdkLogin();
		assertEquals("login " + userId, waitFor("login "));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof YYBDialog);
		}
	}

	@Test
	public void aYsdkErrorFlagFailsWithMinus26AndShowsTheChoiceAgain() {
		init("0", "0");
		// Any nonzero flag makes YSDKApi.login skip the record and pass the flag on.
		YSDKApi.setNextLoginFlag(1002);
		request.sdkLogin();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(1).performClick();
		assertEquals(Arrays.asList("init", "loginFail 登录失败 -26"), events);
		assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
		// The choice stays showing after the failure, so the player can pick again.
		assertTrue(choice.isShowing());
	}

	@Test
	public void aRefusedOrUnreachableCheckFailsTheLogin() {
		init("0", "0");
		PlatformServer.refuseNext(1);
		request.sdkLogin();
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		// 1018 is the code checkToken answers when it refuses, carried into the event.
		assertEquals("loginFail 登录校验失败 1018", waitFor("loginFail"));
		assertFalse(request.isLogin());
		assertNull(record().getAccessToken());
		events.clear();
		// The stub server does not listen on this port, so the check cannot connect, and the event
		// ends in -1.
		metaData().putString(Api.SERVER_URL, "http://127.0.0.1:1/");
		request.sdkLogin();
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		assertTrue(waitFor("loginFail").endsWith(" -1"));
		assertFalse(request.isLogin());
	}

	@Test
	public void switchUserLogsOutAndShowsTheChoice() {
		init("0", "0");
		loginQQ();
		// Dismissing the dialog left from login means that the showing dialog asserted below can
		// only be the choice that switch user opens.
		ShadowDialog.getLatestDialog().dismiss();
		request.sdkSwitchUser();
		assertEquals("logout", events.get(events.size() - 1));
		assertNull(record().getAccessToken());
		assertTrue(ShadowDialog.getLatestDialog() instanceof YYBDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aWakeUpLogsYsdkOutButADifferentAccountOneDoesNot() {
		init("0", "0");
		loginQQ();
		request.onNewIntent(activity, new Intent().putExtra(YSDKApi.WAKEUP_FLAG, 3303));
		// This flag leaves the YSDK record in place, while the next one clears it.
		assertTrue(record().getAccessToken() != null);
		request.onNewIntent(activity, new Intent().putExtra(YSDKApi.WAKEUP_FLAG, 3302));
		assertNull(record().getAccessToken());
	}

	@Test
	public void theWechatEntryHandsItsIntentToYsdk() {
		init("0", "0");
		loginQQ();
		Intent intent = new Intent(activity, WXEntryActivity.class).putExtra(YSDKApi.WAKEUP_FLAG, 3301);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		// Creating the entry with a wake-up flag reaches YSDK, and this flag logs the player out;
		// the entry finishes itself.
		assertNull(record().getAccessToken());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theFloatShowsOnlyAfterLoginAndLifecycleReachesYsdkOnlyAfterInit() {
		// The instance is taken without init, so this onResume must not reach YSDK.
		request = YYBRequest.getInstance(activity);
		request.onResume(activity);
		assertFalse(logged("YSDK", "float shown"));
		init("0", "0");
		// After init but before login, showFlaot writes nothing, while onResume does.
		request.showFlaot(activity);
		assertFalse(logged("YSDK", "float shown"));
		request.onResume(activity);
		assertTrue(logged("YSDK", "float shown"));

		loginQQ();
		ShadowLog.clear();
		request.showFlaot(activity);
		assertTrue(logged("YSDK", "float shown"));
		request.hideFlaot(activity);
		assertTrue(logged("YSDK", "float hidden"));
	}
}
