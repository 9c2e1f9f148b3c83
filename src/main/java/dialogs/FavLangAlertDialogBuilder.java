/*
 * Builds a dialog listing the languages available offline for one signature. The title text is
 * fixed in the constructor, and a ListView in the message layout gets a LanguageOffAdapter built
 * from the same signature and language array. setTitle and setIcon write into the custom title
 * views, so a later setTitle call replaces the fixed text.
 */
package dialogs;

import adapters.LanguageOffAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.R;

public class FavLangAlertDialogBuilder extends AlertDialog.Builder {
	private final Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView buttonPreferencesPlaceList;
	private TextView buttonIdiomasPreferidos;
	private TextView buttonIdiomasPrograma;
	private String signature;
	private String[] lenguajes;

	public FavLangAlertDialogBuilder(Context context, String[] lenguajes,
	    String signature) {
		super(context);
		mContext = context;
		this.signature = signature;
		this.lenguajes = lenguajes;
		// get layout inflater and inflate views
		View customTitle = View.inflate(mContext, R.layout.favlangs_dialog_title,
		    null);
		mTitle = (TextView) customTitle.findViewById(R.id.alertTitle);
		// Fixed Spanish text, set before any caller can chain setTitle, which overwrites it.
		mTitle.setText("Idiomas disponibles OffLine");
		mIcon = (ImageView) customTitle.findViewById(R.id.icon);

		// set custom title
		setCustomTitle(customTitle);

		View customMessage = View.inflate(mContext,
		    R.layout.favlangs_dialog_message, null);

		ListView lv = (ListView) customMessage
		    .findViewById(R.id.listLenguajesDisponible);
		// The adapter receives the raw context, signature and array. The row contents and click
		// behaviour come from the adapter, not from this builder.
		LanguageOffAdapter adapter = new LanguageOffAdapter(context, signature,
		    lenguajes);
		lv.setAdapter(adapter);

		// set custom message
		setView(customMessage);
	}

	@Override
	public FavLangAlertDialogBuilder setTitle(int resId) {
		mTitle.setText(resId);
		return this;
	}

	@Override
	public FavLangAlertDialogBuilder setTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public FavLangAlertDialogBuilder setIcon(int resId) {
		mIcon.setImageResource(resId);
		return this;
	}

	public FavLangAlertDialogBuilder setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

}
