/*
 * Builds the dialog that picks the interface language among four codes: ca, es, fr and en. It
 * reads the stored language first and makes visible the icon next to the matching entry. Each link
 * stores its code through the data manager, then has the given activity start UpdateCategory for a
 * result. The "typeLang" extra marks the run as a language change, and request code 9 is the code
 * that activity gets back in onActivityResult. setTitle and setIcon write into the custom title
 * views.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;
import com.brivovik.waiyah.android.bergueda24h.UpdateCategory;

import database.DataManager;

public class IdiomaProgramaAlertDialogBuilder extends AlertDialog.Builder {
	private final Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView buttonIdiomasPrograma;
	private TextView buttonIdiomasPrograma2;
	private TextView buttonIdiomasPrograma3;
	private TextView buttonIdiomasPrograma4;
	private DataManager db;
	private BerguedaApp app;
	private Activity berguedaActivity;

	public IdiomaProgramaAlertDialogBuilder(final Context context,
			BerguedaApp app, Activity berguedaActivity) {

		super(context);
		mContext = context;
		// Requires the app to already hold a data manager; both the initial read and every link's
		// write go through this one instance.
		db = app.getDataManager();
		this.berguedaActivity = berguedaActivity;

		View customTitle = View
				.inflate(mContext, R.layout.idiomas_programa_dialog_title, null);
		mTitle = (TextView) customTitle.findViewById(R.id.alertTitle);
		mIcon = (ImageView) customTitle.findViewById(R.id.icon);

		// The current code decides which of the four icons, icon to icon4, is shown, in the order
		// ca, es, fr, en.
		String idioma = db.getLangApp();

		setCustomTitle(customTitle);

		// get layout inflater and inflate views
		View customMessage = View.inflate(mContext,
				R.layout.idiomas_programa_dialog_message, null);
		ImageView img = null;

		if (idioma.equals("ca")) {
			img = (ImageView) customMessage.findViewById(R.id.icon);
		} else if (idioma.equals("es")) {
			img = (ImageView) customMessage.findViewById(R.id.icon2);
		} else if (idioma.equals("fr")) {
			img = (ImageView) customMessage.findViewById(R.id.icon3);
		} else if (idioma.equals("en")) {
			img = (ImageView) customMessage.findViewById(R.id.icon4);
		}
		// Only the icon of the current language is made visible; the other three are left as the
		// layout defines them.
		img.setVisibility(ImageView.VISIBLE);

		buttonIdiomasPrograma = (TextView) customMessage
				.findViewById(R.id.link1);
		buttonIdiomasPrograma
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// The new code is stored before UpdateCategory starts, so the value is
						// already in the database when that activity runs.
						db.setLangApp("ca");
						Intent intent = new Intent(mContext,
								UpdateCategory.class);
						// Flag para saber si es cambio de idioma de la
						// aplicacion
						intent.putExtra("typeLang", true);
						// Flag para abrir la actividad sin animacion
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						// The result comes back to berguedaActivity's onActivityResult with
						// request code 9, not to this dialog; the click does not dismiss the
						// dialog itself.
						berguedaActivity.startActivityForResult(intent, 9);
					}
				});

		buttonIdiomasPrograma2 = (TextView) customMessage
				.findViewById(R.id.link2);
		buttonIdiomasPrograma2
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {

						// Same sequence as the ca link with code es; the other two links differ
						// only in the stored code.
						db.setLangApp("es");

						Intent intent = new Intent(mContext,
								UpdateCategory.class);
						intent.putExtra("typeLang", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						berguedaActivity.startActivityForResult(intent, 9);
					}
				});

		buttonIdiomasPrograma3 = (TextView) customMessage
				.findViewById(R.id.link3);
		buttonIdiomasPrograma3
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						db.setLangApp("fr");
						Intent intent = new Intent(mContext,
								UpdateCategory.class);
						intent.putExtra("typeLang", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						berguedaActivity.startActivityForResult(intent, 9);
					}
				});

		buttonIdiomasPrograma4 = (TextView) customMessage
				.findViewById(R.id.link4);
		buttonIdiomasPrograma4
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						db.setLangApp("en");
						Intent intent = new Intent(mContext,
								UpdateCategory.class);
						intent.putExtra("typeLang", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						berguedaActivity.startActivityForResult(intent, 9);
					}
				});

		setView(customMessage);
	}

	@Override
	public IdiomaProgramaAlertDialogBuilder setTitle(int resId) {
		mTitle.setText(resId);
		return this;
	}

	@Override
	public IdiomaProgramaAlertDialogBuilder setTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public IdiomaProgramaAlertDialogBuilder setIcon(int resId) {
		mIcon.setImageResource(resId);
		return this;
	}

	public IdiomaProgramaAlertDialogBuilder setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

}
