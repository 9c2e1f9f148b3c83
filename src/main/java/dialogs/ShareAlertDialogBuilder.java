/*
 * Builds an alert dialog for sharing a place on Facebook or Twitter. The constructor collects the
 * place's address-like field values into two description strings, inflates a custom title view and
 * a message view, and attaches click handlers to two text views in the message. The Facebook
 * handler restores a stored access token from the DataManager. If the session is not valid it logs
 * in; otherwise it opens a stream.publish dialog. The Twitter handler sends plain text to
 * installed activities whose class name contains "twitter". The title and icon setters write into
 * the inflated title views.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;

import database.DataManager;

import java.util.List;

import modelos.FieldData;
import modelos.ImagePlaceData;

/**
 * Extends AlertDialog.Builder so callers can still chain builder calls and create the dialog,
 * while title and body come from custom layouts.
 */
public class ShareAlertDialogBuilder extends AlertDialog.Builder {

	private final Context mContext;

	private TextView mTitle;

	private ImageView mIcon;
	private TextView buttonFacebook;
	private TextView buttonTwitter;
	/**
	 * These start as empty strings so that the constructor's concatenations and the share texts
	 * never contain "null" for them.
	 */
	private String nombre = "";
	private String latitude = "";
	private String longitude = "";
	private String description = "";
	private String descriptionTwitter = "";
	/**
	 * Only the first entry is read, and only when the list is non-empty.
	 */
	private final List<ImagePlaceData> imagenesList;
	private String idPD = "";
	/**
	 * Activity handed to the Facebook login and publish dialogs.
	 */
	private final Activity last;
	private BerguedaApp app;
	private DataManager db;
	

