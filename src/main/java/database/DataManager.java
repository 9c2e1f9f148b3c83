/*
 * Central data access point for the screens. The constructor opens one writable SQLite database
 * through the Database helper and hands that same handle, plus this manager, to six DAOs. Almost
 * every public method then forwards to one DAO or to the application object, which holds the
 * position, image list, interface language and preferred languages. Only getRadio and
 * getLenguagesPreferidos compute anything here. The manager must be built from an Activity whose
 * application object is the app class, because the constructor casts it.
 */
package database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

import daos.AroundDataDao;
import daos.ConfigDao;
import daos.LanguageDao;
import daos.PlaceDataDao;
import daos.PlaceTypeDao;
import daos.WyOffDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modelos.Language;
import modelos.PlaceData;
import modelos.PlaceType;
import modelos.WyOff;
import modelos.WyPunto;

public class DataManager {

	private Context context;
	private BerguedaApp app;
	private Database dbHelper;
	private SQLiteDatabase db;

	private PlaceTypeDao placeTypeDao;
	private AroundDataDao aroundDataDao;
	private PlaceDataDao placeDataDao;
	private WyOffDao wyOffDao;
	private LanguageDao languageDao;
	private ConfigDao configDao;

	/**
	 * The cast throws ClassCastException if the activity's application is of another class. The
	 * DAOs are built after the database is open, so each one receives a live handle shared with
	 * every other DAO.
	 */
	public DataManager(Activity context) {
		app = (BerguedaApp) context.getApplication();
		dbHelper = new Database(context);
		// On the first open of the file, SQLiteOpenHelper calls Database.onCreate here, so the
		// tables exist before any DAO uses the handle.
		db = dbHelper.getWritableDatabase();

		placeTypeDao = new PlaceTypeDao(db, this);
		aroundDataDao = new AroundDataDao(db, this);
		placeDataDao = new PlaceDataDao(db, this);
		wyOffDao = new WyOffDao(db, this);
		languageDao = new LanguageDao(db, this);
		configDao = new ConfigDao(db, this);
	}

