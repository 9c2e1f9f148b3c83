/*
 * Opens the application's SQLite file at schema version 1 through SQLiteOpenHelper. When the file
 * is first created, onCreate builds six tables in a fixed order and passes each table the activity
 * held in a static field.
 */
package database;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import tables.ConfigTable;
import tables.LanguageTable;
import tables.PlaceTypeTable;
import tables.ShareDataTable;
import tables.WyOffDataTable;
import tables.WyOffTable;

public class Database extends SQLiteOpenHelper {

  private final static int DB_VER = 1;
  public static final String DB_NAME = "bergueda.db";
  /**
   * With data directory /data this gives
   * /data/data/com.brivovik.waiyah.android.bergueda24h/databases/bergueda.db.
   */
  public static final String DB_PATH = Environment.getDataDirectory()
      + "/data/com.brivovik.waiyah.android.bergueda24h/databases" + "/" + DB_NAME;
  /**
   * This is DB_PATH without the trailing file name.
   */
  public static final String DB_DIR_PATH = Environment.getDataDirectory()
      + "/data/com.brivovik.waiyah.android.bergueda24h/databases";
  private final static String APP_PACKAGE_NAME = "com.brivovik.waiyah.android.bergueda24h";

  /**
   * The field is static, so the activity from the most recent constructor is the one onCreate
   * later passes to the tables.
   */
  private static Activity context = null;

  public Database(Activity act) {
    super(act, DB_NAME, null, DB_VER);
    Database.context = act;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    PlaceTypeTable.onCreate(db, context);
    WyOffTable.onCreate(db, context);
    WyOffDataTable.onCreate(db, context);
    LanguageTable.onCreate(db, context);
    ConfigTable.onCreate(db, context);
    ShareDataTable.onCreate(db, context);
  }

  /**
   * SQLiteOpenHelper runs this only when DB_VER is higher than the version stored in an existing
   * file; the empty body leaves the schema as it is.
   */
  @Override
  public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

  }

}
