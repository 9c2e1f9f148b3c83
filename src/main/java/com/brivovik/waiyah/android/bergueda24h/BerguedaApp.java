package com.brivovik.waiyah.android.bergueda24h;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import database.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mapViews.HelloItemizedOverlay;

import modelos.PlaceData;
import modelos.WyPunto;

/**
 * Clase de application donde se almacenan datos globales que hay que poder cargar, asi como el cursor de
 * base de datos.
 *
 */
public class BerguedaApp extends Application {
	
	//Variable del grupo de LUGARES
	String groupId = "10"; 
	
	//Por defecto ruta mediante coche, en el caso de ser distinto se cambia a pie.
	private boolean booleanRoute = true;
	
	//Servicio web de datos e imagenes (las propiedades wyws.url y wyws.urlImage lo cambian de sitio)
	String url = System.getProperty("wyws.url", "http://service.example/administrator/components/com_waiyah/");	
	String urlImage = System.getProperty("wyws.urlImage", "http://service.example/");	
	
	//Base datos variable global.
	private DataManager dataManager = null;
	
	//Listado de lugares del area actual.
	private List<WyPunto> listaLugares = null;
	
	//Variable global para WY del actual.
	private PlaceData actualPD = null;
	
	//Imagenes del WY actual.
	private List<Bitmap> PtImagesActual = null;
	
	//Capa ruta actual
	private List<Overlay> ruta = null; 
	
	//Lista de overlays de pintar en el mapa de los lugares.
	private List<HelloItemizedOverlay> listaOverlayLugares = null;
	
	//Listado de bytes de las imagenes del WY.
	private List<byte[]> imagenesBytes = new ArrayList<byte[]>();
	
	//Tiempo de duracion de la ruta.
	private String duration = null; 
	
	//Distancia hasta el Punto WY seleccionado.
	private String distance = null;
	
	//Ampliacion de latitud del zoom de google Maps.
	private int zoomLat = 0;
	
	//Ampliacion de longitud del zoom de google Maps.
	private int zoomLon = 0;
	
	//Centro del mapa.
	private GeoPoint centro = null;
	
	//Latitud GPS
	String lat = "";
	
	//Longitud GPS
	String lon = ""; 
	
	//Arrays de imagenes de los lugares
	private List<HashMap> imagenes = new ArrayList<HashMap>();

	//Variable en el caso que se realize una actualizacion de categorias y waiyahs
	private boolean updateStatus= false;
	
	//Lugar donde estamos actualmente
	private WyPunto currentPlace;
	
	/**
	 * Kept so stopGPS can unregister the listener that getLocation registered.
	 */
	private LocationManager locationManager;
	private LocationListener locationListener;
	
	/**
	 * Inicio de la App.
	 */
	@Override
	public void onCreate() {
	  super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Seteo del lenguage de la App por si lo cambian en el menu o reiniciamos de un kill.
	 */
	public void setLang() {
	    // Reads through getDataManager() with no argument, which is null until
	    // getDataManager(Activity) has run once. Callers must create the manager first.
	    Locale locale = new Locale(this.getDataManager().getLangApp()); 
	    // The default locale and the resource configuration are both replaced. getString and
	    // layouts inflated afterwards use this language, so setContentView must follow this call.
	    Locale.setDefault(locale);
	    Configuration config = new Configuration(); 
	    config.locale = locale; 
	    getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
	   }
	
	/**
	 * ID de categoria de la APP
	 * @return groupId
	 */
	public String getGroupId(){
	  return groupId;
	}
	
	/**
	 * URL de acceso a la base de datos waiyah.
	 * @return url
	 */
	public String urlWYWS() {
		return url;
	}
	
	/**
	 * URL de imagenes de la base de datos waiyah
	 * @return urlImage
	 */
	public String urlImage() {
		return urlImage;
	}
	
	/**
	 * Obtenemos la base de datos global de la app.
	 * @return
	 */
	public DataManager getDataManager(Activity act){
		// Lazy single instance. Only the first caller's Activity reaches the constructor; later
		// act arguments are ignored.
		if(this.dataManager == null){
			this.dataManager = new DataManager(act);
		}
		return this.dataManager;
	}
	
	/**
	 * cogemos la base de datos local de la app.
	 * @return
	 */
	public DataManager getDataManager(){
		return this.dataManager;
	}
	
	/**
	 * Obtenemos latitud actual.
	 * @return
	 */
	public String getLat() {
		return lat;
	}
	
	/**
	 * Setear latitud actual.
	 * @param lat Latitud del GPS
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	/**
	 * COmprobar sin sirve GPS
	 * @return
	 */
	public boolean knowGPSEnables() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Obtener localizacion actual.
	 * @return
	 */
	public Location getLocation()
    {   //function can be called multiple times 
            // Each call replaces both the manager and the listener fields, after removing the
            // listener of the previous call, so stopGPS removes the only one registered.
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);      
            if (locationListener != null) locationManager.removeUpdates(locationListener);
            Criteria hdCrit = new Criteria();
            hdCrit.setAccuracy(Criteria.ACCURACY_COARSE);
            // The best enabled provider for coarse accuracy; null when no provider is enabled.
            String mlocProvider = locationManager.getBestProvider(hdCrit, true);
            
            Log.v("", "BEST PROVIDER" + mlocProvider);

            locationListener = new LocationListener( ) {
                    @Override
                    public void onLocationChanged(Location location)
                    {
                            // Stored as decimal strings by concatenation, e.g. 41.9 becomes
                            // "41.9".
                            setLat(location.getLatitude() + "");
                            setLon(location.getLongitude() + "");
                    }

                    @Override
                    public void onProviderDisabled(String provider) {}
                    @Override
                    public void onProviderEnabled(String provider) {}
                    @Override
                    public void onStatusChanged(String provider, int Status, Bundle extras) {}
            };
            
            Location nl;
            
            try {
                    // minTime 0 and minDistance 0: the listener runs on every fix and overwrites
                    // lat/lon.
                    locationManager.requestLocationUpdates(mlocProvider, 0, 0, locationListener);
                    // The last known fix can be null. The NullPointerException is caught, null is
                    // returned, and lat/lon keep their previous values ("" before any fix).
                    nl = locationManager.getLastKnownLocation(mlocProvider);
                    setLat(nl.getLatitude() + "");
                    setLon(nl.getLongitude() + "");
                   return nl;
            }
            // Without an enabled provider mlocProvider is null and requestLocationUpdates throws
            // IllegalArgumentException.
            catch (NullPointerException | IllegalArgumentException e) {
                    
                    if (locationManager == null) { Log.e("getLocation", "locationManager NULL"); }
                    if (mlocProvider == null) { Log.e("getLocation", "mlocProvider NULL"); }
                    if (locationListener == null) { Log.e("getLocation", "lmh NULL"); }
                    Log.e("getLocation", "" + e.toString());
                    e.printStackTrace();
            }
            return null;
    }

