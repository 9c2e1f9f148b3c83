/*
 * Represents a point of interest with an id, a name, a category id and latitude and longitude kept
 * as strings. Two methods measure the straight-line distance from a center given as strings, using
 * android Location.distanceTo.
 */
package modelos;

import android.location.Location;

import java.text.DecimalFormat;

public class WyPunto {

	String id;
	String nombre;
	String idCategoria;
	String lat;
	String lon;
	String distancia;

	public WyPunto(String id, String nombre, String idCategoria,String lat, String lon) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.idCategoria = idCategoria;
		this.lat	=	lat;
		this.lon	=	lon;
	}

	/**
	 * Leaves lat and lon null, so either distance method would throw NullPointerException on such
	 * an object until setLat and setLon are called.
	 */
	public WyPunto() {
		this.id = "0L";
		this.nombre = "";
		this.idCategoria = "0L";
	}
	
	
	@Override
	public String toString() {
		// Coordinates are left out of this text.
		return "WyPunto [id=" + id + ", nombre=" + nombre + ", idCategoria="
				+ idCategoria + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getIdCategoria() {
		return idCategoria;
	}

	public void setIdCategoria(String idCategoria) {
		this.idCategoria = idCategoria;
	}
	
	
	/**
	 * Commas are turned into dots so that decimal-comma input parses. The result is in kilometres
	 * with at most two decimals, e.g. 1234.5 m gives "1.23". The output uses the default locale's
	 * decimal separator.
	 */
	public String distanciaString(String latCenter,String lonCenter){
		Location locationA = new Location("point A");
		locationA.setLatitude(Double.parseDouble(latCenter.replace(',', '.')));
		locationA.setLongitude(Double.parseDouble(lonCenter.replace(',', '.')));
		
		Location locationB = new Location("point B");
		
		locationB.setLatitude(Double.parseDouble(this.getLat().replace(',', '.')));
		locationB.setLongitude(Double.parseDouble(this.getLon().replace(',', '.')));
		
		double distance = locationA.distanceTo(locationB);
		
		DecimalFormat df = new DecimalFormat("#.##");
		
		return df.format(distance/1000);
	}
	
/**
 * Unlike distanciaString, commas are not replaced, so "41,5" throws NumberFormatException; the
 * result is metres.
 */
public double distanciaMetros(String latCenter,String lonCenter){
		Location locationA = new Location("point A");
		locationA.setLatitude(Double.parseDouble(latCenter));
		locationA.setLongitude(Double.parseDouble(lonCenter));
		
		Location locationB = new Location("point B");
		
		locationB.setLatitude(Double.parseDouble(this.getLat()));
		locationB.setLongitude(Double.parseDouble(this.getLon()));
		
		return locationA.distanceTo(locationB);
		
		
	}

public String getLat() {
	return lat;
}

public void setLat(String lat) {
	this.lat = lat;
}

public String getLon() {
	return lon;
}

public void setLon(String lon) {
	this.lon = lon;
}

	
	

}
