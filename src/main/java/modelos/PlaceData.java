/*
 * A place record from the web service. Id, coordinates, altitude and signature are fixed at
 * construction; name, fields, place types and images stay null until their setters run.
 */
package modelos;

import java.util.List;

/**
 * Datos de un lugar descargados del servicio web.
 */
public class PlaceData {

	String id;
	String lat;
	String lon;
	String altitude;
	String signature;
	String nombre;
	List<FieldData> fieldData;
	List<String> placeTypeList;
	List<ImagePlaceData> images;

	public PlaceData(String id, String lat, String lon, String altitude, String signature) {
		this.id = id;
		this.lat = lat;
		this.lon = lon;
		this.altitude = altitude;
		this.signature = signature;
	}

	public String getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getAltitude() {
		return altitude;
	}

	public String getSignature() {
		return signature;
	}

	public String getNombre() {
		// WyOffDao compares field values with this name to relabel the name field when saving to
		// history.
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public List<FieldData> getFieldData() {
		return fieldData;
	}

	public void setFieldData(List<FieldData> fieldData) {
		this.fieldData = fieldData;
	}

	public List<String> getPlaceTypeList() {
		return placeTypeList;
	}

	public void setPlaceTypeList(List<String> placeTypeList) {
		this.placeTypeList = placeTypeList;
	}

	public List<ImagePlaceData> getImages() {
		return images;
	}

	public void setImages(List<ImagePlaceData> images) {
		this.images = images;
	}
}
