/*
 * Stand-in for the platform's account SDK (sign-in), which no registry serves: a plain sign-in screen that signs
 * in whatever account name is typed and hands the User to the listener given to login.
 */
package com.gamePlatform.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gamePlatform.gamesdk.entity.User;
import com.gamePlatform.gamesdk.interfa.ITopSDKEventsListener;

public class LoginActivity extends Activity {

	private static int requestCode;
	private static ITopSDKEventsListener listener;

	public static void login(int requestCode, ITopSDKEventsListener listener, Activity activity) {
		LoginActivity.requestCode = requestCode;
		LoginActivity.listener = listener;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserDeclare.loginActivity = true;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setHint("账号");
		name.setSingleLine();
		ll.addView(name);
		Button button = new Button(this);
		button.setText("登录");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String account = name.getText().toString().trim();
				if (account.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("user", new User(account));
				listener.onEventDispatch(requestCode, data);
				finish();
			}
		});
		ll.addView(button);
		setContentView(ll);
	}

	@Override
	protected void onDestroy() {
		UserDeclare.loginActivity = false;
		super.onDestroy();
	}
}
