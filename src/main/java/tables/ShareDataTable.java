/*
 * Creates a key-to-text table for sharing data and seeds it with the access-token key holding an
 * empty value. onCreate also stores the application object in a static field, and onUpgrade leaves
 * the table as it is.
 */
package tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

public class ShareDataTable {

    private static BerguedaApp app;

    public static final String TABLE_NAME = "ShareDataTable";
    public static final String DATA_FACEBOOK_ACCESS_TOKEN= "faceToken";

    public static void onCreate(SQLiteDatabase db, Context context) {
	app = (BerguedaApp) context.getApplicationContext();
	final StringBuilder sb = new StringBuilder();
	sb.append("CREATE TABLE ");
	sb.append(TABLE_NAME);
	sb.append(" (");
	sb.append(ShareDataColumns.DATO);
	sb.append(" TEXT UNIQUE NOT NULL, ");
	sb.append(ShareDataColumns.VALUE);
	sb.append(" TEXT ");
	sb.append(");");
	db.execSQL(sb.toString());
	
	ContentValues initialValuesToken = new ContentValues();
	initialValuesToken.put(ShareDataColumns.DATO,DATA_FACEBOOK_ACCESS_TOKEN);
	// The row exists from creation, so the token can be updated in place; the unique DATO column
	// rejects a second insert of this key.
	initialValuesToken.put(ShareDataColumns.VALUE,"");
	db.insert(ShareDataTable.TABLE_NAME, null, initialValuesToken);
	
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
    }

    public static class ShareDataColumns implements BaseColumns {

	public static final String DATO = "dato";
	public static final String VALUE= "value";
	
    }
}
