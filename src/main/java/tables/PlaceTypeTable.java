/*
 * Creates the SQLite table for categories, with a text id, name, parent id, PNG icon blob and
 * integer status; the column names live in PlaceTypeColumns.
 */
package tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

public class PlaceTypeTable {

	private static BerguedaApp app;
	
	public static final String TABLE_NAME = "PlaceTypeTable";
	
	public static void onCreate(SQLiteDatabase db,Context context) {
		 app = (BerguedaApp) context.getApplicationContext();
		// Builds CREATE TABLE PlaceTypeTable (id TEXT NOT NULL, namePT TEXT, dependePT TEXT,
		// imagePT BLOB, statusPT INTEGER);
		final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        // id has no key or unique constraint, so the same id can be inserted twice.
        sb.append(PlaceTypeColumns.ID);
        sb.append(" TEXT NOT NULL, ");
        sb.append(PlaceTypeColumns.NAME);
        sb.append(" TEXT, ");
        sb.append(PlaceTypeColumns.DEPENDE);
        sb.append(" TEXT, ");
        // Icono de la categoria en PNG.
        sb.append(PlaceTypeColumns.IMAGE);
        sb.append(" BLOB, ");
        // 1 = categoria seleccionada en las preferencias.
        sb.append(PlaceTypeColumns.STATUS);
        sb.append(" INTEGER");
        sb.append(");");
        db.execSQL(sb.toString());	
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	public static class PlaceTypeColumns implements BaseColumns {    
		public static final String ID = "id";
        public static final String NAME = "namePT";
        public static final String DEPENDE = "dependePT";
        public static final String IMAGE = "imagePT";
        public static final String STATUS = "statusPT";
    }
}
