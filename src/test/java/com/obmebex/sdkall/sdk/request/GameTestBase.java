/*
 * Gives each test a fresh game. Before every test it resets YSDKApi's record, clears the
 * YYBRequest singleton, builds a new Activity, and then starts and resets PlatformServer. Tests
 * call init with the platform switches, drive login and pay with loginQQ, signIn and the wait
 * helpers, and then assert on events. The listener appends one string per callback to events in
 * arrival order.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import platformserver.PlatformServer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gamePlatform.gamesdk.LoginActivity;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.tencent.ysdk.api.YSDKApi;

/**
 * Plays the game's part: an Activity that creates the adapter, hands it a listener that records each callback,
 * and the server stand-in on the loopback address of the manifest setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected Activity activity;
	protected YYBRequest request;
	/**
	 * Grows for the whole test and is never cleared, so waitFor returns the earliest matching
	 * event, not the newest.
	 */
	protected final List<String> events = new ArrayList<String>();

	private final OnThirdSdkListener listener = new OnThirdSdkListener() {

		@Override
		public void onInitSucces() {
			events.add("init");
		}

		@Override
		public void onLoginSuccess(CallbackInfo info) {
			events.add("login " + info.userId);
		}

		@Override
		public void onLoginFail(String msg, int code) {
			events.add("loginFail " + msg + " " + code);
		}

		@Override
		public void onLogoutSuccess() {
			events.add("logout");
		}

		@Override
		public void onPay(int code) {
			events.add("pay " + code);
		}

		@Override
		public void onExitSuccess() {
			events.add("exit");
		}
	};

	@Before
	public void startGame() throws Exception {
		// YSDKApi is reset through its own static calls, because restartGame leaves its record in
		// place.
		YSDKApi.logout();
		YSDKApi.setNextLoginFlag(0);
		YSDKApi.setPaidRecharges(0);
		restartGame();
		// Started after restartGame because it takes the new activity as its context; reset
		// follows start.
		PlatformServer.start(activity);
		PlatformServer.reset();
	}

	/** A new game Activity and a new adapter, as after the game restarts; YSDK keeps its record. */
	protected void restartGame() throws Exception {
		// The field is private, hence reflection; setting it to null means the getInstance call in
		// init is not handed the instance left from before.
		Field instance = YYBRequest.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The manifest's meta-data, as the adapter reads it. */
	protected Bundle metaData() {
		return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).applicationInfo.metaData;
	}

	/** Sets the platform switches in the manifest's meta-data, creates the adapter and inits it. */
	protected void init(String apexl, String apexp) {
		Bundle meta = metaData();
		// The switches are written before getInstance and sdkInit, so the adapter sees them when
		// it reads meta-data during init.
		meta.putString("apexl", apexl);
		meta.putString("apexp", apexp);
		request = YYBRequest.getInstance(activity);
		request.sdkInit(listener);
	}

	/** QQ on the login choice; returns the user id that onLoginSuccess reported. */
	protected String loginQQ() {
		request.sdkLogin();
		// Assumes the latest dialog is the login choice, where id 1 is the QQ button.
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		// Strips the prefix, so "login u7" gives "u7".
		return waitFor("login ").substring("login ".length());
	}

	/** Runs the main looper until an event starting with prefix arrives, and returns it. */
	protected String waitFor(String prefix) {
		// 500 rounds of at least 20 ms each, so about 10 seconds before failing; idle's sleep
		// gives Api's background thread time to post its answer.
		for (int i = 0; i < 500; i++) {
			for (String event : events) {
				if (event.startsWith(prefix)) {
					return event;
				}
			}
			idle();
		}
		throw new AssertionError("no event " + prefix + " in " + events);
	}

	/** Runs the main looper until a dialog of that type shows. */
	protected <T extends Dialog> T waitForDialog(Class<T> type) {
		for (int i = 0; i < 500; i++) {
			// Only the most recently created dialog is checked, and it must still be showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return type.cast(dialog);
			}
			idle();
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing; events " + events);
	}

	protected boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == Log.INFO && item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/** Types the name on the account SDK's sign-in screen that the game's last call opened, taps its button, leaves. */
	protected void signIn(String name) {
		// Takes the next started Activity intent off the queue, so each signIn must match exactly
		// one launch of the sign-in screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		// Relies on the sign-in layout: the content's first child is a form whose child 0 is the
		// name field and whose child 1 is the button.
		ViewGroup form = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(name);
		form.getChildAt(1).performClick();
		screen.pause().stop().destroy();
	}

	protected RoleInfos role(int infoType) {
		RoleInfos role = new RoleInfos();
		role.setInfoType(infoType);
		role.setServerId("s1");
		role.setServerName("一区");
		role.setRoleId("r1");
		role.setRoleName("英雄");
		role.setRoleLevel("30");
		return role;
	}

	/**
	 * 6 yuan at rate 10 is worth 60 金币; payType stays 0.
	 */
	protected QYPayInfo payInfo() {
		QYPayInfo info = new QYPayInfo();
		info.setMoney(6);
		info.setRate(10);
		info.setGameGold("金币");
		info.setCallBackStr("cb");
		info.setRoleId("r1");
		info.setRoleName("英雄");
		info.setNoticeUrl("http://127.0.0.1/notify");
		return info;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it.
			Thread.currentThread().interrupt();
		}
	}
}