	/**
	 * Requires non-null app and lista, because app.getDataManager() is called and lista is
	 * iterated right away.
	 */
	public ShareAlertDialogBuilder(final Context context, final BerguedaApp app, 
			final Activity last, final String _latitude, final String _longitude , final String _nombre, final List<FieldData> lista, final List<ImagePlaceData> imagenesList, final String idPlaceData) {
		
		super(context);
		this.mContext = context;
		this.last= last;
		this.app = app;
		this.db = app.getDataManager();
		nombre=_nombre;
		latitude=_latitude;
		longitude=_longitude;
		this.imagenesList=imagenesList;
		this.idPD = idPlaceData;
		for (FieldData fieldData : lista){
			Log.v("LABEL", fieldData.getLabel()); 
			
			// Labels are matched exactly in four languages; each matching value is appended in
			// list order. For example, Address "C/ Major 1" then Town "Berga" give description "C/
			// Major 1 - Berga - " and descriptionTwitter "C/ Major 1 \n Berga \n ", trailing
			// separators included.
			if (fieldData.getLabel().equals("Dirección postal")|| fieldData.getLabel().equals("Municipio") ||  fieldData.getLabel().equals("Código Postal") ||fieldData.getLabel().equals("Teléfono(s)") || fieldData.getLabel().equals("Web(s)") 
					|| fieldData.getLabel().equals("Address")|| fieldData.getLabel().equals("Town")||  fieldData.getLabel().equals("Zip Code") ||fieldData.getLabel().equals("Phone(s)") || fieldData.getLabel().equals("Web(s)") 
					|| fieldData.getLabel().equals("Adreça postal")|| fieldData.getLabel().equals("Municipi")|| fieldData.getLabel().equals("Codi Postal") || fieldData.getLabel().equals("Telèfon(s)") || fieldData.getLabel().equals("Web(s)") 
					|| fieldData.getLabel().equals("Addresse")|| fieldData.getLabel().equals("Municipalité")||  fieldData.getLabel().equals("Code Postal") ||fieldData.getLabel().equals("Téléphone(s)") || fieldData.getLabel().equals("Web(s)") ) {
				description=description+ fieldData.getValue()+ " - ";
				descriptionTwitter=descriptionTwitter+ fieldData.getValue()+ " \n ";
			}
			
		}
		// mTitle and mIcon are assigned here, so the setTitle and setIcon overrides only work once
		// this constructor has run.
		final View customTitle = View.inflate(mContext, R.layout.share_dialog_title, null);
		mTitle = (TextView) customTitle.findViewById(R.id.alertTitleShare);
		mIcon = (ImageView) customTitle.findViewById(R.id.iconShare);
		this.setCustomTitle(customTitle);


		final View customMessage = View.inflate(mContext, R.layout.share_dialog_message, null);

		
		buttonFacebook = (TextView) customMessage.findViewById(R.id.link1);
		buttonFacebook.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A new Facebook object is made on every click; the session state comes only from
				// the token read from the database.
				final Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		        String access_token = db.getFacebookAccesToken();
		        long expires = 0;
		        
		        // Si ya hemos hecho login antes...
				if (!"".equals(access_token)) {
					facebook.setAccessToken(access_token);
				}
				if (expires != 0) {
					facebook.setAccessExpires(expires);
				}
				
				// Si la sesión no es válida, hacemos login
				if (!facebook.isSessionValid()) {
					// When the session is invalid this click only logs in. Publishing needs a
					// later click, after the saved token makes the session valid.
					facebook.authorize(last, new String[] {}, new Facebook.DialogListener() {
						@Override
						public void onComplete(Bundle values) {							
							// Saving the token lets the next click restore it and reach the
							// publish branch.
							db.setFacebookAccesToken(facebook.getAccessToken());
						}
						@Override
						public void onFacebookError(FacebookError e) {}
						@Override
						public void onError(DialogError e) {}
						@Override
						public void onCancel() {}
					});
				} else {
					String img;
					// With at least one image, the picture URL is built from idPD and the first
					// image's file name; otherwise a fixed icon URL is used.
					if (imagenesList.size() > 0 ) {
						img="http://images.example/images/uploads/10/"+idPD+"/resized/"+ imagenesList.get(0).getUrl();	
						Log.v("IMAGEN URL", "IMAGEN"+ img);
						
					}else {
						img ="http://www.maker.example/images/M_images/icon.png";	

					}
					
					 	Bundle parameters = new Bundle();
			            parameters.putString("message", nombre);
			            // The attachment is JSON built by string concatenation, with the name, the
			            // caption "latitude - longitude", the address description, a link and one
			            // image media entry.
			            parameters.putString("attachment", 
			            		"{"+
			            		"\"name\":" + "\"" + nombre    + "\"" + "," +
			            		"\"caption\":" + "\"" + latitude + " - " + longitude + "\"" + "," +
			            		"\"description\":" + "\"" + description + "\"" + "," +
			            		"\"href\":" + "\"" + "http://www.maker.example/portfolio-nuestros-trabajos/bergueda-24-horas.html" + "\"" + "," +
			            		"\"media\":"  +"["  +
		            			"{" + 
			            		"\"type\":" + "\"" + "image" + "\""  + "," +
		            			"\"src\":" +"\"" + img + "\""      + "," +
			            		"\"href\":" +"\"" + "http://www.maker.example/portfolio-nuestros-trabajos/bergueda-24-horas.html" + "\""        +
			            		"}"+
			            		"]"+
			            		"}" );
			             
			            // The listener methods are empty, so the outcome of the publish dialog is
			            // not acted on.
			            facebook.dialog(last, "stream.publish", parameters, new Facebook.DialogListener() {
							@Override
							public void onComplete(Bundle values) {
								
							}
							@Override
							public void onFacebookError(FacebookError e) {
								
							}
							@Override
							public void onError(DialogError e) {
								
							}
							@Override
							public void onCancel() {}
						});
				}
			}
		});
		
		buttonTwitter = (TextView) customMessage.findViewById(R.id.link2);
		buttonTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent shareIntent = new Intent( Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The text is the name, then the coordinates, then the newline-separated address
				// values, each on its own line.
				shareIntent.putExtra(Intent.EXTRA_TEXT, nombre + "\n"+ latitude + " - " + longitude + "\n" + descriptionTwitter); 

					 // Obtiene el Administrador de paquetes
					
		            final PackageManager  pm = v.getContext().getPackageManager();

		            // Obtiene las actividades que pueden recibir el intent
		            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
				 boolean twittFind =false;
		         
		            // Busca las actividades cuyo nombre de clase contiene "twitter"
		            for (final ResolveInfo app : activityList) {
		                // The substring test is case-sensitive and the loop does not stop at the
		                // first match. Every matching activity is started with the same intent.
		                if (app.activityInfo.name.contains("twitter")) {
		                     twittFind =true;
		                    final ActivityInfo activity = app.activityInfo;
		                    // Inicia el intent con el nombre de la clase completo
		                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		                    // The category, flags and component are set on the shared intent, so
		                    // later matches reuse it with the component replaced.
		                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                    shareIntent.setComponent(name);
		                    
		                    v.getContext().startActivity(shareIntent);
		                }
		            }
		            
		            // Avisa si no se ha encontrado la app de Twitter
		            if(twittFind == false){
		            	
	                    // Shown only when no activity name matched.
	                    Toast.makeText(mContext, "Necesitas instalar la App de Twitter para publicar." , Toast.LENGTH_SHORT).show();
	                    
	               	}
		            
		            
				}
			});
		
		// The message view holding both share links becomes the dialog body.
		this.setView(customMessage);
	}

	/**
	 * Set the title using the given resource id.
	 */
	@Override
	public ShareAlertDialogBuilder setTitle(final int titleId) {
		// Writes into the custom title view instead of the builder's default title and returns
		// this for chaining.
		mTitle.setText(titleId);
		return this;
	}

	/**
	 * Set the title using the given String.
	 */
	@Override
	public ShareAlertDialogBuilder setTitle(final CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	/**
	 * Set the title icon using the given resource id.
	 */
	@Override
	public ShareAlertDialogBuilder setIcon(final int resId) {
		// Sets the image on the custom title's icon view rather than on the default dialog icon.
		mIcon.setImageResource(resId);
		return this;
	}

	/**
	 * Set the title icon using the given drawable.
	 */
	@Override
	public ShareAlertDialogBuilder setIcon(final Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}
	
}
