/*
 * Drives the pay flow of the request object under Robolectric, with PlatformServer answering
 * balance and cost requests over loopback and YSDKApi answering recharges. Each test calls init,
 * usually logs in with loginQQ, and sets the server's balance, qyPy or refusals before calling
 * pay. It then checks the events list, the dialog texts, toasts, the YSDK log and the TEMP_INFO
 * preferences. payAndConfirm and payWithRefusedCosts do the common part: pay, wait for the
 * YybPayDialog, then press its first button. A server setting has to be made before the request it
 * should affect, because the server reads it when that request arrives.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obmebex.sdkall.dexutils.ShwoActivity;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.request.Api;
import com.tencent.ysdk.api.YSDKApi;

/** Pay: input checks, balance, YybPayDialog, cost, YSDK recharge, the pay records and the platform's own payment. */
public class PayTest extends GameTestBase {

	/**
	 * The preferences file that holds the pay records under PAY_INFO and YYB_INFO; tests read it
	 * after a pay to see whether the records were stored or removed.
	 */
	private SharedPreferences records() {
		return activity.getSharedPreferences(YYBConstants.TEMP_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * Walks the tree depth first in child order and adds every TextView's text, Buttons included
	 * because Button extends TextView; the indexes other tests use, such as 7 for the button,
	 * depend on this order.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Pays 6 yuan at rate 10 and returns the pay dialog's texts: title, item, cost, balance and button. */
	private List<String> payAndConfirm() {
		request.pay(payInfo());
		YybPayDialog dialog = waitForDialog(YybPayDialog.class);
		List<String> texts = new ArrayList<String>();
		// The texts are read before the press, so they show the dialog as the player saw it.
		texts(dialog.getWindow().getDecorView(), texts);
		clickButton(dialog.getWindow().getDecorView());
		return texts;
	}

	/** Pays 60 coins out of a balance of 60 while the server refuses the next count cost requests. */
	private void payWithRefusedCosts(int count) {
		// 60 coins exactly covers the 6-yuan order: 600 fen / 100 * 10 = 60.
		PlatformServer.setBalance(60);
		request.pay(payInfo());
		YybPayDialog dialog = waitForDialog(YybPayDialog.class);
		// Set only after the dialog is up, when the balance query has already been answered, so
		// the refusals fall on the cost requests that the press starts and not on the query.
		PlatformServer.refuseNext(count);
		clickButton(dialog.getWindow().getDecorView());
	}

	/**
	 * Returns true at the first Button whose performClick returns true; a Button with no click
	 * listener returns false, and the search goes on to its later siblings.
	 */
	private static boolean clickButton(View view) {
		if (view instanceof Button) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickButton(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * YSDKApi logs "recharge " plus saveValue once per recharge call, so this counts recharges of
	 * that many game coins.
	 */
	private int recharges(String amount) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
			n += item.msg.equals("recharge " + amount) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void payChecksItsInput() {
		init("0", "0");
		QYPayInfo noRole = payInfo();
		noRole.setRoleName(null);
		request.pay(noRole);
		QYPayInfo badUrl = payInfo();
		badUrl.setNoticeUrl("ftp://127.0.0.1/notify");
		request.pay(badUrl);
		QYPayInfo longCallback = payInfo();
		longCallback.setCallBackStr(new String(new char[256]).replace('\0', 'x'));
		request.pay(longCallback);
		request.pay(payInfo());
		// The three bad inputs fail in turn with -31, -32 and -31, so a missing role name and a
		// 256-character callback share a code; the last pay has valid input but comes before any
		// login and gets -33.
		assertEquals(Arrays.asList("init", "pay -31", "pay -32", "pay -31", "pay -33"), events);
	}

	@Test
	public void enoughBalancePaysAndRemovesTheOrdersRecords() {
		init("0", "0");
		loginQQ();
		PlatformServer.setBalance(100);
		// Both records are seeded so the test can see a paid order remove them.
		records().edit().putString(YYBConstants.PAY_INFO, "{}").putString(YYBConstants.YYB_INFO, "{}").commit();
		// Balance 100 covers the cost of 60. The server sends the balance as the string "100", and
		// the dialog shows it as "100.0".
		assertEquals(Arrays.asList("支付提示", "您正在购买：", "金币*60", "游戏币消费：", "60", "游戏币余额：", "100.0", "立即充值"),
				payAndConfirm());
		assertEquals("pay 0", waitFor("pay "));
		assertFalse(records().contains(YYBConstants.PAY_INFO));
		assertFalse(records().contains(YYBConstants.YYB_INFO));
		// With no role reported, the balance request carries serverId "0"; compare the next test,
		// where sdkRoleInfo(role(1)) makes it "s1".
		assertEquals("0", PlatformServer.lastParams().get("serverId"));
	}

	@Test
	public void theReportedServerIdGoesWithTheBalanceRequest() {
		init("0", "0");
		loginQQ();
		request.sdkRoleInfo(role(1));
		request.pay(payInfo());
		waitForDialog(YybPayDialog.class);
		// lastParams holds the balance query here, because that is the last request made before
		// the dialog appears.
		assertEquals("s1", PlatformServer.lastParams().get("serverId"));
	}

	@Test
	public void aShortBalanceAsksYsdkToRechargeMoneyTimesRateAndUnpaidFails() {
		init("0", "0");
		loginQQ();
		PlatformServer.setBalance(50);
		// Balance 50 falls short of 60, so the button offers a 6-yuan recharge. Pressing it asks
		// YSDKApi for 60 coins (6 yuan x 10); that recharge comes back unpaid, so the pay fails
		// with -36 and no PAY_INFO record is kept.
		assertEquals("游戏币余额不足，立即充值6元", payAndConfirm().get(7));
		assertEquals("pay -36", waitFor("pay "));
		assertEquals(1, recharges("60"));
		assertFalse(records().contains(YYBConstants.PAY_INFO));
	}

	@Test
	public void aPaidRechargeStoresThePayRecordAndAsksTheCostAgain() {
		init("0", "0");
		loginQQ();
		// One paid recharge does not raise the server's balance, so the records are stored and the
		// cost is asked again. The second cost request is also short, and the second recharge
		// comes back unpaid, which fails the pay.
		YSDKApi.setPaidRecharges(1);
		payAndConfirm();
		assertEquals("pay -36", waitFor("pay "));
		assertEquals(2, recharges("60"));
		assertTrue(records().getString(YYBConstants.PAY_INFO, "").contains("\"roleId\":\"r1\""));
		assertTrue(records().contains(YYBConstants.YYB_INFO));
	}

	@Test
	public void theThirdPaidRechargeOfAnOrderShowsTheNotice() {
		init("0", "0");
		loginQQ();
		// With the balance never rising, the third paid recharge brings up the notice; raising the
		// balance to 60 before pressing its positive button lets the cost go through.
		YSDKApi.setPaidRecharges(3);
		payAndConfirm();
		AlertDialog notice = waitForDialog(AlertDialog.class);
		assertEquals("同一订单已进行了多次充值，注意1元=10金币,建议修改充值数量为更大的值。", shadowOf(notice).getMessage());
		PlatformServer.setBalance(60);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("pay 0", waitFor("pay "));
		assertEquals(3, recharges("60"));
	}

	@Test
	public void aRefusedCostIsAskedAgainTwiceAtMostThenFails() {
		init("0", "0");
		loginQQ();
		// With one refusal, the retry is answered and the pay succeeds, and the toast reports the
		// retry.
		payWithRefusedCosts(1);
		assertEquals("pay 0", waitFor("pay "));
		assertEquals("请求扣费失败再次请求中", ShadowToast.getTextOfLatestToast());
		// Cleared so that waitFor and the next assertion see only the second pay's events.
		events.clear();
		// The first pay spent all 60 coins, and payWithRefusedCosts sets 60 again; three refusals
		// outlast the two retries, so this pay fails.
		payWithRefusedCosts(3);
		assertEquals("pay -36", waitFor("pay "));
	}

	@Test
	public void aRefusedOrUnreachableBalanceQueryFailsThePayWithoutAPayDialog() {
		init("0", "0");
		loginQQ();
		// Set before pay, so the refusal falls on the balance query itself.
		PlatformServer.refuseNext(1);
		request.pay(payInfo());
		assertEquals("pay -36", waitFor("pay "));
		assertEquals("查询余额失败", ShadowToast.getTextOfLatestToast());
		events.clear();
		// The stub server does not listen on this port, so the balance query cannot connect.
		metaData().putString(Api.SERVER_URL, "http://127.0.0.1:1/");
		request.pay(payInfo());
		Dialog query = ShadowDialog.getLatestDialog();
		assertTrue(query instanceof ProgressDialog);
		// Idles up to 500 rounds, waiting for the failed query to close its progress dialog.
		for (int i = 0; i < 500 && query.isShowing(); i++) {
			idle();
		}
		assertFalse(query.isShowing());
		// No pay dialog followed: the latest dialog is still the closed progress dialog.
		assertSame(query, ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("pay -36"), events);
	}

	@Test
	public void theAccountModeWithApexpPaysThroughThePlatform() {
		init("1", "1");
		request.sdkLogin();
		signIn("alice");
		waitFor("login alice");
		request.sdkRoleInfo(role(1));
		request.pay(payInfo());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The data extra joins with "#" the user id, the channel this mode uses, serverId s1 and
		// roleId r1 from role(1), the amount 6 and the callback "cb", among other order fields.
		assertEquals("alice#zxz#s1#160068#r1#英雄#6#cb#1", intent.getStringExtra("data"));
		List<String> shown = new ArrayList<String>();
		// Builds ShwoActivity from the started intent to check that it shows the user and the
		// amount decoded from data.
		texts(Robolectric.buildActivity(ShwoActivity.class, intent).setup().get().getWindow().getDecorView(), shown);
		assertTrue(shown.contains("用户ID：alice"));
		assertTrue(shown.contains("金额（元）：6"));
	}

	@Test
	public void aQyPyBalanceAnswerHandsPaymentToThePlatform() {
		init("0", "1");
		String userId = loginQQ();
		// A qyPy of "1" in the balance answer sends the payment to the platform even though the
		// login went through YSDK.
		PlatformServer.setQyPy("1");
		request.sdkRoleInfo(role(1));
		payAndConfirm();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(userId + "#zxz#s1#160136#r1#英雄#6#cb#1", intent.getStringExtra("data"));
	}
}
