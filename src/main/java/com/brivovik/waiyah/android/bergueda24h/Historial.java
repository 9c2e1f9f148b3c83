/*
 * Lists the history entries stored in the local database. onCreate binds the layout and the
 * database. onResume reloads every WyOff row and sets a fresh adapter each time the screen returns
 * to the front, so places opened by signature in the meantime appear.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.HistorialListAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import database.DataManager;

import java.util.List;

import modelos.WyOff;

public class Historial extends Activity {
	ListView lv;
	private DataManager db;
	private BerguedaApp app;
	public void onResume(){
		super.onResume();
		List<WyOff> datos = db.getAllWyOff();
		
		lv.setAdapter(new HistorialListAdapter(this,app, datos));
		Log.v("On resume", "entrado");
	}
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app = (BerguedaApp)getApplication();
        app.setLang();

		//setando el layout de hemeroteca
	    setContentView(R.layout.list_hemeroteca);
	    
	    db=app.getDataManager(Historial.this);
	    
    	lv = (ListView)findViewById(R.id.listHemeroteca);	
	    lv.setCacheColorHint(Color.TRANSPARENT);
		
    }
	
}
