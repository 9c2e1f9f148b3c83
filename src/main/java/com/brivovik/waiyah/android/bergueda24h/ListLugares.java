/*
 * Loads a list of WyPunto places on a background task and shows them with DetallesListAdapter,
 * with a modal progress dialog up in the meantime. cargarLugares takes the place-type ids and
 * coordinates from the intent extras, falling back to DataManager's getAllStatusOk. If BerguedaApp
 * already holds a cached list, that list is reused; otherwise the task queries getAround and
 * caches the result. An empty result closes the screen with a toast. The map button forwards the
 * current idPlaceTypes to MapaLugares.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.DetallesListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import database.DataManager;

import java.util.List;

import mapViews.MapaLugares;

import modelos.WyPunto;

public class ListLugares extends Activity {

	private DataManager db;
	List<WyPunto> datos;
	/**
	 * These start as empty strings: lat and lon are filled from the app's location, and
	 * idPlaceTypes by the loading task.
	 */
	String idPlaceTypes="", lat="", lon="";
	Bundle extras;
	ListView lv;
	private BerguedaApp app;
	AlertDialog mProgressDialog=null;
	View progressView;

	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			app =(BerguedaApp) getApplication();
			app.setLang();
			requestWindowFeature(Window.FEATURE_PROGRESS);
			setContentView(R.layout.list);

			LinearLayout button = (LinearLayout)findViewById(R.id.menuButtonMap);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent I = new Intent(ListLugares.this, MapaLugares.class);
					// idPlaceTypes is set by the loading task, so a tap before the task has set it
					// sends the empty string.
					I.putExtra("idPlaceTypes", idPlaceTypes);
					startActivity(I);
				}
			});
			
			//Carga objeto (BD) de comunicación con SQLite
			db = app.getDataManager(ListLugares.this);
			
			//Obtiene la localización actual
			try{
				// A NullPointerException here is caught, and lat and lon keep their previous
				// values.
				lat = app.getLat();
				lon = app.getLon();
			}
			catch(NullPointerException e){
				//no podran saber datos alrededor por que no tenemos la localizacion
			}
			extras = getIntent().getExtras();
			
			lv = (ListView) findViewById(R.id.listAlrededor);
			lv.setCacheColorHint(Color.TRANSPARENT);
			
			new cargarLugares().execute();
			 

		}
	 
	 
	 
@Override
	public void onResume() {
	
		super.onResume();
		//Limpia estos datos
		app.setPlaceData(null);
		app.setPtImagesActual(null);
		app.setBooleanRouteTrue();
		app.setDistance(null);
		app.setDuration(null);
		app.setRuta(null);
		app.setCentro(null);
	}

@Override
public void onDestroy(){
	
    Cleanup();
	super.onDestroy();
	// Dismisses a progress dialog that is still showing, so its window is not left attached to the
	// destroyed activity.
	if(null!=mProgressDialog){
		mProgressDialog.dismiss();
	 }
}
@Override
public void onBackPressed() {
	Cleanup();
    super.onBackPressed();
    mProgressDialog=null;
    Log.v("Cancelado", "Cancelado");
    finish();
}
private void makeToast(){
	Toast.makeText(ListLugares.this, getString(R.string.no_placedata), Toast.LENGTH_LONG).show();
}

private class cargarLugares extends AsyncTask <Void, List<WyPunto>, Void> {
	
	@Override
	protected Void doInBackground(Void... arg0) {
		if (extras != null) {
			Log.v("no", "extras=null");
			// An idCategoria extra sets the type ids. If both lat and lon extras are present, they
			// replace it with getAllStatusOk and use those coordinates instead of the app's
			// location.
			if (extras.getString("idCategoria") != null) {
				idPlaceTypes = extras.getString("idCategoria");
				Log.v("idPlaceTypes", idPlaceTypes);
			}
			if (extras.getString("lat") != null
					&& extras.getString("lon") != null) {

				idPlaceTypes = db.getAllStatusOk();
				lat = extras.getString("lat");
				lon = extras.getString("lon");

			}

		} else {

			idPlaceTypes = db.getAllStatusOk();
			Log.v("idPlaceTypes", idPlaceTypes);

		}
		Log.v("DATA TO GET AROUND", "Lat[" + lat + "] - Lon[" + lon + "] - IdPlaceTypes[" + idPlaceTypes + "]");
				// A cached list is used whatever the values of idPlaceTypes, lat or lon.
				// PlaceTypeList.onResume sets the cache back to null, which forces a new getAround
				// query.
				if(app.getListLugares()!=null){
					datos = app.getListLugares();
				}else{
					datos = db.getAround(idPlaceTypes, lat, lon);
					app.setListLugares(datos);
				}

				
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		  
		lv.setAdapter(new DetallesListAdapter(ListLugares.this, datos,
				lat, lon));
		lv.setDividerHeight(0);
		  // Nothing was found, so the screen closes and a toast tells the user.
		  if(datos.size()==0){
			   finish();
			   makeToast();
		   }
		   if(null!=mProgressDialog){
		   	mProgressDialog.dismiss();
		   	mProgressDialog = null;
		   	
		   }
		   	
	};
	
	 @Override
	    protected void onPreExecute() {
	        //Start Progress Dialog (Message)
		 AlertDialog.Builder builder=new AlertDialog.Builder(ListLugares.this);
		 progressView=LayoutInflater.from(ListLugares.this).inflate(R.layout.progress_layout, null);
		 builder.setView(progressView);
		 mProgressDialog=builder.create();
		 //Para que no se vean los bordes blancos iniciales de la View
		 mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		 mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 mProgressDialog.setCanceledOnTouchOutside(false);
		 // Backing out of the dialog cancels it, which finishes the activity; touches outside the
		 // dialog are ignored.
		 mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
				mProgressDialog.dismiss();
				mProgressDialog = null;	              
			}
		});
		
		 mProgressDialog.show();
	    	}
	

	};
/**
 * Asks the VM to run garbage collection; it is called from onBackPressed and onDestroy.
 */
private void Cleanup() {
	 System.gc();
     Runtime.getRuntime().gc();

}
};
