/*
 * Creates an empty table with one row per unique signature, holding latitude, longitude and
 * altitude as text. onCreate also stores the application object in a static field, and onUpgrade
 * changes nothing.
 */
package tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

public class WyOffTable {

	private static BerguedaApp app;
	
	static String URL = "";
	
	
	public static final String TABLE_NAME = "WyOffTable";
	
	public static void onCreate(SQLiteDatabase db,Context context) {
		 app = (BerguedaApp) context.getApplicationContext();
		final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(WyOffColumns.SIGNATURE);
        // A second row with an existing signature is rejected by the UNIQUE constraint.
        sb.append(" TEXT UNIQUE NOT NULL, ");
        sb.append(WyOffColumns.LAT);
        sb.append(" TEXT, ");
        sb.append(WyOffColumns.LON);
        sb.append(" TEXT, ");
        sb.append(WyOffColumns.ALTITUDE);
        sb.append(" TEXT");
        sb.append(");");
        db.execSQL(sb.toString());	
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	/**
	 * Coordinates are stored as TEXT, so readers must parse them into numbers.
	 */
	public static class WyOffColumns implements BaseColumns {    
		public static final String SIGNATURE = "signature";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String ALTITUDE = "alt";
       
    }
}
