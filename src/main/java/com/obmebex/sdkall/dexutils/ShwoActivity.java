/*
 * Builds its screen in code: a title, then one label-and-value row for each '#'-separated field of
 * the "data" extra, with labels taken from LABELS by position.
 */
package com.obmebex.sdkall.dexutils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.utils.DimensionUtil;

/**
 * 平台支付：显示 extra "data" 中以 '#' 连接的订单
 */
public class ShwoActivity extends Activity {

	private static final String[] LABELS = { "用户ID", "游戏", "区服ID", "渠道", "角色ID", "角色名", "金额（元）", "回传信息", "包号" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String data = getIntent().getStringExtra("data");
		// The -1 limit keeps trailing empty fields, so "a#b##" gives four rows, not two; with no
		// extra, only the title shows.
		String[] values = data == null ? new String[0] : data.split("#", -1);
		int padding = DimensionUtil.dip2px(this, 10);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(this);
		title.setText("订单信息");
		title.setTextSize(18);
		ll.addView(title);
		for (int i = 0; i < values.length; i++) {
			TextView tv = new TextView(this);
			// Fields past the ninth have no label, so a tenth value x shows as "：x".
			tv.setText((i < LABELS.length ? LABELS[i] : "") + "：" + values[i]);
			ll.addView(tv);
		}
		setContentView(ll);
	}
}
