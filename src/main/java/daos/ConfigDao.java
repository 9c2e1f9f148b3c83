/*
 * Reads and writes single settings stored as rows keyed by the "dato" column: the result cap,
 * search radius, global radius and app language in ConfigTable, and a Facebook token in
 * ShareDataTable. Each getter queries one value column, reads the first matching row, closes the
 * cursor, and returns 0 or "" when no row exists. Each setter only updates an existing row, so a
 * key whose row was never inserted is still absent after a set.
 */
package daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import database.Dao;
import database.DataManager;

import java.util.List;

public class ConfigDao implements Dao<String>{
	
	
	private SQLiteDatabase db;
	private DataManager dataManager;

	
	public ConfigDao(SQLiteDatabase db, DataManager dataManager) {
		this.db = db;
		this.dataManager = dataManager;
	}

	/**
	 * Lookup by id is not supported here; it always returns null.
	 */
	@Override
	public String get(long id) {
		return null;
		
	}

	@Override
	public List<String> getAll() {
		return null;
	}
	
	public int getValueMaxLugares(){
        String[] campos = new String[] {"value"};
        String[] args = new String[] {"maxLugares"};
        
        // Only the first row is read if several rows share the key.
        Cursor c = db.query("ConfigTable", campos, "dato=?", args, null, null, null);
		int i = 0;
        if (c.moveToFirst()) {
        	// Logs the value, then reads it again for the result.
        	Log.v("VALOR", "DATA"+c.getInt(c.getColumnIndex("value")));
        	i = c.getInt(c.getColumnIndex("value"));
        }
        c.close();
		return i;
	}
	
	/**
	 * Takes a string although the getter returns an int; it writes the same "value" column that
	 * the getter reads with getInt.
	 */
	public void setValueMaxLugares(String value) {
	    String where = "dato=?";
	    String[] whereArgs = new String[] {
	       "maxLugares"
	    };

	    ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("value", value);
        
	    // The count of changed rows is ignored, so a missing maxLugares row leaves the call
	    // without effect or error.
	    db.update("ConfigTable", dataToInsert, where, whereArgs);
	}
	
	public int getValueRadioBusqueda(){
        String[] campos = new String[] {"value"};
        String[] args = new String[] {"radioBusqueda"};
        
        Cursor c = db.query("ConfigTable", campos, "dato=?", args, null, null, null);
        int r = 0;
        if (c.moveToFirst()) {
        	r = c.getInt(c.getColumnIndex("value"));
        }
        c.close();
		return r;
	}

	public void setValueRadioBusqueda(String value) {
	    String where = "dato=?";
	    String[] whereArgs = new String[] {
	       "radioBusqueda"
	    };

	    ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("value", value);
        
	    db.update("ConfigTable", dataToInsert, where, whereArgs);
	}

	public int getValueRadioGlobal(){
        String[] campos = new String[] {"value"};
        String[] args = new String[] {"radioGlobal"};
        
        Cursor c = db.query("ConfigTable", campos, "dato=?", args, null, null, null);
        int r = 0;
        if (c.moveToFirst()) {
        	r = c.getInt(c.getColumnIndex("value"));
        }
        c.close();
		return r;
	}
	
	/**
	 * Unlike the other two numeric setters, this one takes an int.
	 */
	public void setValueRadioGlobal(int value) {
	    String where = "dato=?";
	    String[] whereArgs = new String[] {
	       "radioGlobal"
	    };

	    ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("value", value);
        
	    db.update("ConfigTable", dataToInsert, where, whereArgs);
	}
	
	public String getFacebookAccesToken(){
        String[] campos = new String[] {"value"};
        String[] args = new String[] {"faceToken"};
        
        // Kept in ShareDataTable, not ConfigTable, under the key faceToken.
        Cursor c = db.query("ShareDataTable", campos, "dato=?", args, null, null, null);
        String faceToken = "";
        if (c.moveToFirst()) {
        	faceToken = c.getString(c.getColumnIndex("value"));
        }
        c.close();
		return faceToken;
	}
	
	public void setFacebookAccesToken(String value) {
	    String where = "dato=?";
	    String[] whereArgs = new String[] {
	       "faceToken"
	    };

	    ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("value", value);
        
	    db.update("ShareDataTable", dataToInsert, where, whereArgs);
	}
	
	public String getLangApp(){
        // The language lives in value_text, a separate column from the "value" column used by the
        // numeric settings.
        String[] campos = new String[] {"value_text"};
        String[] args = new String[] {"langApp"};
        
        Cursor c = db.query("ConfigTable", campos, "dato=?", args, null, null, null);
        // Returns "" when no langApp row exists.
        String langApp = "";
        if (c.moveToFirst()) {
        	langApp = c.getString(c.getColumnIndex("value_text"));
        }
        c.close();
		return langApp;
	}
	
	public void setLangApp(String value) {
	    String where = "dato=?";
	    String[] whereArgs = new String[] {
	       "langApp"
	    };

	    ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("value_text", value);
        
	    db.update("ConfigTable", dataToInsert, where, whereArgs);
	}
	
	

}