	public BerguedaApp getApp() {
		return app;
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * The isOpen guard makes a repeated close do nothing instead of acting on an already closed
	 * handle.
	 */
	private void closeDb() {
		if (db.isOpen()) {
			db.close();
		}
	}

	public String getLangApp() {
		return configDao.getLangApp();
	}

	public void setLangApp(String value) {
		configDao.setLangApp(value);
	}

	public List<PlaceType> getPlaceTypesByDepende(String id) {
		return placeTypeDao.getByDepende(id);
	}

	public PlaceType getPlaceTypeById(String id) {
		return placeTypeDao.getPlaceTypeById(id);
	}

	public List<WyPunto> getAround(String placeTypes, String lat, String lon) {
		return aroundDataDao.getAround(placeTypes, lat, lon);
	}

	/**
	 * Position comes from the application object as strings, not from the database, and is passed
	 * straight through in the same form.
	 */
	public String getLat() {
		return app.getLat();
	}

	public String getLon() {
		return app.getLon();
	}

	/**
	 * The image list lives on the application object rather than in this manager, so any code
	 * holding the same application sees the same list.
	 */
	public void setListImagenes(List<HashMap> Lista) {
		app.setListImagenes(Lista);
	}

	public List<HashMap> getListImagenes() {
		return app.getListImagenes();
	}

	public byte[] getImgByteById(String id) {
		return placeTypeDao.getImgByteById(id);
	}

	public List<PlaceType> getAllFills() {
		return placeTypeDao.getAllFills();
	}

	public void setStatusPlaceType(String id, int value) {
		placeTypeDao.setStatusPlaceType(id, value);
	}

	public String getAllStatusOk() {
		return placeTypeDao.getAllStatusOk();
	}

	public PlaceData getPlaceData(String id) {
		return placeDataDao.getPlaceData(id);
	}

	public PlaceData getPlaceDataBySignature(String signature) {
		return placeDataDao.getPlaceDataBySignature(signature);
	}

	public String urlWYWS() {
		return app.urlWYWS();
	}

	public void insertWyOff(byte[] resultBytes) {
		wyOffDao.insertWyOff(resultBytes);
	}

	public List<WyOff> getAllWyOff() {
		return wyOffDao.getAll();
	}

	public WyOff getWyOffBySignature(String signature, String typeLang) {
		return wyOffDao.getWyOffBySignature(signature, typeLang);
	}

	public String getInterfaceLanguage() {
		return app.getInterfaceLanguage();
	}

	public void insertPlaceDataInHistorial(PlaceData pd) {
		wyOffDao.insertPlaceDataInHistorial(pd);
	}

	/**
	 * All four byte-array methods forward the same raw bytes to the WyOff DAO, which does all
	 * parsing; the manager holds no state about them.
	 */
	public WyOff getWyOffbyLanguage(byte[] resultBytes, String typeLang) {
		return wyOffDao.getWyOffbyLanguage(resultBytes, typeLang);
	}

	public String[] langsInCode(byte[] resultBytes) {
		return wyOffDao.langsInCode(resultBytes);
	}

	public String getSignatureByBytes(byte[] resultBytes) {
		return wyOffDao.getSignatureByBytes(resultBytes);
	}

	public void deleteWyOff(String signature) {
		wyOffDao.deleteWyOff(signature);
	}

	public List<Language> getAllLanguagesSQL() {
		return languageDao.getAllLanguagesSQL();
	}

	public void setLanguage(Language lang) {
		languageDao.setLanguage(lang);
	}

	public void setPositionLanguages(ArrayList<String> lista) {
		languageDao.setPositionLanguages(lista);
	}

	public void deleteLanguage(List<Boolean> listaSeleccionados) {
		languageDao.deleteLanguage(listaSeleccionados);
	}

	public List<String> getAllCodeFavLangs() {
		return languageDao.getAllCodeFavLangs();
	}

	// Metodos de configuracion

	public int getValueMaxLugares() {
		return configDao.getValueMaxLugares();
	}

	public int getValueRadioBusqueda() {
		return configDao.getValueRadioBusqueda();
	}

	public int getValueRadioGlobal() {
		return configDao.getValueRadioGlobal();
	}

	public void setValueMaxLugares(String string) {
		configDao.setValueMaxLugares(string);
	}

	public void setValueRadioBusqueda(String string) {
		configDao.setValueRadioBusqueda(string);
	}

	/**
	 * getRadio treats a stored value of 1 as the global-radius flag.
	 */
	public void setValueRadioGlobal(int status) {
		configDao.setValueRadioGlobal(status);
	}

	public String getFacebookAccesToken() {
		return configDao.getFacebookAccesToken();
	}

	public void setFacebookAccesToken(String token) {
		configDao.setFacebookAccesToken(token);
	}

	/**
	 * When the global flag is 1, this returns -1 instead of a radius. Otherwise the stored search
	 * radius is multiplied by 1000, so a stored 5 gives 5000.
	 */
	public int getRadio() {
		if (getValueRadioGlobal() == 1) {
			return -1;
		} else {
			return getValueRadioBusqueda() * 1000;
		}
	}

	/**
	 * Joins the preferred-language codes with commas and no trailing separator. For example,
	 * ["ca","es","en"] gives "ca,es,en", a single code gives just that code, and an empty list
	 * gives "".
	 */
	public String getLenguagesPreferidos() {
		List<String> lista = app.getLenguagesPreferidos();
		String favs = "";
		for (int x = 0; x < lista.size(); x++) {
			if (x < lista.size() - 1) {
				favs = favs + lista.get(x) + ",";
			} else {
				favs = favs + lista.get(x);
			}
		}
		return favs;
	}

	public void upDatePlaceType() {
		placeTypeDao.upDatePlaceType();
	}

	public void insertPlaceTypeBd() {
		placeTypeDao.insertPlaceTypesBD();
	}

}
