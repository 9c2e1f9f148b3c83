/*
 * Category preferences screen: takes the place types returned by DataManager.getAllFills and shows
 * them in a ListView through PreferencesCategoriasListAdapter.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.PreferencesCategoriasListAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import database.DataManager;

import java.util.List;

import modelos.PlaceType;

public class PreferencesPlaceTypeList extends Activity {
	
	private DataManager db;
	
	static final String KEY_ITEM = "WYresponse ";
	static final String KEY_ID = "WYPlaceTypes";
	static final String KEY_NAME = "WYPlaceType";
	static String URL = ""; 

	private String idPlaceType;
	private BerguedaApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app =(BerguedaApp) getApplication();
		app.setLang();
		setContentView(R.layout.preferences_categorias);

		//Crea el objeto de comunicacion con la base de datos SQLite
		db = app.getDataManager(PreferencesPlaceTypeList.this);
		ListView lv = (ListView)findViewById(R.id.listPreferencesCategorias);
		lv.setCacheColorHint(Color.TRANSPARENT);
		
		// The list is read once in onCreate, so data stored elsewhere appears only when the
		// activity is created again.
		List<PlaceType> datos = db.getAllFills();
		lv.setAdapter(
				new PreferencesCategoriasListAdapter(this, datos));
			
	}
	
}
