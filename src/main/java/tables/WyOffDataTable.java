/*
 * Creates an empty table of text rows, each carrying a signature, a label, a value and a language.
 * Unlike WyOffTable, the signature is not unique, so many rows can share one. onCreate also stores
 * the application object in a static field, and onUpgrade changes nothing.
 */
package tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

public class WyOffDataTable {

	private static BerguedaApp app;
	
	static String URL = "";
	
	
	public static final String TABLE_NAME = "WyOffDataTable";
	
	public static void onCreate(SQLiteDatabase db,Context context) {
		 app = (BerguedaApp) context.getApplicationContext();
		final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(WyOffDataColumns.SIGNATURE);
        sb.append(" TEXT NOT NULL, ");
        sb.append(WyOffDataColumns.LABEL);
        sb.append(" TEXT , ");
        sb.append(WyOffDataColumns.VALUE);
        sb.append(" TEXT, ");
        sb.append(WyOffDataColumns.LANGUAGE);
        sb.append(" TEXT");
        sb.append(");");
        db.execSQL(sb.toString());	
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	/**
	 * Queries must use these constants, whose values name the real columns: LABEL is "name", VALUE
	 * is "lat" and LANGUAGE is "lon".
	 */
	public static class WyOffDataColumns implements BaseColumns {    
		public static final String SIGNATURE = "signature";
        public static final String LABEL = "name";
        public static final String VALUE = "lat";
        public static final String LANGUAGE = "lon";
       
    }
}
