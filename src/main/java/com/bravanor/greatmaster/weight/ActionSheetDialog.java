/*
 * Builds a bottom-anchored dialog of choice rows. builder() must be called first, because it
 * inflates the layout and creates the dialog that setTitle, setCancelable and show use.
 * addSheetItem only records items; show turns them into views, and each row reports its 1-based
 * position to its own listener and then dismisses.
 */
package com.bravanor.greatmaster.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

import java.util.ArrayList;
import java.util.List;

/** Bottom sheet of choices with a cancel row, built by chained calls. */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue);

		/**
		 * A color resource id, resolved to a color only when a row is drawn.
		 */
		private final int colorId;

		SheetItemColor(int colorId) {
			this.colorId = colorId;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Each entry is {text, color, listener} in that order; show casts them back by index.
	 */
	private final List<Object[]> items = new ArrayList<Object[]>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity plus full width spans the sheet across the screen's lower edge, and its
		// height follows the rows.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title is made visible only here, so a sheet without setTitle keeps the layout's own
		// visibility for it.
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		items.add(new Object[] { strItem, color, listener });
		return this;
	}

	public void show() {
		// Rows are rebuilt from the recorded items on every show, so calling show twice does not
		// duplicate them.
		lLayout_content.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// The first row reports 1. The cancel row has no listener and only dismisses.
			final int which = i + 1;
			final OnSheetItemClickListener listener = (OnSheetItemClickListener) items.get(i)[2];
			TextView tv = new TextView(context);
			int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(0, pad, 0, pad);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText((String) items.get(i)[0]);
			tv.setTextColor(context.getResources().getColor(((SheetItemColor) items.get(i)[1]).colorId));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(which);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(tv);
		}
		dialog.show();
	}
}
