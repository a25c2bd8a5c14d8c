/*
 * Builds the login choice entirely in code: a rounded panel with no title bar, holding a title and
 * two full-width buttons. Their ids 1 and 2 tell the one shared click listener which button was
 * tapped, and the tests and the example find the QQ button by id 1.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.utils.BitmapCache;
import com.obmebex.sdkall.utils.DimensionUtil;

/**
 * 登录方式选择：id 1 为 QQ 登录，id 2 为微信登录，点击交给调用者的监听
 */
public class YYBDialog extends Dialog {

	public YYBDialog(Activity activity, View.OnClickListener click) {
		super(activity);
		int padding = DimensionUtil.dip2px(activity, 10);
		// The no-title feature has to be requested before setContentView, which is why this call
		// comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The window background is transparent so that only the rounded panel background shows
		// around the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(padding, padding, padding, padding);
		ll.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xfff5f5f5, 0xfff5f5f5, 7, 0));

		TextView tvTitle = new TextView(activity);
		tvTitle.setText("请选择登录方式");
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.parseColor("#00AAEF"));
		ll.addView(tvTitle);

		ll.addView(button(activity, 1, "QQ登录", 0xff12b7f5, 0xff0d8ab8, click));
		ll.addView(button(activity, 2, "微信登录", 0xff1aad19, 0xff128112, click));
		setContentView(ll);
	}

	private Button button(Activity activity, int id, String text, int normal, int pressed, View.OnClickListener click) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(normal, pressed, 7, 0));
		button.setOnClickListener(click);
		// Full width and 45 dip tall, which is 90 px at density 2.0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(activity, 45));
		// Margins are plain pixels, while the height and the padding go through dip2px.
		lp.setMargins(10, 10, 10, 10);
		button.setLayoutParams(lp);
		return button;
	}
}
