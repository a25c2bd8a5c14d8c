/*
 * Tests the platform-account mode, in which sign-in goes through the account SDK's LoginActivity
 * instead of YSDK. signIn types a name on that screen, and the resulting User's six fields reach
 * PlatformServer's checkToken as the JSON args, which the tests read back through lastParams.
 * Logout, switch user and role reports are checked through the events list and the log lines that
 * YSDKApi and UserManager write. A restart into the other mode shows that role reports stop
 * reaching UserManager there.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

import com.obmebex.sdkall.constants.Constants;

/** The platform-account mode (apexl "1"): the account SDK's sign-in, logout, switch user, role reports. */
public class PlatformAccountTest extends GameTestBase {

	@Test
	public void theAccountSdkSignsInAndTheServerChecksItsSixFields() throws Exception {
		init("1", "0");
		assertEquals("160068", Constants.channel);
		request.sdkLogin();
		signIn("");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		// An empty name only shows the toast; no login event follows.
		assertEquals(Arrays.asList("init"), events);

		request.sdkLogin();
		signIn("alice");
		assertEquals("login alice", waitFor("login "));
		JSONObject args = new JSONObject(PlatformServer.lastParams().get("args"));
		assertEquals("alice", args.getString("userid"));
		// Six keys, exactly the set that checkToken's account-SDK form requires.
		assertEquals(6, args.length());
	}

	@Test
	public void logoutLeavesYsdkAloneAndSwitchUserOpensTheSignIn() {
		init("1", "0");
		request.sdkLogin();
		signIn("alice");
		waitFor("login alice");
		// Cleared so that logged sees only what the logout writes.
		ShadowLog.clear();
		request.sdkLogout();
		assertFalse(request.isLogin());
		assertFalse(logged("YSDK", "logout"));

		request.sdkSwitchUser();
		signIn("bob");
		assertEquals("login bob", waitFor("login bob"));
		// Both sdkLogout and sdkSwitchUser add a logout event, which is why "logout" appears
		// twice.
		assertEquals(Arrays.asList("init", "login alice", "logout", "logout", "login bob"), events);
	}

	@Test
	public void roleReportsReachTheAccountSdkOnlyInItsMode() throws Exception {
		init("1", "0");
		request.sdkRoleInfo(role(0));
		request.sdkRoleInfo(role(1));
		request.sdkRoleInfo(role(2));
		assertTrue(logged("UserManager", "setRole r1 英雄"));
		assertTrue(logged("UserManager", "setServer s1 一区"));
		assertTrue(logged("UserManager", "setRank 30"));

		// The restart comes before the second init, so the mode "0" setting applies to a fresh
		// game.
		restartGame();
		ShadowLog.clear();
		init("0", "0");
		request.sdkRoleInfo(role(0));
		request.sdkRoleInfo(role(1));
		request.sdkRoleInfo(role(2));
		assertTrue(ShadowLog.getLogsForTag("UserManager").isEmpty());
	}
}
