/*
 * Adds nothing to the dialog but a Builder with covariant setItems overloads, each casting the
 * parent's result back to this Builder so a chained call keeps this subclass type. Both dialog
 * constructors are protected, so only the package and subclasses can call them.
 */
package cn.velmeria.lmkit.widget.customdialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.velmeria.lmkit.widget.YuwanAlertDialog;

/**
 * 自定义样式的AlertDialog，样式由{@link YuwanAlertDialog}提供。
 * The item setters return this Builder type so that subclasses can chain them.
 */
public class CustomAlertDialog extends YuwanAlertDialog {

	protected CustomAlertDialog(Context context) {
		super(context);
	}

	protected CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends YuwanAlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			return (Builder) super.setItems(itemsId, listener);
		}

		@Override
		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			return (Builder) super.setItems(items, listener);
		}
	}
}
