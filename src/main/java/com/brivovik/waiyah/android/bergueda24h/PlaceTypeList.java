package com.brivovik.waiyah.android.bergueda24h;

import adapters.CategoriasListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import database.DataManager;

import java.util.List;

import modelos.PlaceType;

/**
 * Shows the child categories of a parent; without extras the parent is the root "0". When there is
 * exactly one child or none, it opens ListLugares directly, but only if there is a connection.
 */
public class PlaceTypeList extends Activity {
	
	private DataManager db;
	static final String KEY_ITEM = "WYresponse ";
	static final String KEY_ID = "WYPlaceTypes";
	static final String KEY_NAME = "WYPlaceType";
	static String URL = ""; 

	private String idPlaceType;
	private BerguedaApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets the slide transition before the activity is created.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onCreate(savedInstanceState);
		app =(BerguedaApp) getApplication();
		app.setLang();
		setContentView(R.layout.categorias);
		

		db = app.getDataManager(PlaceTypeList.this);
		
		ListView lv = (ListView)findViewById(R.id.listCategorias);
		lv.setCacheColorHint(Color.TRANSPARENT);
		
		//Bundle que recibimos con la categoria padre
		Bundle extras = getIntent().getExtras();
		// Without extras the root "0" is used, and the section header text is left as it is.
		if(extras == null) {
			idPlaceType = "0";
		} else {
			idPlaceType = extras.getString("idCategoria");
			PlaceType categoriaPadre = db.getPlaceTypeById(idPlaceType);
			TextView textoCategoria = (TextView)findViewById(R.id.txt_section);
			textoCategoria.setText(categoriaPadre.getNombre());
		}

		//Cuando mostramos categorias llamamos a la funcion db.getPlaceTypesByDepende
		List<PlaceType> datos = db.getPlaceTypesByDepende(idPlaceType);
		
		//Si se encuentran datos conocidos para un padre (idPlaceType)
		if(datos.size()>0){
			//Lleno el lv
			lv.setAdapter(
					new CategoriasListAdapter(this, datos));
			//debo comprobar si hay 1 solo para saltar a ListLugares directamente
				if(datos.size()==1){
					// With only one child, that child's id replaces the parent's, so ListLugares
					// searches the child.
					idPlaceType=datos.get(0).getId();
				//una sola categoria 			
					if(app.getStatusConexion()){
						//llamada a getLocation para saber si se obtiene o no la posicion
						app.getLocation();
						//busqueda en BG del servicio			
						Intent i = new Intent(PlaceTypeList.this, ListLugares.class);
						i.putExtra("idCategoria", idPlaceType);
						startActivity(i);
						//cerrar el activity actual
						this.finish();
						
					}
					else{
						Toast.makeText(PlaceTypeList.this, getString(R.string.con_internet), Toast.LENGTH_LONG).show();
					}	   	    
				}
		} else {
				//cerrar el activity actual
				if(app.getStatusConexion()){
					app.getLocation();
					//Obtenemos @ Bundle y sacamos las ID (sin extras queda la raiz "0")
					if (extras != null) idPlaceType = extras.getString("idCategoria");
					Log.v("idCategoriaNew", idPlaceType);
					//busqueda en BG del servicio			
					Intent i = new Intent(PlaceTypeList.this, ListLugares.class);
					i.putExtra("idCategoria", idPlaceType);
					startActivity(i);
					//cerrar el activity actual
					this.finish();
					
				}
				else{
					// Without a connection an empty category has nothing to show, so the screen
					// closes.
					Toast.makeText(PlaceTypeList.this, getString(R.string.con_internet), Toast.LENGTH_LONG).show();
					finish();
				}	
		}
	}

@Override
public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
}
@Override
	public void onResume() {
		super.onResume();
		//Limpia estos datos
		app.setListLugares(null);
		app.setListaOverlayLugares(null);
	}
}
