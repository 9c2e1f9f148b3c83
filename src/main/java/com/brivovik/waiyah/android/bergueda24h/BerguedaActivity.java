package com.brivovik.waiyah.android.bergueda24h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import database.DataManager;

import dialogs.ConfiguracionAlertDialogBuilder;
import dialogs.FavLangAlertDialogBuilder;

import java.util.List;

/**
 * Menu de la APP ya que hace referencia al resto de posibles activities donde poder ir.
 *
 */
public class BerguedaActivity extends Activity {

	AlertDialog alert;
	private DataManager db; //Conectar a la database
	private BerguedaApp app; //seteando los datos de la app
	
    private static final String WY_PACKAGE = "com.brivovik.waiyah.android.bergueda24h";
    private static final String ZXING_PACKAGE = "com.google.zxing.client.androidWY";
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = ((BerguedaApp)getApplication());
        // The first call creates the shared DataManager with this activity. It must come before
        // setLang, which reads through the no-argument getter, and that getter is null until this
        // call.
        db = app.getDataManager(this);
        
        app.setLang();
        // The layout is inflated after the locale change, so its strings use the chosen language.
        setContentView(R.layout.main);
        
        LinearLayout button = (LinearLayout) findViewById(R.id.archiveButton);
        button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
        	  createDialog();
          }
        });
    }
    
    /**
     * Se carga con cada inicio de activity el update de las categorias.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The category update starts only when online and not already done. Offline and not yet
        // updated gives a toast instead, and when already updated nothing is shown.
        if (app.getStatusConexion() && !app.isUpdateStatus()) {
	        Intent intent = new Intent(this, UpdateCategory.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 10);
        } else if (!app.isUpdateStatus()) {
        	Toast.makeText(this,getString(R.string.con_internet), Toast.LENGTH_LONG).show();
        }
        // Every return to the menu clears the cached places, map overlays and map centre, so the
        // next list or map screen starts from null.
        app.setListLugares(null);
        app.setListaOverlayLugares(null);
        app.setCentro(null);
    }
    
    /**
     * Cargar Lista de lugares.
     * @param view
     */
    public void cargarLista(View view) {
		if(app.getStatusConexion()){
			// Registers location updates and stores the last known lat/lon in the app before the
			// list opens.
			app.getLocation();
			Intent I = new Intent(BerguedaActivity.this, ListLugares.class);
			startActivity(I);
		}else Toast.makeText(BerguedaActivity.this,getString(R.string.con_internet), Toast.LENGTH_LONG).show();
		
	}
    
    /**
     * Cargar activity del detalle del lugar WY.
     * @param view
     */
    public void cargarDetalle(View view) {
		if(app.getStatusConexion()){
			Intent I = new Intent(BerguedaActivity.this, DetallesLugar.class);
			startActivity(I);
		}else Toast.makeText(BerguedaActivity.this,getString(R.string.con_internet), Toast.LENGTH_LONG).show();
		
	}
    
    /**
     * Cargando Activitys de las categorias.
     * @param view
     */
    public void cargarCategorias(View view) {
		Intent I = new Intent(BerguedaActivity.this, PlaceTypeList.class);
		startActivity(I);
	}
    
    /**
     * Cargar Zxing para leer los QR de Waiyah.
     * @param view
     */
    public void cargarWY(View view) {
    	StartZXing();
	}
    
    /**
     * Cargar Historial de los codigos QR waiyah.
     * @param view
     */
    public void cargarHistorial(View view) {
		Intent I = new Intent(BerguedaActivity.this, Historial.class);
		startActivity(I);
	}
    
    /**
     * Crea dialog para las opciones de preferencias y configuracion de la APP WY.
     */
    private void createDialog() {

    	ConfiguracionAlertDialogBuilder builder = new ConfiguracionAlertDialogBuilder(this, app, this);
		AlertDialog alert = builder.create();
		alert.show();
    	
    }
        
    /**
     * Iniciarlizamos Zxing para leer QR.
     */
    private void StartZXing() {
    
    	// The action name uses the scanner package, but the intent is limited to this app's own
    	// package. Only a scanner activity inside this app can answer it; if there is none, the
    	// catch below shows a toast. Request code 3 is handled in onActivityResult.
    	Intent intentScanZxing = new Intent(ZXING_PACKAGE+".SCAN");
        intentScanZxing.setPackage(WY_PACKAGE);
        intentScanZxing.putExtra("locale", "es");
        intentScanZxing.putExtra("SCAN_MODE", "QR_CODE_MODE");

        try{
            startActivityForResult(intentScanZxing, 3);   
        }catch(ActivityNotFoundException error){
            Toast.makeText(getBaseContext(), "ZXing BarCode app not found!!", Toast.LENGTH_LONG).show();
        }	
    
    }
    
    /**
     * Delegado que resive los parametros de activitys abiertas desde el menu principal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        // Request 9 rebuilds the menu: this instance finishes with no animation, and a fresh one
        // starts with CLEAR_TOP. Its onCreate runs again and calls setLang.
        if (requestCode == 9) {
        	Toast.makeText(this, "OK", Toast.LENGTH_LONG).show();
        	finish();
			Log.v("", "LLEGA AL CLICK");
 			overridePendingTransition(0, 0);
 			Intent I = new Intent(BerguedaActivity.this, BerguedaActivity.class);
 			I.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
 			I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			startActivity(I);
        }
             
     	//Return from WY DataShow
        if (requestCode == 5) {

	        if (resultCode != Activity.RESULT_OK) {
	        	Toast.makeText(this.getBaseContext(),"Error returning from WY data show!!",Toast.LENGTH_LONG).show();
	        }  
   	    }     
        //Volviendo del WY DataShow en modo web
        if (requestCode == 55) {

	        if (resultCode != Activity.RESULT_OK) {
	        	Toast.makeText(this.getBaseContext(),"Error retornant de WY data show!!",Toast.LENGTH_LONG).show();
	        } 
   	    }
        
         // Request 3 is a scan result. Only the raw bytes are read; if the extra is missing,
         // resultBytes stays null.
         if(requestCode == 3) { 
       	  if(resultCode == Activity.RESULT_OK){
			  byte[] resultBytes = null;

			if(intent.hasExtra("SCAN_RESULT_BYTES")){
			    resultBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
			}
			
			// Any NullPointerException in these steps ends in the read-error toast instead of a
			// crash. For example, a null language array fails in getFind or at length.
			try{
					//Insertamos en DB
					db.insertWyOff(resultBytes);
					
					//Obtenemos la firma que esta devolviendo el code WY
					String signature = db.getSignatureByBytes(resultBytes);
	
					//Lenguajes del punto
					String[] lenguajes = db.langsInCode(resultBytes);
					
					//Lenguage que esta dentro de mis lenguajes, si sale una lista
					String lang = getFind(lenguajes);
					
					// A preferred language that the code also contains opens the detail view
					// directly.
					if (lang !=null){
						Intent I = new Intent(BerguedaActivity.this, WyOffActivity.class);
		        		I.putExtra("signature", signature);
		        		I.putExtra("langFind", lang);
		    	        startActivity(I);
					}else {//Solo seleccionar lenguaje cuando hay mas de uno
						// With no preferred match, a single "un" code opens with "un". Every other
						// set goes to the choice dialog, including an empty array or one other
						// code.
						if(lenguajes.length==1 && lenguajes[0].equals("un")){
							
							Intent I = new Intent(BerguedaActivity.this, WyOffActivity.class);
			        		I.putExtra("signature", signature);
			        		I.putExtra("langFind", "un");
			    	        startActivity(I);
						
						}else{
							
							FavLangAlertDialogBuilder builder = new FavLangAlertDialogBuilder(this, lenguajes,signature); 
			    			alert = builder.create();                    
			    			alert.show();
						}

					}
			}catch (NullPointerException e){
            	 Toast.makeText(this, "Error de lectura, solo descodifica WaiYah.", Toast.LENGTH_LONG).show();
              }
       	  }

        }
    }

	/**
	 * Buscando en los lenguajes si existe uno coincidente con la lista que se aporta
	 * @param lenguajes - lenguajes del codigo QR
	 * @return codigo del lenguaje si existe, null en caso de ningun coincidente.
	 */
	private String getFind(String[] lenguajes) {
		
		// The outer loop runs over preferences, so preference order decides, not the order in the
		// code. Preferred [ca, en] and code [en, ca] gives "ca".
		List<String> lenguajesPreferidos = app.getLenguagesPreferidos();
		for(String langPreferido:lenguajesPreferidos){
			for(String lang:lenguajes){
				if(langPreferido.equals(lang)){
					Log.v("Primer lenguaje encontrado favorito:",lang);
					return lang;
				}
			}
		}
		return null;
	}
}
