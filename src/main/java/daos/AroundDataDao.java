/*
 * Fetches places around a position from the web service and turns them into WyPunto objects.
 * getAround builds the query URL from DataManager settings, then loads and parses the XML through
 * XMLParser. It reads each WYPlace element's first attribute and its lat, lon, name and placeTypes
 * children. It keeps at most the configured maximum and sorts the result by distance from the
 * searched point.
 */
package daos;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivovik.waiyah.android.bergueda24h.XMLParser;

import database.Dao;
import database.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import modelos.WyPunto;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class AroundDataDao implements Dao<WyPunto> {

	private SQLiteDatabase db;
	private DataManager dataManager;
	/**
	 * Static, so it holds the last URL built by any instance.
	 */
	static String URL = "";
	/**
	 * Codes that getIntNodeName maps child element names to for the switch in getAround.
	 */
	public static final int SIGNATURE = 1;
	public static final int LAT = 2;
	public static final int LON = 3;
	public static final int NAME = 4;
	public static final int PLACETYPES = 5;
	public static final int PLACETYPE = 6;

	public AroundDataDao(SQLiteDatabase db, DataManager database) {
		this.db = db;
		this.dataManager = database;
	}

	@Override
	public WyPunto get(long id) {
		return null;

	}

	@Override
	public List<WyPunto> getAll() {
		return null;
	}

	/**
	 * Fetches nearby places from the web service as XML and returns them sorted by distance from
	 * the searched position.
	 */
	@TargetApi(8)
	public List<WyPunto> getAround(String placeTypes, String latitude,
			String longitude) {

		List<WyPunto> datos = new ArrayList<WyPunto>();

		// Radius, result cap and interface language come from DataManager; the preferred languages
		// and the group are fixed in the query.
		URL = dataManager.urlWYWS() + "wyws/client.php?f=getAround&lat="
				+ latitude + "&lon=" + longitude + "&placeTypes=" + placeTypes
				+ "&langInterficie=" + dataManager.getInterfaceLanguage()
				+ "&prefererLanguages=es,ca,en&radius="
				+ dataManager.getRadio() + "&maxResults="
				+ dataManager.getValueMaxLugares() + "&groupID=10";

		Log.v("URL:", URL);

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URL); // getting XML
		Document doc = parser.getDomElement(xml); // getting DOM element

		NodeList PL = doc.getElementsByTagName("WYPlaces");

		for (int i = 0; i < PL.getLength(); i++) {

			NamedNodeMap Atributes = PL.item(i).getAttributes();
			// Only logs the first attribute of each WYPlaces element; nothing from it reaches the
			// result.
			Log.v("numero de resultados", Atributes.item(0).getTextContent());
		}

		NodeList WYPlaces = doc.getElementsByTagName("WYPlace");
		int z = 0;
		for (int i = 0; i < WYPlaces.getLength(); i++) {

			NamedNodeMap Atributes = WYPlaces.item(i).getAttributes();
			// The place id is the element's first attribute; the other fields stay "" when their
			// child element is absent.
			String id = Atributes.item(0).getTextContent(), name = "", lat = "", lon = "", placeType = "";

			NodeList listaFills = WYPlaces.item(i).getChildNodes();
			for (int x = 0; x < listaFills.getLength(); x++) {
				switch (getIntNodeName(listaFills.item(x).getNodeName())) {
				case SIGNATURE:
					Log.v("signature", listaFills.item(x).getTextContent());
					break;
				case NAME:
					name = listaFills.item(x).getTextContent();
					break;
				case LAT:
					lat = listaFills.item(x).getTextContent();
					break;
				case LON:
					lon = listaFills.item(x).getTextContent();
					break;
				case PLACETYPES:
					NodeList listaPlaceTypes = listaFills.item(x)
							.getChildNodes();
					// Only the second child node of placeTypes (index 1) is kept as the place
					// type.
					placeType = listaPlaceTypes.item(1).getTextContent();
					break;
				}

			}
			// The cap is applied in document order before sorting: with a maximum of 20 and 25
			// places returned, the last 5 in the XML are dropped even if they are closer.
			if(z<dataManager.getValueMaxLugares()){
				WyPunto punto = new WyPunto(id, name, placeType, lat, lon);
				datos.add(punto);
				z++;
			}
		}

		/* COMPARACION */
		Collections.sort(datos, new DistanciaComparator(latitude, longitude));
		/*
		 * fin de la comparacion!!!
		 */

		return datos;
	}

	/**
	 * Unknown names map to 0, which matches no case, so those children are skipped.
	 */
	private int getIntNodeName(String nodeName) {
		if (nodeName.equals("lat"))
			return LAT;
		else if (nodeName.equals("lon"))
			return LON;
		else if (nodeName.equals("name"))
			return NAME;
		else if (nodeName.equals("placeTypes"))
			return PLACETYPES;
		else
			return 0;

	}

	public class DistanciaComparator implements Comparator<WyPunto> {

		String lat;
		String lon;

		DistanciaComparator(String lat, String lon) {
			this.lat = lat;
			this.lon = lon;

		}

		/**
		 * Orders by distanciaMetros from the position given to the constructor; equal distances
		 * return 0.
		 */
		@Override
		public int compare(WyPunto o1, WyPunto o2) {
			// distanciaMetros is evaluated again for the second test, so one comparison may
			// compute up to four distances.
			if (o1.distanciaMetros(lat, lon) < o2.distanciaMetros(lat, lon)) {
				return -1;
			} else if (o1.distanciaMetros(lat, lon) > o2.distanciaMetros(lat, lon)) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
