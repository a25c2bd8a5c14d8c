/*
 * Acts as the game the SDK serves. onCreate gets the YYBRequest adapter and inits it with a
 * listener that chains each step off the previous callback. Login starts only after init succeeds,
 * and the role report and the 6-yuan order go out only after login succeeds. The pay callback
 * stores its code in payResult, and the lifecycle overrides pass each Android event on to the
 * adapter.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.YYBRequest;

/**
 * The game's part: creates the adapter, inits it, logs in, reports its role and pays 6 yuan once logged in,
 * printing each callback, and forwards its lifecycle to the adapter.
 */
public class GameActivity extends Activity {

	private YYBRequest sdk;
	/** The last pay result, or null while none has come. */
	public Integer payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = YYBRequest.getInstance(this);
		sdk.sdkInit(new OnThirdSdkListener() {

			@Override
			public void onInitSucces() {
				System.out.println("init: 成功, 渠道 " + Constants.channel + ", SDK " + sdk.getSDKVersionName());
				sdk.sdkLogin();
			}

			@Override
			public void onLoginSuccess(CallbackInfo info) {
				System.out.println("login: 成功, userId " + info.userId);
				RoleInfos role = new RoleInfos();
				role.setInfoType(0);
				role.setServerId("1");
				role.setServerName("一区");
				role.setRoleId("1001");
				role.setRoleName("英雄");
				sdk.sdkRoleInfo(role);
				QYPayInfo order = new QYPayInfo();
				// With money 6 and rate 10, the order is worth 6 × 10 = 60 of 金币 by QYPayInfo's
				// own units.
				order.setMoney(6);
				order.setRate(10);
				order.setGameGold("金币");
				order.setCallBackStr("order-1");
				order.setRoleId(role.getRoleId());
				order.setRoleName(role.getRoleName());
				order.setNoticeUrl("http://127.0.0.1/notify");
				sdk.pay(order);
			}

			@Override
			public void onLoginFail(String msg, int code) {
				System.out.println("login: 失败, " + msg + " " + code);
			}

			@Override
			public void onLogoutSuccess() {
				System.out.println("logout");
			}

			@Override
			public void onPay(int code) {
				System.out.println("pay: " + (code == 0 ? "成功" : "未完成") + ", code " + code);
				// Stored so ExampleRun can poll for it; 0 is printed as success and any other code
				// as unfinished.
				payResult = code;
			}

			@Override
			public void onExitSuccess() {
				System.out.println("exit");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		// The adapter hears onPause before the Activity's own pause, and in onDestroy sdkDestroy
		// also runs before super, the reverse of onResume's order.
		sdk.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(this, intent);
	}

	@Override
	protected void onDestroy() {
		sdk.sdkDestroy();
		super.onDestroy();
	}
}
