/*
 * Stores and reads the history of scanned WY codes. Raw scanner bytes go through decode, then
 * insertWyOff writes one WyOffTable row per signature and one WyOffDataTable row per field value
 * and language. PlaceData from the web service takes the same path through
 * insertPlaceDataInHistorial. Reads rebuild WyOff objects by signature, keeping fields of one
 * language plus the universal "un", while getWyOffbyLanguage builds the same object straight from
 * bytes. The signature is the only link between the two tables.
 */
package daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.Dao;
import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.FieldData;
import modelos.PlaceData;
import modelos.WyOff;

import tables.WyOffDataTable.WyOffDataColumns;
import tables.WyOffTable.WyOffColumns;

import valbeRa.Reader;
import valbeRa.ValbeRa;
import valbeRa.WYfield;
import valbeRa.WYfieldItemsCollection;
import valbeRa.WYfieldTypeSpec;
import valbeRa.WYlangs;
import valbeRa.WYofflineCode;

/**
 * Historial de codigos WY leidos: un registro por firma en WyOffTable y uno por campo e idioma en
 * WyOffDataTable. Los bytes del escaner se decodifican con valbeRa.
 */
public class WyOffDao implements Dao<WyOff> {

	/**
	 * The database shared with the DataManager; this class never closes it.
	 */
	private SQLiteDatabase db;
	/**
	 * Supplies the interface language and the app used for field-name lookups.
	 */
	private DataManager dataManager;

	public WyOffDao(SQLiteDatabase db, DataManager dataManager) {
		this.db = db;
		this.dataManager = dataManager;
	}

	@Override
	public WyOff get(long id) {
		return null;
	}

	/**
	 * Todos los puntos guardados, con los campos en el idioma de la interfaz y los universales.
	 */
	@Override
	public List<WyOff> getAll() {
		List<WyOff> lista = new ArrayList<WyOff>();
		// Only signatures are read here; each row triggers a second lookup through
		// getWyOffBySignature, in the interface language.
		Cursor c = db.query("WyOffTable", new String[] {WyOffColumns.SIGNATURE}, null, null, null, null, null);
		while (c.moveToNext()) {
			lista.add(getWyOffBySignature(c.getString(0), dataManager.getInterfaceLanguage()));
		}
		c.close();
		return lista;
	}

	/**
	 * Bytes crudos del QR realineados y decodificados; null si no contienen un codigo WY.
	 */
	private WYofflineCode decode(byte[] resultBytes) {
		// Decodes afresh on every call, so each public method taking bytes repeats the work.
		return new ValbeRa().Decode(Reader.QRaw2WYbytes(resultBytes));
	}

	/**
	 * Guarda el codigo una sola vez por firma. Sin codigo WY lanza NullPointerException.
	 */
	public void insertWyOff(byte[] resultBytes) {
		WYofflineCode codi = decode(resultBytes);
		String signature = codi.getHexSignature();
		// A signature already present ends the call, so rescanning the same code adds nothing.
		if (existe(signature)) return;
		// Coordinates are stored as text, so a latitude of 42.104 becomes "42.104".
		insertPunto(signature, Double.toString(codi.getLatitudeDegrees()),
				Double.toString(codi.getLongitudeDegrees()), codi.altitude2string("m"));
		// Every language tag of the code, "un" included, gets its own field rows.
		for (String lang : codi.getLangTags()) {
			for (FieldData field : getFields(codi, lang)) {
				insertCampo(signature, field.getLabel(), field.getValue(), lang);
			}
		}
	}

	public String getSignatureByBytes(byte[] resultBytes) {
		return decode(resultBytes).getHexSignature();
	}

	/**
	 * Idiomas del codigo, empezando por el universal "un".
	 */
	public String[] langsInCode(byte[] resultBytes) {
		return decode(resultBytes).getLangTags();
	}

	/**
	 * Punto guardado con sus campos en typeLang y los universales; null si la firma no esta.
	 */
	public WyOff getWyOffBySignature(String signature, String typeLang) {
		WyOff wyOff = null;
		Cursor c = db.query("WyOffTable", new String[] {WyOffColumns.LAT, WyOffColumns.LON, WyOffColumns.ALTITUDE},
				WyOffColumns.SIGNATURE + "=?", new String[] {signature}, null, null, null);
		if (c.moveToFirst()) {
			List<FieldData> campos = new ArrayList<FieldData>();
			Cursor d = db.query("WyOffDataTable", new String[] {WyOffDataColumns.LABEL, WyOffDataColumns.VALUE, WyOffDataColumns.LANGUAGE},
					WyOffDataColumns.SIGNATURE + "=? AND (" + WyOffDataColumns.LANGUAGE + "=? OR " + WyOffDataColumns.LANGUAGE + "=?)",
					new String[] {signature, typeLang, "un"}, null, null, null);
			while (d.moveToNext()) {
				campos.add(new FieldData(d.getString(0), d.getString(1), false, "", d.getString(2)));
			}
			d.close();
			// Values come back in the order of the column list: latitude, longitude, altitude.
			wyOff = new WyOff(signature, c.getString(0), c.getString(1), c.getString(2), campos);
		}
		c.close();
		return wyOff;
	}

