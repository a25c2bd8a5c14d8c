/*
 * Builds GameActivity through its full setup so its onCreate chain of init, login and pay starts.
 * It then taps id 1 on the newest dialog. After that it alternates between tapping buttons on a
 * showing YybPayDialog and running the main looper, until payResult is set or the loop runs out.
 * Finally it drives the Activity through pause, stop and destroy so the adapter hears those
 * events.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platformserver.PlatformServer;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obmebex.sdkall.sdk.request.YybPayDialog;

/**
 * Runs the example game under Robolectric with the server stand-in on the setting's loopback address, doing the
 * player's taps: QQ on the login choice, then the pay dialog's button. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void play() throws Exception {
		PlatformServer.start(RuntimeEnvironment.getApplication());
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		// At most 500 rounds with a 20 ms sleep each, so about 10 seconds or more before it stops
		// with no result.
		for (int i = 0; i < 500 && game.get().payResult == null; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof YybPayDialog && dialog.isShowing()) {
				tapButton(dialog.getWindow().getDecorView());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		game.pause().stop().destroy();
	}

	/**
	 * Walks the view tree depth first and clicks every Button it finds, so a dialog with several
	 * buttons has all of them tapped in layout order.
	 */
	private static void tapButton(View view) {
		if (view instanceof Button) {
			System.out.println("player taps: " + ((Button) view).getText());
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tapButton(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
