/*
 * Builds a payment-prompt dialog entirely in code, showing an item name, a cost, a balance and a
 * confirm button, with only the button's drawable looked up as a resource. The constructor stores
 * the caller's context and click listener, then init builds the view tree once. Later, showDialog
 * overwrites the placeholder texts and shows the dialog. The back key and outside touches dismiss
 * it, while confirm clicks go to the caller's listener and the dialog itself does not dismiss on
 * them.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.utils.BitmapCache;
import com.obmebex.sdkall.utils.DimensionUtil;
import com.obmebex.sdkall.utils.ResourceUtil;

public class YybPayDialog extends Dialog {

	private Context mContext;

	private View.OnClickListener click;
	private TextView mTvName;
	private TextView mTvBalance;
	private TextView mTvNeedPay;
	private Button confirm;

	public YybPayDialog(Context context, View.OnClickListener click) {
		super(context);
		setCanceledOnTouchOutside(true);
		this.click = click;
		this.mContext = context;
		// This call must stay after both fields are assigned, because init reads mContext and
		// attaches click to the button.
		init();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	/**
	 * After dismissing, the back key returns false, so it is reported as unhandled. Every other
	 * key returns true and is consumed without reaching Dialog's default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isdown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			isdown = false;
		}
		return isdown;
	}

	private void init() {
		int padding = DimensionUtil.dip2px(mContext, 10);
		// The window feature must be requested before setContentView at the end of init, or
		// Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own background drawable
		// visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(padding, padding, padding, padding);
		ll.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xfff5f5f5, 0xfff5f5f5, 7, 0));
		
		// This one LayoutParams instance is shared by the title and all three rows, so editing it
		// changes all four. Its margins are raw pixels, not dp.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(10, 10, 10, 10);
		
		TextView tvTitle = new TextView(mContext);
		tvTitle.setText("支付提示");
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.parseColor("#00AAEF"));
		tvTitle.setLayoutParams(llp);
		
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#00AAEF"));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 1)));
		
		LinearLayout ll2 = new LinearLayout(mContext);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setLayoutParams(llp);
		TextView tvone = new TextView(mContext);
		tvone.setText("您正在购买：");
		ll2.addView(tvone);
		// The texts set here and in the next two rows are placeholders until showDialog replaces
		// them.
		mTvName = new TextView(mContext);
		mTvName.setText("月卡*1");
		mTvName.setTextSize(14);
		mTvName.setTextColor(Color.parseColor("#EEAA00"));
		ll2.addView(mTvName);
		
		LinearLayout ll3 = new LinearLayout(mContext);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		ll3.setLayoutParams(llp);
		TextView tvtwo = new TextView(mContext);
		tvtwo.setText("游戏币消费：");
		ll3.addView(tvtwo);
		mTvNeedPay = new TextView(mContext);
		mTvNeedPay.setText("250");
		mTvNeedPay.setTextSize(14);
		mTvNeedPay.setTextColor(Color.parseColor("#EEAA00"));
		ll3.addView(mTvNeedPay);
		
		LinearLayout ll4 = new LinearLayout(mContext);
		ll4.setOrientation(LinearLayout.HORIZONTAL);
		ll4.setLayoutParams(llp);
		TextView tvthird = new TextView(mContext);
		tvthird.setText("游戏币余额：");
		ll4.addView(tvthird);
		mTvBalance = new TextView(mContext);
		mTvBalance.setText("0");
		
		mTvBalance.setTextSize(14);
		mTvBalance.setTextColor(Color.parseColor("#EEAA00"));
		ll4.addView(mTvBalance);
		
		confirm = new Button(mContext);
		confirm.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "xx_pay_selector"));		
		confirm.setText("游戏币余额不足，立即充值25元");
		confirm.setTextColor(Color.parseColor("#FFFFFF"));
		confirm.setSingleLine();
		confirm.setOnClickListener(click);
		// The height is 45dp converted to pixels, while the margins and vertical padding below are
		// raw pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 45));
		lp.setMargins(10, 10, 10, 10);
		confirm.setPadding(0, 15, 0, 15);
		confirm.setLayoutParams(lp);
		
		// The order of the addView calls fixes the vertical order: title, divider, name, cost,
		// balance, button.
		ll.addView(tvTitle);
		ll.addView(view);
		ll.addView(ll2);
		ll.addView(ll3);
		ll.addView(ll4);
		ll.addView(confirm);
		
		getWindow().setContentView(ll);
	}

	/**
	 * Each argument is concatenated with "", so a null becomes the text "null". The value of price
	 * goes to the cost field and money becomes the button label.
	 */
	public void showDialog(String name, String price, String balance,
			String money) {
		mTvName.setText(""+name);
		mTvBalance.setText(""+balance);
		mTvNeedPay.setText(""+price);
		confirm.setText(""+money);
		super.show();
	}
}
