/*
 * A history point: signature, coordinates and altitude as text, plus the fields loaded for one
 * language and the universal ones.
 */
package modelos;

import java.util.List;

/**
 * Punto del historial: un codigo WY leido, con los campos de un idioma.
 */
public class WyOff {

	String signature;
	String lat;
	String lon;
	String altitude;
	List<FieldData> listaFields;

	public WyOff(String signature, String lat, String lon, String altitude, List<FieldData> listaFields) {
		this.signature = signature;
		this.lat = lat;
		this.lon = lon;
		this.altitude = altitude;
		this.listaFields = listaFields;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Valor del campo "name". Sin nombre lanza NullPointerException, y el historial muestra la firma.
	 */
	public String getNombre() {
		FieldData nombre = null;
		for (FieldData field : listaFields) {
			// There is no break, so when several fields are labelled "name" the last one in the
			// list wins; with both typeLang and "un" present, row order decides.
			if (field.getLabel().equals("name")) nombre = field;
		}
		return nombre.getValue();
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

	public List<FieldData> getListaFields() {
		return listaFields;
	}
}
