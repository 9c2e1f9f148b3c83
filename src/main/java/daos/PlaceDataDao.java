/*
 * Fetches one place from the remote web service as XML and turns it into a PlaceData. getPlaceData
 * looks the place up by id and getPlaceDataBySignature by signature. Each builds a request from
 * DataManager settings, parses the reply with XMLParser, and walks every WYPlace element. It reads
 * coordinates from the element's attributes and reads field data, type ids and images from its
 * child sections. getIntNodeName maps tag and attribute names to the int constants at the bottom
 * so both walks can switch on them.
 */
package daos;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivovik.waiyah.android.bergueda24h.XMLParser;

import database.Dao;
import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.FieldData;
import modelos.ImagePlaceData;
import modelos.PlaceData;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PlaceDataDao implements Dao<PlaceData> {
	private SQLiteDatabase db;
	private DataManager dataManager;
	private String query;

	/**
	 * Holds the last request URL built by either lookup. It is static, so every instance shares it
	 * and each call overwrites it.
	 */
	static String URL = "";
	
	public PlaceDataDao(SQLiteDatabase db, DataManager dataManager) {
		this.db = db;
		this.dataManager = dataManager;
	}


	@Override
	public PlaceData get(long id) {
		return null;
	}

	@Override
	public List<PlaceData> getAll() {
		return null;
	}


	@TargetApi(8)
	public PlaceData getPlaceData(String id) {

		List<FieldData> fieldData = new ArrayList<FieldData>();
		List<String> placesTypesIds = new ArrayList<String>();
		List<ImagePlaceData> imagesPlaceData = new ArrayList<ImagePlaceData>();

		// Each result value starts as an empty string, so an attribute or section missing from the
		// response leaves that value empty rather than null.
		String lat = "";
		String lon = "";
		String altitude = "";
		String nombre = "";
		String signature = "";

		// The query combines the place id with the interface language and preferred languages from
		// DataManager, while groupID and hdIcon are fixed.
		URL = dataManager.urlWYWS()+"wyws/client.php?f=getPlaceData&placeID="+ id
				+ "&langInterficie="+dataManager.getInterfaceLanguage()
				+ "&prefererLanguages="+dataManager.getLenguagesPreferidos()
				+ "&groupID=10&hdIcon=1";

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URL);
		Document doc = parser.getDomElement(xml);

		// Every WYPlace element is walked. If several come back, later ones overwrite lat, lon,
		// altitude, signature and name, and their fields, types and images are appended to the
		// same lists. With none, a PlaceData holding only the given id is returned.
		NodeList pd = doc.getElementsByTagName("WYPlace");

		for (int i = 0; i < pd.getLength(); i++) {

			// PlaceID has no case in this switch, so the id passed in is kept. Attribute names
			// that map to 0 match no case and are ignored.
			NamedNodeMap Atributes = pd.item(i).getAttributes();
			for (int x = 0; x < Atributes.getLength(); x++) {
				switch (getIntNodeName(Atributes.item(x).getNodeName())) {
				case SIGNATURE:
					signature = Atributes.item(x).getTextContent();
					break;
				case LAT:
					lat = Atributes.item(x).getTextContent();
					break;
				case LON:
					lon = Atributes.item(x).getTextContent();
					break;
				case ALTITUDE:
					altitude = Atributes.item(x).getTextContent();
					break;
				}
			}

			NodeList listaFills = pd.item(i).getChildNodes();

			// Child nodes include whitespace text nodes named #text. getIntNodeName gives them 0,
			// so the switch passes over them.
			for (int y = 0; y < listaFills.getLength(); y++) {
				Log.v("nombreNode", listaFills.item(y).getNodeName());
				switch (getIntNodeName(listaFills.item(y).getNodeName())) {
				case WYPLACEDATA:
					NodeList nodeListFieldTypes = listaFills.item(y)
					.getChildNodes();
					Log.v("nodeListFieldTypes lenght", ""
							+ nodeListFieldTypes.getLength());
					for (int z = 0; z < nodeListFieldTypes.getLength(); z++) {
						// Only FieldData elements become FieldData objects, and each one's value
						// is the element's whole text content.
						if (nodeListFieldTypes.item(z).getNodeName()
								.equals("FieldData")) {

							String label = "";
							String accion = "";
							boolean actionBool = false;

							Log.v("FielData", "encontrado"
									+ nodeListFieldTypes.item(z).getNodeName());
							String value = nodeListFieldTypes.item(z)
							.getTextContent();
							NamedNodeMap AtributesFieldType = nodeListFieldTypes
							.item(z).getAttributes();
							for (int j = 0; j < AtributesFieldType
							.getLength(); j++) {

								if (AtributesFieldType.item(j).getNodeName()
										.equals("Label")) {

									label = AtributesFieldType.item(j)
									.getNodeValue();
									// Any of the labels Nombre, Nom or Name sets the place name,
									// so the last such field in document order wins. For example,
									// fields labelled Nom and then Name leave nombre holding the
									// Name field's value.
									if (label.equals("Nombre")){
										nombre = value;
									}
									if (label.equals("Nom")){
										nombre = value;
									}
									if (label.equals("Name")){
										nombre = value;
									}
								}
								if (AtributesFieldType.item(j).getNodeName()
										.equals("Action")) {
									accion = AtributesFieldType.item(j)
									.getNodeValue();
									// actionBool only records that an Action attribute exists, so
									// it is true even when that attribute's value is empty.
									actionBool = true;
								}
							}
							Log.v("fieldata", "[label - " + label+ "][value - " + value + "][accion - " + accion + "]");
							FieldData field = new FieldData(
									label,
									value,
									actionBool,
									accion, dataManager.getInterfaceLanguage());
							fieldData.add(field);

						}
					}
					break;

				case WYPLACETYPES:
					NodeList nodeListWYPlaceType = listaFills.item(y)
					.getChildNodes();
					Log.v("tamaño nodeListWYplaces", ""
							+ nodeListWYPlaceType.getLength());
					for (int l = 0; l < nodeListWYPlaceType.getLength(); l++) {
						Log.v("Entrando en", nodeListWYPlaceType.item(l)
								.getTextContent());
						// Each WYPlaceType contributes one id string per PlaceTypeID attribute it
						// carries. An element without that attribute adds nothing.
						if (nodeListWYPlaceType.item(l).getNodeName()
								.equals("WYPlaceType")) {

							NamedNodeMap AtributesWYPlaceType = nodeListWYPlaceType
							.item(l).getAttributes();
							for (int k = 0; k < AtributesWYPlaceType
							.getLength(); k++) {
								if (AtributesWYPlaceType.item(k).getNodeName()
										.equals("PlaceTypeID")) {
									Log.v("encontrado", "idPlaceType="
											+ AtributesWYPlaceType.item(k)
											.getNodeValue());
									placesTypesIds.add(AtributesWYPlaceType
											.item(k).getNodeValue());
								}

							}
						}
					}
					break;

				case WYPLACEIMAGES:
					NodeList nodeListImages = listaFills.item(y)
					.getChildNodes();
					for (int x = 0; x < nodeListImages.getLength(); x++) {
						if (nodeListImages.item(x).getNodeName()
								.equals("WYPlaceImage")) {
							// thumb becomes true only when a thumb attribute equals exactly yes;
							// any other value, or no such attribute, leaves it false. The
							// element's text content is stored as the image source.
							Boolean thumb = false;
							NamedNodeMap AtributesWYPlaceImage = nodeListImages
							.item(x).getAttributes();
							Log.v("Numero de atributos", ""
									+ AtributesWYPlaceImage.getLength());
							for (int d = 0; d < AtributesWYPlaceImage
							.getLength(); d++) {
								if (AtributesWYPlaceImage.item(d).getNodeName()
										.equals("thumb")) {
									if (AtributesWYPlaceImage.item(d)
											.getTextContent().equals("yes")) {
										thumb = true;
									}
								}
							}
							Log.v("Thumb", ""+thumb);
							ImagePlaceData imagen = new ImagePlaceData(
									nodeListImages.item(x).getTextContent(),
									thumb);
							imagesPlaceData.add(imagen);

						}
					}
					break;

				// WYPlaceVideos sections are recognised, but they add nothing to the result.
				case WYPLACEVIDEOS:
					break;
				}

			}
		}
		Log.v("PLACE DATA:", "ID[" +id+ "] - LAT[" +lat+ "] - LON[" +lon+ "] - ALTITUDE[" +altitude+ "] - SIGNATURE[" +signature+ "]");
		// The name, fields, type ids and images are attached through setters after the constructor
		// has taken the scalar values.
		PlaceData datos = new PlaceData(id, lat, lon, altitude, signature);

		datos.setNombre(nombre);
		datos.setFieldData(fieldData);
		datos.setPlaceTypeList(placesTypesIds);
		datos.setImages(imagesPlaceData);
		return datos;
	}


	@TargetApi(8)
	public PlaceData getPlaceDataBySignature(String signature) {

		List<FieldData> fieldData = new ArrayList<FieldData>();
		List<String> placesTypesIds = new ArrayList<String>();
		List<ImagePlaceData> imagesPlaceData = new ArrayList<ImagePlaceData>();

		String lat = "";
		String lon = "";
		String altitude = "";
		String nombre = "";
		String id = "";

		URL = dataManager.urlWYWS()+"wyws/client.php?f=getWYData&signature="+ signature + 
				"&langInterficie="+dataManager.getInterfaceLanguage() + 
				"&prefererLanguages="+dataManager.getLenguagesPreferidos() + 
				"&groupID=10&hdIcon=1";

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URL);
		Document doc = parser.getDomElement(xml);

		NodeList pd = doc.getElementsByTagName("WYPlace");

		for (int i = 0; i < pd.getLength(); i++) {

			NamedNodeMap Atributes = pd.item(i).getAttributes();
			for (int x = 0; x < Atributes.getLength(); x++) {
				switch (getIntNodeName(Atributes.item(x).getNodeName())) {
				case LAT:
					lat = Atributes.item(x).getTextContent();
					break;
				case LON:
					lon = Atributes.item(x).getTextContent();
					break;
				case ALTITUDE:
					altitude = Atributes.item(x).getTextContent();
					break;
				case  ID:
					id = Atributes.item(x).getTextContent();
					break;
				}
			}

			NodeList listaFills = pd.item(i).getChildNodes();

			for (int y = 0; y < listaFills.getLength(); y++) {
				Log.v("nombreNode", listaFills.item(y).getNodeName());
				switch (getIntNodeName(listaFills.item(y).getNodeName())) {
				case WYPLACEDATA:
					NodeList nodeListFieldTypes = listaFills.item(y)
					.getChildNodes();
					Log.v("nodeListFieldTypes lenght", ""
							+ nodeListFieldTypes.getLength());
					for (int z = 0; z < nodeListFieldTypes.getLength(); z++) {
						if (nodeListFieldTypes.item(z).getNodeName()
								.equals("FieldData")) {

							String label = "";
							String accion = "";
							boolean actionBool = false;

							Log.v("FielData", "encontrado"
									+ nodeListFieldTypes.item(z).getNodeName());
							String value = nodeListFieldTypes.item(z)
							.getTextContent();
							NamedNodeMap AtributesFieldType = nodeListFieldTypes
							.item(z).getAttributes();
							for (int j = 0; j < AtributesFieldType
							.getLength(); j++) {

								if (AtributesFieldType.item(j).getNodeName()
										.equals("Label")) {

									label = AtributesFieldType.item(j)
									.getNodeValue();
									// As in getPlaceData, any of the three labels sets the name.
									if (label.equals("Nombre") || label.equals("Nom") || label.equals("Name")){
										nombre = value;
									}
								}
								if (AtributesFieldType.item(j).getNodeName()
										.equals("Action")) {
									accion = AtributesFieldType.item(j)
									.getNodeValue();
									actionBool = true;
								}
							}
							Log.v("fieldata", "[label - " + label+ "][value - " + value + "][accion - " + accion + "]");
							FieldData field = new FieldData(
									label,
									value,
									actionBool,
									accion, dataManager.getInterfaceLanguage());
							fieldData.add(field);

						}
					}
					break;

				case WYPLACETYPES:
					NodeList nodeListWYPlaceType = listaFills.item(y)
					.getChildNodes();
					Log.v("tamaño nodeListWYplaces", ""
							+ nodeListWYPlaceType.getLength());
					for (int l = 0; l < nodeListWYPlaceType.getLength(); l++) {
						Log.v("Entrando en", nodeListWYPlaceType.item(l)
								.getTextContent());
						if (nodeListWYPlaceType.item(l).getNodeName()
								.equals("WYPlaceType")) {

							NamedNodeMap AtributesWYPlaceType = nodeListWYPlaceType
							.item(l).getAttributes();
							for (int k = 0; k < AtributesWYPlaceType
							.getLength(); k++) {
								if (AtributesWYPlaceType.item(k).getNodeName()
										.equals("PlaceTypeID")) {
									Log.v("encontrado", "idPlaceType="
											+ AtributesWYPlaceType.item(k)
											.getNodeValue());
									placesTypesIds.add(AtributesWYPlaceType
											.item(k).getNodeValue());
								}

							}
						}
					}
					break;

				case WYPLACEIMAGES:
					NodeList nodeListImages = listaFills.item(y)
					.getChildNodes();
					for (int x = 0; x < nodeListImages.getLength(); x++) {
						if (nodeListImages.item(x).getNodeName()
								.equals("WYPlaceImage")) {
							Boolean thumb = false;					
							NamedNodeMap AtributesWYPlaceImage = nodeListImages
							.item(x).getAttributes();
							Log.v("Numero de atributos", ""
									+ AtributesWYPlaceImage.getLength());
							for (int d = 0; d < AtributesWYPlaceImage
							.getLength(); d++) {
								if (AtributesWYPlaceImage.item(d).getNodeName()
										.equals("thumb") && AtributesWYPlaceImage.item(d)
										.getTextContent().equals("yes")) {
									thumb = true;
								}
							}
							Log.v("Thumb", ""+thumb);
							ImagePlaceData imagen = new ImagePlaceData(
									nodeListImages.item(x).getTextContent(),
									thumb);
							imagesPlaceData.add(imagen);
						}
					}
					break;

				case WYPLACEVIDEOS:
					break;
				}

			}
		}
		Log.v("PLACE DATA:", "ID[" +id+ "] - LAT[" +lat+ "] - LON[" +lon+ "] - ALTITUDE[" +altitude+ "] - SIGNATURE[" +signature+ "]");
		PlaceData datos = new PlaceData(id, lat, lon, altitude, signature);

		datos.setNombre(nombre);
		datos.setFieldData(fieldData);
		datos.setPlaceTypeList(placesTypesIds);
		datos.setImages(imagesPlaceData);
		return datos;
	}


	/**
	 * Maps a tag or attribute name to one of the constants below by exact, case-sensitive
	 * comparison. Any other name, #text included, yields 0, which no switch case uses.
	 */
	private int getIntNodeName(String nodeName) {
		return nodeName.equals("signature") ? SIGNATURE
				:nodeName.equals("PlaceID") ? ID
						:nodeName.equals("Latitude")? LAT
								:nodeName.equals("Longitude")? LON
										:nodeName.equals("Altitude")? ALTITUDE 
												:nodeName.equals("WYPlaceData")? WYPLACEDATA 
														:nodeName.equals("WYPlaceTypes")? WYPLACETYPES 
																:nodeName.equals("WYPlaceImages")? WYPLACEIMAGES
																		:nodeName.equals("WYPlaceVideos")? WYPLACEVIDEOS : 0;
	}

	/**
	 * These are the codes returned by getIntNodeName. Each is distinct and nonzero, so 0 can mean
	 * an unrecognised name.
	 */
	public static final int SIGNATURE = 1;
	public static final int LAT = 2;
	public static final int LON = 3;
	public static final int ALTITUDE = 4;
	public static final int WYPLACEDATA = 5;
	public static final int WYPLACETYPES = 6;
	public static final int WYPLACEIMAGES = 7;
	public static final int WYPLACEVIDEOS = 8;
	public static final int ID = 9;

}
