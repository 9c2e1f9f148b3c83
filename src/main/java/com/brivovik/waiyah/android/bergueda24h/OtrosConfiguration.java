/*
 * Settings screen that fills a list with three search options, each a title and subtitle string
 * pair passed to ConfigurationBusquedasAdapter. The list is built in onResume, so it is recreated
 * each time the screen becomes visible.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.ConfigurationBusquedasAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import database.DataManager;

import java.util.ArrayList;
import java.util.List;

public class OtrosConfiguration extends Activity {

	/**
	 * Bounds for the search radius and for the result count; only the result bounds are public.
	 */
	private static final int DEFAULT_MIN_RADIO = 1;
	private static final int DEFAULT_MAX_RADIO = 200;
	public static final int DEFAULT_MIN_RESULTADOS = 1;
	public static final int DEFAULT_MAX_RESULTADOS = 999;
	private DataManager db;
	Bundle extras;
	private BerguedaApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BerguedaApp) getApplication();
		app.setLang();
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.otros_configuracion);
			db = app.getDataManager(OtrosConfiguration.this);
		extras = getIntent().getExtras();
	}
	@Override
		public void onResume() {
			super.onResume();
			//Lleno update del lv
			
			List<List<String>> datos = new ArrayList<List<String>>();
			//Lista de datos y subtitulos
			List<String> maxLug = new ArrayList<String>();
			maxLug.add(getResources().getString(R.string.tituloMaxLug));
			maxLug.add(getResources().getString(R.string.subTituloMaxLug));
			List<String> radioBus = new ArrayList<String>();
			radioBus.add(getResources().getString(R.string.tituloRadioBuquedas));
			radioBus.add(getResources().getString(R.string.subTituloRadioBuquedas));
			List<String> radioGlobal = new ArrayList<String>();
			radioGlobal.add(getResources().getString(R.string.tituloGlobal));
			radioGlobal.add(getResources().getString(R.string.subTituloGlobal));
			// Rows appear in the order they are added here: maximum places, then global radius,
			// then search radius.
			datos.add(maxLug);
			datos.add(radioGlobal);
			datos.add(radioBus);
			ListView lvBusquedas = (ListView)findViewById(R.id.lvConfigBusqueda);
			ConfigurationBusquedasAdapter<List<String>> adapterBuquedas = new ConfigurationBusquedasAdapter<List<String>>(this, datos, 0);
			lvBusquedas.setAdapter(adapterBuquedas);
			lvBusquedas.setCacheColorHint(Color.TRANSPARENT);
	}
	
    
}
