/*
 * Keeps the user's ordered list of languages in LanguageTable, where each row holds a code, a name
 * and an orden position. Reads return rows sorted by orden. Additions append at a position equal
 * to the row count. Deletions remove rows by position and then renumber the rest 0..n-1, matching
 * them by code.
 */
package daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.Dao;
import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.Language;

public class LanguageDao implements Dao<Language> {

	private SQLiteDatabase db;
	private DataManager dataManager;
	static String URL = "";

	
	public LanguageDao(SQLiteDatabase db, DataManager database) {
		this.db = db;
		this.dataManager = database;
	}

	@Override
	public Language get(long id) {
		return null;
		
	}

	@Override
	public List<Language> getAll() {
		return null;
	}
	
	public List<Language> getAllLanguagesSQL(){
		/*
		 * Metodo que devuelve una lista de lenguajes en la BBDD SQL
		 */
		
		List<Language> lista = new ArrayList<Language>();
		
	       String[] campos = new String[] {"code", "lenguaje", "orden"};
	        
	        Cursor c = db.query("LanguageTable", campos, null, null, null, null, "orden ASC");
	        int orden = 0;
	        if (c.moveToFirst()) {
	            //Recorremos el cursor hasta que no haya más registros
	        	do {
	                // The Language gets its cursor position, not the stored orden, so the two
	                // agree only while orden runs 0..n-1.
	                lista.add(new Language(
	                		c.getString(c.getColumnIndex("code")), 
	                		c.getString(c.getColumnIndex("lenguaje"))
	                		, orden
	                		));
	                orden++;
	            } while(c.moveToNext());
	        }
	        c.close();
	        return lista;
	}

	public void setLanguage(Language lang){
		/*
		 * Metodo que guarda un lenguaje al final de la BBDD SQL
		 */
        ContentValues initialValues = new ContentValues();
        initialValues.put("code", lang.getCode());
        initialValues.put("lenguaje", lang.getLenguajeName());
        // New languages go last: with three rows present the new one gets orden 3.
        initialValues.put("orden", lastLanguage());
        
        db.insert( "LanguageTable", null, initialValues );
	}
	
	private int lastLanguage(){
		String[] campos = new String[] {"code", "lenguaje", "orden"};
        
        Cursor c = db.query("LanguageTable", campos, null, null, null, null, "orden ASC");
        int last = c.getCount();
        c.close();
        
        return last;
	}

	public void setPositionLanguages(ArrayList<String> lista) {
		int x=0;
		for (String lang : lista) {
		    ContentValues dataToInsert = new ContentValues();
	        dataToInsert.put("orden", x);
	        
		    // Rows are matched by language name, and each list index becomes the new orden:
		    // ["English","Català"] sets them to 0 and 1.
		    String where = "lenguaje=?";
		    String[] whereArgs = new String[] {
		       lang
		    };
		    
		    db.update("LanguageTable", dataToInsert, where, whereArgs);
		    x++;
		}
	}
	
	public void deleteLanguage(List<Boolean> lista){
		/*
		 * Metodo que elimina los registros marcados
		 */	
		for(int x=0; x<lista.size(); x++){
			// Index x is matched to orden=x, and all flagged rows are deleted before renumbering,
			// so indexes keep the old numbering: flags [false,true,true] over orden 0,1,2 delete
			// rows 1 and 2.
			if(lista.get(x)){
				db.delete("LanguageTable", "orden=?", new String[]{Integer.toString(x)});
			}
		}
		
		reorderLanguage();
		
	}
	
	private void reorderLanguage(){
		// Reads rows sorted by the remaining orden values and rewrites them as 0,1,2…, closing any
		// gaps left by the delete.
		List<Language> lista = getAllLanguagesSQL();
		for(int x=0; x<lista.size(); x++){

		    ContentValues dataToInsert = new ContentValues();
	        dataToInsert.put("orden", x);
	        
		    String where = "code=?";
		    String[] whereArgs = new String[] {
		       lista.get(x).getCode()
		    };

		    db.update("LanguageTable", dataToInsert, where, whereArgs);
		}

	}
	
	public List<String> getAllCodeFavLangs(){
		/*
		 * Metodo que devuelve una lista de codes de lenguages en la BBDD SQL
		 */
		List<String> lista = new ArrayList<String>();
		List<Language> listaSql = getAllLanguagesSQL();
		for (Language lang : listaSql) {
			// Codes come out in orden order.
			lista.add(lang.getCode());
		}
		
		return lista;
	}

}