	public void deleteWyOff(String signature) {
		// Field rows are removed before the point row, and both deletes match on signature alone.
		db.delete("WyOffDataTable", WyOffDataColumns.SIGNATURE + "=?", new String[] {signature});
		db.delete("WyOffTable", WyOffColumns.SIGNATURE + "=?", new String[] {signature});
	}

	/**
	 * Guarda en el historial un lugar descargado por firma, si no estaba ya.
	 */
	public void insertPlaceDataInHistorial(PlaceData pd) {
		if (existe(pd.getSignature())) return;
		insertPunto(pd.getSignature(), pd.getLat(), pd.getLon(), pd.getAltitude());
		for (FieldData field : pd.getFieldData()) {
			// El campo del nombre se guarda como "name", igual que en los codigos leidos.
			String label = field.getValue().equals(pd.getNombre()) ? "name" : field.getLabel();
			insertCampo(pd.getSignature(), label, field.getValue(), field.getLanguage());
		}
	}

	/**
	 * Punto decodificado directamente de los bytes, sin pasar por la base de datos.
	 */
	public WyOff getWyOffbyLanguage(byte[] resultBytes, String typeLang) {
		WYofflineCode codi = decode(resultBytes);
		List<FieldData> campos = getFields(codi, typeLang);
		// Universal fields follow the requested language; skipping them for "un" avoids listing
		// them twice.
		if (!"un".equals(typeLang)) campos.addAll(getFields(codi, "un"));
		return new WyOff(codi.getHexSignature(), Double.toString(codi.getLatitudeDegrees()),
				Double.toString(codi.getLongitudeDegrees()), codi.altitude2string("m"), campos);
	}

	/**
	 * Campos del codigo en un idioma. Los tipos 1, 2 y 3 llevan las claves que traduce
	 * FieldDataListAdapter; el resto, el nombre del tipo en el idioma de la interfaz.
	 */
	private List<FieldData> getFields(WYofflineCode codi, String lang) {
		List<FieldData> campos = new ArrayList<FieldData>();
		int[] tipos = codi.getFieldTypesForLang(lang);
		// A language with no field types yields an empty list.
		if (tipos == null) return campos;
		for (int tipo : tipos) {
			String label;
			switch (tipo) {
			case WYfieldTypeSpec.IdField_Name: label = "name"; break;
			case WYfieldTypeSpec.IdField_ShortDescr: label = "short_description"; break;
			case WYfieldTypeSpec.IdField_PhoneNumber: label = "phone_number"; break;
			// Labels for other types are resolved in the interface language at call time, not in
			// lang, so stored rows keep whatever interface language was active when the code was
			// saved.
			default: label = WYlangs.getFieldName(tipo, dataManager.getInterfaceLanguage(), dataManager.getApp());
			}
			WYfieldItemsCollection items = codi.getFields(lang, tipo);
			// A type may hold several items; each becomes a separate FieldData with the same
			// label.
			for (WYfield field : items.Items()) {
				campos.add(new FieldData(label, field.getVisualText(), false, "", lang));
			}
		}
		return campos;
	}

	private boolean existe(String signature) {
		Cursor c = db.query("WyOffTable", new String[] {WyOffColumns.SIGNATURE}, WyOffColumns.SIGNATURE + "=?",
				new String[] {signature}, null, null, null);
		// True when at least one row has this signature.
		boolean existe = c.moveToFirst();
		c.close();
		return existe;
	}

	private void insertPunto(String signature, String lat, String lon, String altitude) {
		ContentValues valores = new ContentValues();
		valores.put(WyOffColumns.SIGNATURE, signature);
		valores.put(WyOffColumns.LAT, lat);
		valores.put(WyOffColumns.LON, lon);
		valores.put(WyOffColumns.ALTITUDE, altitude);
		db.insert("WyOffTable", null, valores);
	}

	private void insertCampo(String signature, String label, String value, String lang) {
		ContentValues valores = new ContentValues();
		valores.put(WyOffDataColumns.SIGNATURE, signature);
		valores.put(WyOffDataColumns.LABEL, label);
		valores.put(WyOffDataColumns.VALUE, value);
		valores.put(WyOffDataColumns.LANGUAGE, lang);
		db.insert("WyOffDataTable", null, valores);
	}
}
