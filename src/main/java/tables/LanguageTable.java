/*
 * Creates the table of available languages, keyed by a unique code and holding a display name and
 * a sort position, then seeds it with one row. onCreate also stores the application object in a
 * static field. onUpgrade is empty, so version changes keep existing rows.
 */
package tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

public class LanguageTable {

	private static BerguedaApp app;
	
	static String URL = "";
	
	public static final String TABLE_NAME = "LanguageTable";
	
	public static void onCreate(SQLiteDatabase db,Context context) {
		 app = (BerguedaApp) context.getApplicationContext();
		final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(LanguageColumns.CODE);
        // A unique code means inserting the same language code twice fails.
        sb.append(" TEXT UNIQUE NOT NULL, ");
        sb.append(LanguageColumns.LANGUAGE);
        sb.append(" TEXT, ");
        sb.append(LanguageColumns.ORDER);
        sb.append(" INTEGER ");
        sb.append(");");
        db.execSQL(sb.toString());
		
		// Seeds a single language row. ORDER gives its position, starting at 0.
		ContentValues initialValues = new ContentValues();
		initialValues.put(LanguageColumns.CODE,"es");
		initialValues.put(LanguageColumns.LANGUAGE, "Castellano/Español");
		initialValues.put(LanguageColumns.ORDER,0);
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);	

	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	/**
	 * The SQL column names come from these string values, "lenguaje", "code" and "orden", not from
	 * the constant names.
	 */
	public static class LanguageColumns implements BaseColumns {        
        public static final String LANGUAGE = "lenguaje";
        public static final String CODE = "code";
    	public static final String ORDER = "orden";
    }
}
