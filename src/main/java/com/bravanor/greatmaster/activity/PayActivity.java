/*
 * Shows an order's title and price from the intent extras and lets the user pick one of two PaySdk
 * channels. Confirming hands the order to PaySdk.pay. The result code stays UNPAID until the
 * callback reports, and the callback then swaps in a result layout.
 */
package com.bravanor.greatmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

import payment.PaySdk;

/**
 * 支付：显示订单，选择支付宝或微信支付。未支付返回 3001（报名页不算已报名），支付成功返回 RESULT_OK
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result code for any exit without a successful payment, a failed payment included.
	 */
	public static final int UNPAID = 3001;
	private String channel = PaySdk.ALIPAY;
	private ImageView iv_alipay, iv_wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Set first so that leaving before any payment result still reports UNPAID.
		setResult(UNPAID);
		findViewById(this);
		setCenterTxt("支付");
		setLeftIvVisilable();
		setLeftIvListener();
		((TextView) findViewById(R.id.pay_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.pay_price)).setText("￥" + getIntent().getExtras().get("price"));
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		iv_wx = (ImageView) findViewById(R.id.iv_wx);
		findViewById(R.id.pay_cho_alipay).setOnClickListener(this);
		findViewById(R.id.pay_cho_wxPay).setOnClickListener(this);
		findViewById(R.id.affirm_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_cho_alipay:
		case R.id.pay_cho_wxPay:
			// Both rows share one branch: the tapped id picks the channel and which icon shows as
			// selected, so exactly one is marked.
			boolean ali = v.getId() == R.id.pay_cho_alipay;
			channel = ali ? PaySdk.ALIPAY : PaySdk.WXPAY;
			iv_alipay.setImageResource(ali ? R.drawable.icon_pay_choos_selected : R.drawable.icon_pay_choos_normal);
			iv_wx.setImageResource(ali ? R.drawable.icon_pay_choos_normal : R.drawable.icon_pay_choos_selected);
			break;
		case R.id.affirm_pay:
			// The price extra is read with get() and made text by String.valueOf, so any stored
			// type works; the outcome goes to showResult.
			PaySdk.pay(this, channel, getIntent().getStringExtra("id"), getIntent().getStringExtra("title"),
					String.valueOf(getIntent().getExtras().get("price")), new PaySdk.Callback() {
						@Override
						public void onResult(boolean paid, String message) {
							showResult(paid, message);
						}
					});
			break;
		// Only showResult registers a listener for pay_go_back, so this case runs only after a
		// payment result.
		case R.id.pay_go_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void showResult(boolean paid, String message) {
		setResult(paid ? Activity.RESULT_OK : UNPAID);
		// This replaces the whole order screen, so the channel and confirm buttons are gone once a
		// result shows.
		setContentView(R.layout.pay_result);
		((ImageView) findViewById(R.id.pay_result_iv)).setImageResource(paid ? R.drawable.wx_pay_ok : R.drawable.pay_result_fail);
		((TextView) findViewById(R.id.pay_result_tv)).setText(message);
		findViewById(R.id.pay_go_back).setOnClickListener(this);
	}
}
