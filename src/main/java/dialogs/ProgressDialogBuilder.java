package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain AlertDialog.Builder subclass. The constructor inflates no layout and sets no title or icon
 * views.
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
	 * Writes into mTitle, which this class never assigns itself.
	 */
	@Override
	public ProgressDialogBuilder setTitle(int resId) {
		mTitle.setText(resId);
		return this;
	}

	@Override
	public ProgressDialogBuilder setTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public ProgressDialogBuilder setIcon(int resId) {
		mIcon.setImageResource(resId);
		return this;
	}

	public ProgressDialogBuilder setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

}
