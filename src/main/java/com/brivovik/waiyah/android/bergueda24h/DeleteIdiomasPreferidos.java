/*
 * Lists the languages read from the database and lets the user mark some for deletion. Each row's
 * state is kept by the adapter, which returns one Boolean per row. When the confirm button is
 * pressed, that list goes to db.deleteLanguage and the screen closes without a transition. Back
 * closes it the same way but deletes nothing.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.DeleteIdiomasPreferidosListAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.Language;

public class DeleteIdiomasPreferidos extends Activity {
	
	private BerguedaApp app;
	private DataManager db;
	ListView lv;
	List<Language> datos = new ArrayList<Language>();
	DeleteIdiomasPreferidosListAdapter adapter = null;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app = ((BerguedaApp)getApplication());
        // The stored app language is applied before setContentView, so the layout is inflated with
        // that locale's strings.
        app.setLang();
        this.setContentView(R.layout.list_idiomas);
        
        db = app.getDataManager(this);
        
        LinearLayout buttonDelete = (LinearLayout) findViewById(R.id.menuButtonDeleteConfirm); 
        buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteIdiomas();
	        	finish();
	  			overridePendingTransition(0, 0);
			}
		});        	
        
        lv = (ListView)findViewById(R.id.listIdiomasPref);
        lv.setCacheColorHint(Color.TRANSPARENT); 
        
        // refresh() sets its adapter on lv, so it must run after lv is found.
        refresh();
	
	}
	
	/***
	 * Se cambia el adapter y el listado de idiomas.
	 */
	private void refresh() {
		datos = db.getAllLanguagesSQL();
		adapter = new DeleteIdiomasPreferidosListAdapter(this, datos);
		lv.setAdapter(adapter);
	}
	
	/**
	 * Eliminamos los idiomas seleccionados.
	 */
	private void deleteIdiomas() {
		// adapter is assigned by refresh() in onCreate before any click can arrive, so it is set
		// here.
		List<Boolean> lista = adapter.getList();
		db.deleteLanguage(lista);
	}
	
	@Override
	public void onBackPressed() {
		// Same exit as the confirm button but with no deletion, and overridePendingTransition(0,
		// 0) drops the closing animation.
		finish();
		overridePendingTransition(0, 0);
	}
}
