/*
 * Creates the app's settings table, where each row pairs a unique key with either an integer or a
 * text value, and seeds four defaults: a place limit of 200, a search radius of 100, a global
 * radius flag of 1 and the device language. onCreate stores the application object in a static
 * field, and onUpgrade leaves existing data untouched.
 */
package tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

import java.util.Locale;

// configuracion de la aplicacion

public class ConfigTable {

    private static BerguedaApp app;

    /**
     * The table name and the four setting keys that onCreate seeds.
     */
    public static final String TABLE_NAME = "ConfigTable";
    static public final String DATA_RADIO_BUSQUEDA= "radioBusqueda";
    public static final String DATA_RADIO_GLOBAL = "radioGlobal";
    public static final String DATA_MAX_LUGARES="maxLugares";
    public static final String CONFIG_LANG_INTERFACE="langApp";

    public static void onCreate(SQLiteDatabase db, Context context) {
	app = (BerguedaApp) context.getApplicationContext();
	final StringBuilder sb = new StringBuilder();
	sb.append("CREATE TABLE ");
	sb.append(TABLE_NAME);
	sb.append(" (");
	sb.append(ConfigColumns.DATO);
	// DATO is UNIQUE, so each key has at most one row; a second insert of the same key is rejected
	// by SQLite, and SQLiteDatabase.insert returns -1 instead of throwing.
	sb.append(" TEXT UNIQUE NOT NULL, ");
	sb.append(ConfigColumns.VALUE_TEXT);
	sb.append(" TEXT, ");
	sb.append(ConfigColumns.VALUE);
	sb.append(" INTEGER ");
	sb.append(");");
	db.execSQL(sb.toString());
	
	ContentValues initialValues = new ContentValues();
	initialValues.put(ConfigColumns.DATO,DATA_MAX_LUGARES);
	// Numeric settings go in VALUE and leave VALUE_TEXT null.
	initialValues.put(ConfigColumns.VALUE,200);
	db.insert(ConfigTable.TABLE_NAME, null, initialValues);
	
	ContentValues initialValuesBus = new ContentValues();
	initialValuesBus.put(ConfigColumns.DATO,DATA_RADIO_BUSQUEDA);
	initialValuesBus.put(ConfigColumns.VALUE,100);
	db.insert(ConfigTable.TABLE_NAME, null, initialValuesBus);
	
	ContentValues initialValuesGlobal = new ContentValues();
	initialValuesGlobal.put(ConfigColumns.DATO,DATA_RADIO_GLOBAL);
	initialValuesGlobal.put(ConfigColumns.VALUE,1);
	db.insert(ConfigTable.TABLE_NAME, null, initialValuesGlobal);
	
	ContentValues initialLangGlobal = new ContentValues();
	initialLangGlobal.put(ConfigColumns.DATO,CONFIG_LANG_INTERFACE);
	// The language is taken from the device locale at creation, e.g. "es", and stored as text in
	// VALUE_TEXT.
	initialLangGlobal.put(ConfigColumns.VALUE_TEXT,Locale.getDefault().getLanguage());
	db.insert(ConfigTable.TABLE_NAME, null, initialLangGlobal);
    }

    /**
     * Empty, so a database version change leaves this table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * BaseColumns adds an _ID name, but the table created above has no such column.
     */
    public static class ConfigColumns implements BaseColumns {

	public static final String DATO = "dato";
	public static final String VALUE_TEXT = "value_text";
	public static final String VALUE= "value";
    }
}
