/*
 * Loading screen that builds or refreshes the stored place-type categories on a background task.
 * It then finishes with result code 9 when typeLang is true and 10 otherwise. Back presses are
 * ignored while it runs.
 */
package com.brivovik.waiyah.android.bergueda24h;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import database.DataManager;

public class UpdateCategory extends Activity{
	BerguedaApp app;
	DataManager db;  
	Boolean typeLang;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app =(BerguedaApp) getApplication();
		app.setLang();
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.loadview);
		try{
			// Missing extras cause a NullPointerException, which falls back to false.
			typeLang = getIntent().getExtras().getBoolean("typeLang");
		}catch(NullPointerException e){
			typeLang=false;
		}
		 db = app.getDataManager(UpdateCategory.this);	
		 new updateCats().execute();
	}
	@Override
	public void onBackPressed() {
	}
	private class updateCats extends AsyncTask <Void, Void ,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(typeLang){
				db.insertPlaceTypeBd();
			}
			else{
				// With typeLang false, categories are inserted only when no root-level ("0") type
				// exists; otherwise the existing ones are updated.
				if((db.getPlaceTypesByDepende("0")).size()==0){
					db.insertPlaceTypeBd();
				}else{
					db.upDatePlaceType();
				}
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(typeLang){
				setResult(9);
			}
			else{
				setResult(10);
			}
			finish();
		}
		@Override
		protected void onPreExecute() {
		}
		
	}
}
