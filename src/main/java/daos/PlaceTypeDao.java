/*
 * Keeps the place categories in the local PlaceTypeTable and refreshes them from the web service.
 * The read methods query that table through SQLite cursors and decode each stored icon blob into a
 * Bitmap on the PlaceType. setStatusPlaceType changes a category's statusPT flag. upDatePlaceType
 * asks the server whether an update is due, and only on the answer 1 does insertPlaceTypesBD clear
 * the table and reload it from XML.
 */
package daos;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.XMLParser;

import database.Dao;
import database.DataManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import modelos.PlaceType;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PlaceTypeDao implements Dao<PlaceType> {

	private SQLiteDatabase db;
	/**
	 * Used in the shown methods only for getApp, which supplies the base URL, group id and
	 * interface language for the update requests.
	 */
	private DataManager database;
	private String query;

	public PlaceTypeDao(SQLiteDatabase db, DataManager database) {
		this.db = db;
		this.database = database;
	}


	@Override
	public PlaceType get(long id) {
		return null;
	}
	
	/**
	 * Lista de "Hijos" de una Categoria
	 * @param id  id de la categoria a obtener sus hijos
	 */
	public List<PlaceType> getByDepende(String id) {
		
		// Children are the rows whose dependePT equals the given id, sorted by name. An id with no
		// children yields an empty list rather than null.
		List<PlaceType> list = new ArrayList<PlaceType>();

		String campos[] = new String[]{"id", "namePT", "dependePT", "imagePT", "statusPT"};
		Cursor c = db.query("PlaceTypeTable", campos, "dependePT= ?", new String[]{id}, null, null, "namePT ASC");
		if(  c.moveToFirst() ) {
			do {

				byte[] image = c.getBlob(c.getColumnIndex("imagePT"));
				// BitmapFactory returns null for bytes it cannot decode, in which case the
				// PlaceType holds a null bitmap.
				Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length);

				// Column indexes follow the campos array: 0 is id, 1 is name, 2 is parent and 4 is
				// status.
				PlaceType categoria = new PlaceType(c.getString(0),
													c.getString(1),
													c.getString(2),
													b,
													c.getInt(4));
				Log.v("Datos", "id["+c.getString(0)
								+"] Nombre["+c.getString(1)
								+"] Depende["+c.getString(2)
								+"] foto["+c.getBlob(c.getColumnIndex("imagePT"))+"]");
				
				list.add(categoria);
				
			} while (c.moveToNext());    // RECORREMOS TODOS LOS ELEMENTOS DE LA BASE DE DATOS
		}
		c.close();
		return list;
	}

	
	/**
	 * Categoria de la id que le pasamos
	 */
	public PlaceType getPlaceTypeById(String id) {
		// Stays null when no row has the id. If several rows matched, the last one read would be
		// returned.
		PlaceType categoria = null;
		String campos[] = new String[]{"id", "namePT", "dependePT", "imagePT", "statusPT"};
		Cursor c = db.query("PlaceTypeTable", campos, "id= ?", new String[]{id}, null, null, null);
		if(  c.moveToFirst() ) {
			do {
				
				ByteArrayInputStream inputStream = new ByteArrayInputStream(c.getBlob(c.getColumnIndex("imagePT")));
				Bitmap b = BitmapFactory.decodeStream(inputStream);
				
				
				categoria = new PlaceType(c.getString(0),
										c.getString(1),
										c.getString(2),
										b,
										c.getInt(4));
				
				Log.v("IMG BYTE", ""+c.getBlob(3));

			} while (c.moveToNext());
		}
		c.close();
		return categoria;
	}
	/**
	 * Builds a comma-separated list of ids whose statusPT is 1, ending with a trailing comma. For
	 * example, ids 3 and 7 give 3,7, and no match gives an empty string.
	 */
	public String getAllStatusOk() {
		String placeTypes="";
		String campos[] = new String[]{"id","imagePT"};
		Cursor c = db.query("PlaceTypeTable", campos, "statusPT= ? ", new String[]{"1"}, null, null, null);
		
		if(  c.moveToFirst() ) {
			do {
					placeTypes += c.getString(0)+",";
				} while (c.moveToNext());
		}
		c.close();
		return placeTypes;
	}
	
	/**
	 * Returns the stored icon bytes for the id, or null when no row matches.
	 */
	public byte[] getImgByteById(String id) {
		byte[] imagen = null;
		String campos[] = new String[]{"imagePT"};
		Cursor c = db.query("PlaceTypeTable", campos, "id= ?", new String[]{id}, null, null, null);
		if(  c.moveToFirst() ) {
			do {
				imagen = c.getBlob(0);

			} while (c.moveToNext());
		}
		c.close();
		return imagen;
	}
	
	/**
	 * Returns every row whose dependePT is not 0, sorted by name.
	 */
	public List<PlaceType> getAllFills(){

		List<PlaceType> list = new ArrayList<PlaceType>();
		
		String campos[] = new String[]{"id", "namePT", "dependePT", "imagePT", "statusPT"};
		Cursor c = db.query("PlaceTypeTable", campos, "dependePT!= ? ", new String[]{"0"}, null, null, "namePT asc");
		if(  c.moveToFirst() ) {
			do {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(c.getBlob(3));
				Bitmap b = BitmapFactory.decodeStream(inputStream);

				PlaceType categoria = new PlaceType(c.getString(0),
													c.getString(1),
													c.getString(2),
													b,
													c.getInt(4));
				Log.v("Datos", "id["+c.getString(0)
								+"] Nombre["+c.getString(1)
								+"] Depende["+c.getString(2)
								+"] foto["+c.getBlob(3)+"]");
				
				list.add(categoria);
				
			} while (c.moveToNext());    // RECORREMOS TODOS LOS ELEMENTOS DE LA BASE DE DATOS
		}
		c.close();
		return list;
	}
	
	/************************************  CAMBIAR ESTATS DE LA CATEGORIA  *****************************************/
	
	public void setStatusPlaceType( String id,
								 int status ) {
		
		Log.v("set categoria "+id, "a "+status);
		
		ContentValues dataToInsert = new ContentValues();
			dataToInsert.put("statusPT", status);
		String where = "id= ?";
		
		// A failed update is only logged, so callers see no error. An unknown id simply updates
		// zero rows.
		try {
			db.update("PlaceTypeTable", dataToInsert, where, new String[]{id});
		}catch(Exception e) {
			Log.e("setStatusPlaceType", "" + e);
		}
	}
		
	@Override
	public List<PlaceType> getAll() {
		return null;
	}


	public void upDatePlaceType() {

		BerguedaApp app = database.getApp();
		String fecha = "2012-07-25%2008:01:03%20+0000";
		String update = "";
		try {
			URL url = new URL(app.urlWYWS()+"wyws/client.php?f=getUpdateStatus&version=2"
					+"&lastDate="+fecha+"&groupID="+app.getGroupId());

			Log.v("", "URLHOY "+url);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream()));

			// Only the last line of the reply is kept. If reading fails, update stays empty and
			// the reload below is skipped.
			while ( true ) {

				String inputLine = in.readLine();
				if (inputLine == null) {
					break;
				}
				update = inputLine;
			}
			in.close();
		} catch(IOException ex) {
			Log.e("ERROR","IOException");
		}

		// Only the exact reply 1 triggers the reload, but the update status is set to true in
		// every case.
		if (update.equals("1")) {
			insertPlaceTypesBD();
		}
		app.setUpdateStatus(true);
	}


	/*
	 * Replaces the table contents with the categories downloaded from the server,
	 * whose icons come embedded as base64 data.
	 */
	@TargetApi(8)
	public void insertPlaceTypesBD() {

		Log.v("", "ENTRANDO A INSERT");

		BerguedaApp app = database.getApp();
		String url = app.urlWYWS()+"wyws/client.php?f=getWYCategories&langInterficie="
				+app.getInterfaceLanguage()+"&groupID="+app.getGroupId()+"&hdIcon=1&version=2&imgFormat=b64";

		Log.v("", "URLHOY2 "+url);
		List<byte[]> listaImgsBytes = new ArrayList<byte[]>();

		// The table is emptied before the download starts, so a failure in fetching or parsing
		// afterwards leaves it empty.
		db.delete("PlaceTypeTable", null, null);
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		Document doc = parser.getDomElement(xml);

		NodeList pl = doc.getElementsByTagName("WYPlaceType");

		for (int i = 0; i < pl.getLength(); i++) {
			NamedNodeMap Atributes = pl.item(i).getAttributes();
			ContentValues initialValues = new ContentValues();
			// Attributes are read by index rather than by name: 0 for id, 1 for parent and 3 for
			// icon. The parser's attribute order therefore decides which value lands in each
			// column.
			initialValues.put("id", Atributes.item(0).getTextContent());
			initialValues.put("namePT", pl.item(i).getTextContent());
			initialValues.put("dependePT", Atributes.item(1).getTextContent());

			String icono = Atributes.item(3).getTextContent();
			String delimiter = "base64,";
			// The icon is a data URI, and its payload is the text after base64,. For example,
			// data:image/png;base64,XYZ splits into data:image/png; and XYZ. Without that
			// delimiter there is no parts[1], and an exception is thrown.
			String[] parts = icono.split(delimiter);
			String iconoBase64 = parts[1];

			Log.v("PARTE SIN DATA", iconoBase64);
			listaImgsBytes.add(Base64.decode(iconoBase64, Base64.DEFAULT));

			initialValues.put("imagePT", Base64.decode(iconoBase64, Base64.DEFAULT));
			Log.v("BASE64 & BYTE[]", "[" + Atributes.item(3).getTextContent() +"] - ["+ Base64.decode(iconoBase64, Base64.DEFAULT)+"]");
			// Every downloaded category starts enabled, with statusPT set to 1.
			initialValues.put("statusPT", 1);
			db.insert("PlaceTypeTable", null, initialValues);				

			Log.v("", "SALIENDO A INSERT");

		}
		// The decoded icons are also handed to the app as a list in download order before the
		// update status is set.
		app.setImagenesBytes(listaImgsBytes);
		app.setUpdateStatus(true);
	}
}
