/*
 * An AlertDialog and Builder that restyle the framework's alert layout when the dialog is shown.
 * Builder stores paddings, title height, colour and size, and divider settings, with defaults set
 * in init. create makes the dialog cancelable but not on an outside touch, and installs either the
 * caller's OnShowListener or a CustomOnShowListener. That listener looks up the platform's alert
 * views by their android:id names and applies the Builder's values, so a custom OnShowListener
 * replaces all of this styling.
 */
package cn.velmeria.lmkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.ui.ViewCompat;
import cn.velmeria.lmkit.ui.ViewHelper;

/**
 * 
 * @Description： alert dialog
 */
public class YuwanAlertDialog extends AlertDialog {

	protected YuwanAlertDialog(Context context) {
		// The context is passed through ViewCompat.getLightContextThemeWrapper, while the
		// constructor with an explicit theme uses the context as given.
		super(ViewCompat.getLightContextThemeWrapper(context));
	}

	protected YuwanAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected YuwanAlertDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(ViewCompat.getLightContextThemeWrapper(context), cancelable, cancelListener);
	}

	public static class Builder extends android.app.AlertDialog.Builder {

		/**
		 * Default sizes, given to ViewHelper.dp2px in init.
		 */
		private static final float TITILE_DEFAULT_HEIGHT = 60.66f;
		private static final float TITILE_DIVIDER_DEFAULT_HEIGHT = 1.0f;
		private static final float DEFAULT_PADDING_LEFT = 30;
		private static final float DEFAULT_PADDING_RIGHT = 30;
		/**
		 * Marks a setting as unset, in which case onShow leaves that part of the platform styling
		 * alone.
		 */
		private static final int INVALID_VALUE = -1;

		private int mTitleHeight;
		private int mTitleColor;
		private float mTitleSize;
		private int mTitleDividerColor = 0xFFD4D4D4;
		private int mTitleDividerHeight;
		private int mPaddingLeft;
		private int mPaddingRigth;

		private OnShowListener mOnShowListener;

		public Builder(Context context) {
			super(ViewCompat.getLightContextThemeWrapper(context));
			init();
		}

		public Builder(Context context, int theme) {
			super(context, theme);
			init();
		}

		private void init() {
			mTitleHeight = ViewHelper.dp2px(getContext(),
					TITILE_DEFAULT_HEIGHT);
			mTitleDividerHeight = ViewHelper.dp2px(getContext(),
					TITILE_DIVIDER_DEFAULT_HEIGHT);
			mPaddingLeft = ViewHelper.dp2px(getContext(),
					DEFAULT_PADDING_LEFT);
			mPaddingRigth = ViewHelper.dp2px(getContext(),
					DEFAULT_PADDING_RIGHT);
			// Title colour and size begin unset, while the heights and paddings get converted
			// defaults.
			mTitleColor = INVALID_VALUE;
			mTitleSize = INVALID_VALUE;
		}

		/**
		 * 
		 * @Description: set dialog left padding
		 */
		public void setPaddingLeft(int padding) {
			this.mPaddingLeft = padding;
		}

		/**
		 * 
		 * @Description: set dialog right padding
		 */
		public void setPaddingRight(int padding) {
			this.mPaddingRigth = padding;
		}

		/**
		 * 
		 * @Description: set tile height
		 */
		public void setTitleHeight(int height) {
			this.mTitleHeight = height;
		}

		/**
		 * 
		 * @Description:set title color
		 */
		public void setTitleColor(int color) {
			this.mTitleColor = color;
		}

		/**
		 * 
		 * @Description:set title size
		 */
		public void setTitleSize(float size) {
			this.mTitleSize = size;
		}

		/**
		 * 
		 * @Description: set title divider color
		 */
		public void setTitleDividerColor(int color) {
			this.mTitleDividerColor = color;
		}

		/**
		 * 
		 * @Description:set title divider height
		 */
		public void setTitleDividerHeight(int height) {
			this.mTitleDividerHeight = height;
		}

		public void setOnShowListener(OnShowListener onShowListener) {
			this.mOnShowListener = onShowListener;
		}

		@Override
		public android.app.AlertDialog create() {
			android.app.AlertDialog dialog = super.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			// A list selector is applied only when the dialog has a list view.
			if (dialog.getListView() != null) {
				dialog.getListView().setSelector(R.drawable.common_list_selector);
			}
			// The listener keeps a reference to this Builder and reads its fields when the dialog
			// is shown, so setters called after create still take effect on the first show.
			dialog.setOnShowListener(mOnShowListener != null ? mOnShowListener
					: new CustomOnShowListener(this));
			return dialog;
		}

	}

	static public class CustomOnShowListener implements OnShowListener {

		private Builder mBuilder;

		CustomOnShowListener(Builder builder) {
			this.mBuilder = builder;
		}

		/**
		 * getIdentifier is given the full package:type/name string, so its other two arguments are
		 * null. A lookup failure is logged and yields null, which each caller checks.
		 */
		private View findViewById(Dialog dialog, String id) {
			Context context = dialog.getContext();
			View target = null;
			try {
				target = dialog.findViewById(context.getResources()
						.getIdentifier(id, null, null));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return target;
		}

		@Override
		public void onShow(DialogInterface dialog) {
			// Any of these views may be absent from the platform layout, so every step is
			// null-checked, and any other exception is caught and logged so showing the dialog
			// goes on.
			try {
				Dialog d = (Dialog) dialog;
				View topPanel = findViewById(d, "android:id/topPanel");
				if (topPanel != null) {
					// Only the left and right padding are replaced; top and bottom keep their
					// current values.
					topPanel.setPadding(this.mBuilder.mPaddingLeft,
							topPanel.getPaddingTop(),
							this.mBuilder.mPaddingRigth,
							topPanel.getPaddingBottom());
				}
				View contentPanel = findViewById(d, "android:id/contentPanel");
				if (contentPanel != null) {
					contentPanel.setPadding(this.mBuilder.mPaddingLeft,
							contentPanel.getPaddingTop(),
							this.mBuilder.mPaddingRigth,
							contentPanel.getPaddingBottom());
				}
				View titleContainer = findViewById(d,
						"android:id/title_template");
				if (titleContainer != null) {
					// The params are cast to LinearLayout.LayoutParams; if the parent is a
					// different layout, the cast throws and the catch below logs it, skipping the
					// remaining steps.
					if (this.mBuilder.mTitleHeight != Builder.INVALID_VALUE) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleContainer
								.getLayoutParams();
						lp.height = this.mBuilder.mTitleHeight;
					}
				}

				TextView title = (TextView) findViewById(d,
						"android:id/alertTitle");
				if (title != null) {
					if (this.mBuilder.mTitleColor != Builder.INVALID_VALUE) {
						title.setTextColor(this.mBuilder.mTitleColor);
					}
					if (this.mBuilder.mTitleSize != Builder.INVALID_VALUE) {
						title.setTextSize(this.mBuilder.mTitleSize);
					}
				}

				View titleDivider = findViewById(d, "android:id/titleDivider");
				if (titleDivider != null) {
					// The divider colour starts as a light grey rather than the unset value, so it
					// is applied unless it is set to -1.
					if (this.mBuilder.mTitleDividerColor != Builder.INVALID_VALUE) {
						titleDivider
								.setBackgroundColor(this.mBuilder.mTitleDividerColor);
					}
					if (this.mBuilder.mTitleDividerHeight != Builder.INVALID_VALUE) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleDivider
								.getLayoutParams();
						lp.height = this.mBuilder.mTitleDividerHeight;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
}
