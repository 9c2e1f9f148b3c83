/*
 * Plain dialog builder whose setTitle and setIcon overloads only narrow the return type.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain AlertDialog.Builder subclass. The constructor inflates no layout, so title and icon go to
 * the builder's own title.
 */
public class ProgressDialogBuilder extends AlertDialog.Builder {
	private final Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView buttonPreferencesPlaceList;
	private TextView buttonIdiomasPreferidos;
	private TextView buttonIdiomasPrograma;

	public ProgressDialogBuilder(final Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Each override calls the superclass and returns this, so chained calls keep the
	 * ProgressDialogBuilder type without changing behaviour.
	 */
	@Override
	public ProgressDialogBuilder setTitle(int resId) {
		super.setTitle(resId);
		return this;
	}

	@Override
	public ProgressDialogBuilder setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	public ProgressDialogBuilder setIcon(int resId) {
		super.setIcon(resId);
		return this;
	}

	public ProgressDialogBuilder setIcon(Drawable icon) {
		super.setIcon(icon);
		return this;
	}

}
