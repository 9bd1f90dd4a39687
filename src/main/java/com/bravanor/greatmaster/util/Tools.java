/*
 * Static helpers shared across screens: preference storage, network and input checks, dialogs and
 * toasts, server-time formatting, list sizing and styled text. All preference calls use the
 * default shared preferences and write with commit, so each save is finished before it returns.
 * The time helpers go through one private parser that accepts the server's text format or a
 * millisecond number.
 */
package com.bravanor.greatmaster.util;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.LoginActivity;

/**
 * 常用工具：本地保存、网络判断、提示、时间格式等
 */
public class Tools {
	/** 服务器的时间格式 */
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string, never null.
		return prefs(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void deleteData(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static void clear(Context context) {
		// Removes every key in the default preferences, not only the ones this class wrote.
		prefs(context).edit().clear().commit();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, info is null and the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 未登录时的提示，确定后进入登录页
	 */
	public static void dialog(final Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.toLogin)
				.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 替换 TextView 左边的图标
	 */
	public static void changeDrawable(Context context, TextView tv, int drawableRes) {
		Drawable drawable = context.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
		// set first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Tries the server format first, then the whole string as epoch milliseconds; empty or
	 * unparseable input gives null. Only the leading part has to match the format, so text after
	 * the seconds is ignored. Example: "1000" fails the format and becomes one second after the
	 * epoch.
	 */
	private static Date parse(String time) {
		if (isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			try {
				return new Date(Long.parseLong(time));
			} catch (NumberFormatException e1) {
				return null;
			}
		}
	}

	/**
	 * 服务器时间转为“刚刚 / x分钟前 / x小时前 / 日期”
	 */
	public static String getTime(String serverTime) {
		Date date = parse(serverTime);
		if (date == null) {
			// Unparseable input is returned as it came, so a caller never gets null.
			return serverTime == null ? "" : serverTime;
		}
		// Whole minutes, truncated. Example: 150 minutes gives "2小时前", and 1500 passes the
		// 1440-minute day and prints the date. A future time gives a negative count and so "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String getCurrentDateStr() {
		return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 服务器时间按 pattern 重新格式化
	 */
	public static String strToStr(String dateStr, String pattern) {
		Date date = parse(dateStr);
		if (date == null) {
			return dateStr == null ? "" : dateStr;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 逗号分隔的图片地址转为列表
	 */
	public static List<String> getPicList(String pics) {
		List<String> list = new ArrayList<String>();
		if (!isEmpty(pics)) {
			for (String pic : pics.split(",")) {
				// Pieces are trimmed and blank ones dropped, so "a, ,b," yields [a, b].
				if (pic.trim().length() > 0) {
					list.add(pic.trim());
				}
			}
		}
		return list;
	}

	/**
	 * Null input or a non-number returns 0, so 0 cannot tell a bad string from "0".
	 */
	public static int paserInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 3dp at density 1.5
		// gives 4.5 + 0.5, stored as 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * true 隐藏软键盘，false 显示
	 */
	public static void manageSoftInput(Activity activity, View view, boolean hide) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			// Hiding uses the view's window token, so the view must be attached to the activity's
			// window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * ScrollView 中的 ListView 按全部条目设置高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh and measured unbounded (spec 0 is UNSPECIFIED), so rows
			// that depend on the list's width measure as if unconstrained.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one. Example: 3 rows of 50px with 2px
		// dividers give 150 + 4 = 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 多段文字各用各的颜色
	 */
	public static SpannableStringBuilder setTextDifferent(Context context, String[] texts, int[] colors) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Texts and colors are matched by index. colors must be at least as long as texts, and
		// each entry is a color resource id.
		for (int i = 0; i < texts.length; i++) {
			int start = builder.length();
			builder.append(texts[i]);
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colors[i])), start,
					builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 以省内存的方式读取本地图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 halves per-pixel memory compared with ARGB_8888 and drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
