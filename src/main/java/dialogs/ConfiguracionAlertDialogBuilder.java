/*
 * Builds the settings dialog from a custom title layout and a message layout that holds four
 * links. The first, second and fourth links each start an activity through the given context. The
 * third opens a nested language-selection dialog and passes on the app and activity it needs.
 * Because setCustomTitle replaces the builder's own title, the setTitle and setIcon overrides
 * write into the inflated title views instead.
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
import com.brivovik.waiyah.android.bergueda24h.IdiomasPreferidos;
import com.brivovik.waiyah.android.bergueda24h.OtrosConfiguration;
import com.brivovik.waiyah.android.bergueda24h.PreferencesPlaceTypeList;
import com.brivovik.waiyah.android.bergueda24h.R;

public class ConfiguracionAlertDialogBuilder extends AlertDialog.Builder {
	private final Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView buttonPreferencesPlaceList;
	private TextView buttonIdiomasPreferidos;
	private TextView buttonIdiomaProgramaAlert;
	private TextView buttonOtrosConfiguracion;

	/**
	 * The app and activity are used only by the third link. They are handed to
	 * IdiomaProgramaAlertDialogBuilder, which reads the data manager from the app and starts
	 * activities from that activity.
	 */
	public ConfiguracionAlertDialogBuilder(final Context context,
			final BerguedaApp app, final Activity berguedaActivity) {
		super(context);
		mContext = context;

		View customTitle = View.inflate(mContext, R.layout.configuracion_dialog_title, null);
		mTitle = (TextView) customTitle.findViewById(R.id.alertTitle);

		mIcon = (ImageView) customTitle.findViewById(R.id.icon);

		setCustomTitle(customTitle);

		View customMessage = View.inflate(mContext,
				R.layout.configuracion_dialog_message, null);

		buttonPreferencesPlaceList = (TextView) customMessage.findViewById(R.id.link1);
		buttonPreferencesPlaceList.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Starts the activity from the dialog's context, not from berguedaActivity, so no
				// result comes back to a caller.
				Intent I = new Intent(mContext, PreferencesPlaceTypeList.class);
				mContext.startActivity(I);
			}
		});
		buttonIdiomasPreferidos = (TextView) customMessage.findViewById(R.id.link2);
		buttonIdiomasPreferidos.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent I = new Intent(mContext, IdiomasPreferidos.class);
				mContext.startActivity(I);
			}
		});
		// This link opens a second dialog on top of the settings dialog; the settings dialog is
		// not dismissed first.
		buttonIdiomaProgramaAlert = (TextView) customMessage.findViewById(R.id.link3);
		buttonIdiomaProgramaAlert.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				IdiomaProgramaAlertDialogBuilder builder = new IdiomaProgramaAlertDialogBuilder(
						mContext, app, berguedaActivity);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		buttonOtrosConfiguracion = (TextView) customMessage.findViewById(R.id.link4);
		buttonOtrosConfiguracion.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent I = new Intent(mContext, OtrosConfiguration.class);
				mContext.startActivity(I);
			}
		});

		setView(customMessage);
	}

	/**
	 * These overrides target the inflated title views. Calling the superclass would set a title
	 * that the custom title view hides.
	 */
	@Override
	public ConfiguracionAlertDialogBuilder setTitle(int resId) {
		mTitle.setText(resId);
		return this;
	}

	@Override
	public ConfiguracionAlertDialogBuilder setTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public ConfiguracionAlertDialogBuilder setIcon(int resId) {
		mIcon.setImageResource(resId);
		return this;
	}

	public ConfiguracionAlertDialogBuilder setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

}