	/**
	 * Paramos las notificaciones de GPS
	 */
	public void stopGPS() {
		// Precondition: getLocation has run at least once; before that, locationManager is null.
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Obtenemos la longitud actual.
	 * @return
	 */
	public String getLon() {
		return lon;
	}
	
	/**
	 * Seteamos la longitud actual.
	 * @param lon Longitud del GPS
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}
	
	/**
	 * Seteamos array de imagenes de los lugares.
	 * @param lista Listado
	 */
	public void setListImagenes(List<HashMap> lista) {
		imagenes = lista;
	}
	
	/**
	 * Obtenemos el listado de las imagenes de los lugares.
	 * @return imagenes
	 */
	public List<HashMap> getListImagenes() {
		return imagenes;
	} 
	
	/**
	 * Bytes de la imagenes en del WY seleccionado.
	 * @return
	 */
	public List<byte[]> getImagenesBytes() {
		return imagenesBytes;
	}
	
	/**
	 * Setear listado de objetos bytes.
	 * @param imagenesBytes
	 */
	public void setImagenesBytes(List<byte[]> imagenesBytes) {
		this.imagenesBytes = imagenesBytes;
	}
	
	/************************************************
	BASE DE DATOS
	***********************************************/
	/**
	 * Lenguage interfaz de la aplicacion; "en" si no es es, en, ca o fr.
	 * @return
	 */
	
	public String getInterfaceLanguage(){ 
		// Only es, en, ca and fr are kept as they are; any other code, e.g. "de", gives "en".
		// Requires the DataManager to exist.
		DataManager dm = getDataManager();
		Log.v("IDIOMA EN APP","IDIOMA EN APP"+dm.getLangApp());
		String lang = dm.getLangApp();
		if((lang.equals("es") )||(lang.equals("en") )||(lang.equals("ca")||(lang.equals("fr") )))
			return dm.getLangApp();
		else return "en";
	}
	
	/**
	 * Obtener lenguajes preferidos por el usuario, empezando por el de la interfaz.
	 * @return
	 */
	public List<String> getLenguagesPreferidos(){
		
		
		// The interface language always comes first, then the stored favourites in their order.
		// Duplicates are kept. This order sets the priority in the activity's language match.
		List<String> lenguajesPreferidos = new ArrayList<String>();
		lenguajesPreferidos.add(getInterfaceLanguage());
		lenguajesPreferidos.addAll(dataManager.getAllCodeFavLangs());
		return lenguajesPreferidos;
	}
	
	/************************************************
	CONEXION
	***********************************************/
		
	/**
	 * Obtenemos el estado de la coneccion a la red de telefonia o WiFi.
	 * @return
	 */
	public boolean getStatusConexion(){
		
		// Online means wifi or mobile is CONNECTED or CONNECTING. Other network types are not
		// checked, and a missing NetworkInfo counts as not connected.
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	//wifi connection
    	NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
    	//mobile connection
    	NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
    	
    	if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
    		return true;
    	}
    	return false;	
		
	}
	
