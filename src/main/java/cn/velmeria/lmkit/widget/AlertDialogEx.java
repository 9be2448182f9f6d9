/*
 * Extends the custom alert dialog so that its builder can set whether a touch outside the dialog
 * cancels it. That flag is applied only when create() builds the dialog, and item-list dialogs
 * also get a theme-colored title.
 */
package cn.velmeria.lmkit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.widget.customdialog.CustomAlertDialog;

public class AlertDialogEx extends CustomAlertDialog {

	protected AlertDialogEx(Context context) {
		super(context);

	}

	protected AlertDialogEx(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends CustomAlertDialog.Builder {
		/**
		 * Defaults to false, so a built dialog ignores outside touches unless this is set before
		 * create().
		 */
		private boolean mCanceledOnTouchOutside = false;

		public Builder(Context context) {
			super(context);
		}

		public CustomAlertDialog.Builder setCanceledOnTouchOutside(boolean b) {
			mCanceledOnTouchOutside = b;
			return this;
		}

		/**
		 * Sets the title color before delegating, so an item list from this builder gets the
		 * theme-colored title.
		 */
		@Override
		public CustomAlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			super.setTitleColor(getContext().getResources().getColor(R.color.v5_theme_color));
			return super.setItems(itemsId, listener);
		}

		@Override
		public CustomAlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			super.setTitleColor(getContext().getResources().getColor(R.color.v5_theme_color));
			return super.setItems(items, listener);
		}

		@Override
		public AlertDialog create() {
			AlertDialog dialog = super.create();
			dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
			return dialog;
		}
	}

}
