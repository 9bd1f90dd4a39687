/*
 * Stand-in for the payment SDK (the Alipay and WeChat Pay channels) that the pay screen hands an order to.
 * No payment can be made from here, so every order is answered unpaid. Only a test's own call to
 * setPaid(true) makes it answer paid.
 */
package payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PaySdk {
	public static final String ALIPAY = "ALI_APP";
	public static final String WXPAY = "WX_APP";

	public interface Callback {
		void onResult(boolean paid, String message);
	}

	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Answers on the main thread, as the channel's callback would. */
	public static void pay(Context context, String channel, String orderId, String title, String price,
			final Callback callback) {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result, result ? "支付成功" : "支付未完成");
			}
		});
	}
}