	/**
	 * Se pone en false, cuando se trata de una ruta en pie.
	 */
	public void setBooleanRouteFalse() {
		this.booleanRoute = false;
	}
	
	/**
	 * Se pone en true, cuando se trata de una ruta en coche.
	 */
	public void setBooleanRouteTrue() {
		this.booleanRoute = true;
	}
	
	/**
	 * El tipo de ruta establecida.
	 * @return "walking" -> ruta en pie; "driving" -> ruta en coche;
	 */
	public String getTypeRoute() {
		// booleanRoute starts true, so routes are "driving" until setBooleanRouteFalse is called.
		if(this.booleanRoute) {
			return "driving";
		} else {
			return "walking";
		}
	}
	
	/**
	 * Lista de todos los lugares de la APP.
	 * @param lista
	 */
	public void setListLugares(List<WyPunto> lista) {
		listaLugares = lista;
	}
	
	/**
	 * Obtener listado de todos los lugares de la APP.
	 * @return lista
	 */
	public List<WyPunto> getListLugares() {
		return listaLugares;
	}
	
	/**
	 * Obtenemos el lugar actual seleccionado.
	 * @return
	 */
	public PlaceData getPlaceData(){
		return this.actualPD;
	}
	
	/**
	 * Seteamos el lugar seleccionado en la APP.
	 * @param placeData
	 */
	public void setPlaceData(PlaceData placeData){
		this.actualPD = placeData;
	}
	
	/**
	 * Obtenemos el listado de las imagenes del WY.
	 * @return
	 */
	public List<Bitmap> getPtImagesActual(){
		return this.PtImagesActual;
	}
	
	/**
	 * Seteamos el listado de las imagenes del WY.
	 * @param imagenes
	 */
	public void setPtImagesActual(List<Bitmap> imagenes){
		this.PtImagesActual = imagenes;
	}
	
	/**
	 * Obtenemos la capa de la ruta guardada para cambiar a la otra vista.
	 * @return
	 */
	public List<Overlay> getRuta() {
		return ruta;
	}
	
	/**
	 * Seteamos la capa de la ruta para pasar a la otra vista.
	 * @param mapOverlays
	 */
	public void setRuta(List<Overlay> mapOverlays) {
		this.ruta = mapOverlays;
	}
	
	/**
	 * Obtenemos el tiempo de la ruta desde la posicion GPS hasta el punto WY
	 * @return
	 */
	public String getDuration() {
		return duration;
	}
	
	/**
	 * Seteamos el tiempo de la ruta para la vista del mapa.
	 * @param duration Tiempo de duracion
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	/**
	 * Obtenemos la distancia desde la posicion GPS hasta el punto WY.
	 * @return
	 */
	public String getDistance() {
		return distance;
	}
	
	/**
	 * Seteamos la distancia desde la posicion GPS hasta el punto WY.
	 * @param distance distancia
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Obtenemos la capa de los Overlays de la listaLugares.
	 * @return
	 */
	public List<HelloItemizedOverlay> getListaOverlayLugares() {
		return listaOverlayLugares;
	}

	/**
	 * Seteamos la capa de los Overlays de la listaLugares.
	 * @param listaOverlayLugares
	 */
	public void setListaOverlayLugares(
			List<HelloItemizedOverlay> listaOverlayLugares) {
		this.listaOverlayLugares = listaOverlayLugares;
	}
	
	/**
	 * obtenemos latitud del zoom.
	 * @return
	 */
	public int getZoomLat() {
		return zoomLat;
	}

	/**
	 * Seteamos latitud del zoom.
	 * @param zoomLat
	 */
	public void setZoomLat(int zoomLat) {
		this.zoomLat = zoomLat;
	}

	/**
	 * Obtenemos la longitud del zoom.
	 * @return
	 */
	public int getZoomLon() {
		return zoomLon;
	}

	/**
	 * Seteamos la longitud del zoom.
	 * @param zoomLon
	 */
	public void setZoomLon(int zoomLon) {
		this.zoomLon = zoomLon;
	}

	/**
	 * Obtenemos del centro del mapa.
	 * @return
	 */
	public GeoPoint getCentro() {
		return centro;
	}

	/**
	 * Seteamos del centro del mapa.
	 * @param centro
	 */
	public void setCentro(GeoPoint centro) {
		this.centro = centro;
	}
	
	public void abrirDeleteIdiomasPreferidos() {
		Log.v("", "LLEGA AL CLICK");
		Intent I = new Intent(getBaseContext(), DeleteIdiomasPreferidos.class);
		// Outside an activity the screen needs a task of its own.
		I.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(I);
	}

	/**
	 * The menu's onResume reads this to skip the category update once it has been done.
	 */
	public boolean isUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(boolean updateStatus) {
		this.updateStatus = updateStatus;
	}

	public WyPunto getCurrentPlace() {
		return currentPlace;
	}

	public void setCurrentPlace(WyPunto currentPlace) {
		this.currentPlace = currentPlace;
	}
	
}
