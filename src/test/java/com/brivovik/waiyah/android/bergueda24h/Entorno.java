/*
 * Shared base for the Robolectric tests: it starts a local web service once, holds AsyncTasks in a
 * paused executor, and builds whichever activity an intent resolves to, as the system would. Tests
 * call menu() first, then chain siguiente or conResultado to follow each screen the app opens.
 * Every open ends with esperar, so queued tasks and main-looper messages are drained before
 * assertions run. The menu controller and the executor are static and are replaced in each test.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import wyws.ServicioWeb;

/**
 * Base de los tests: el servicio web sustituto, las tareas en segundo plano y las actividades que
 * se abren unas a otras como lo haria el sistema.
 */
public abstract class Entorno {

	/**
	 * Static, so the service starts only once for every test class that extends this one, while
	 * the two system properties are still set for each class.
	 */
	private static String url;
	private static PausedExecutorService fondo;
	/**
	 * Controller of the last menu built by menu(); volverAlMenu drives its lifecycle.
	 */
	private static ActivityController<BerguedaActivity> menu;

	/**
	 * Arranca una vez el servicio web sustituto en un puerto libre y apunta la app a el, antes de
	 * que se cree la app.
	 */
	@BeforeClass
	public static void servicioWeb() throws Exception {
		// Port 0 asks for any free port, and arrancar returns the URL that both properties then
		// point to.
		if (url == null) url = new ServicioWeb(new File("stubs/wyws")).arrancar(0);
		System.setProperty("wyws.url", url);
		System.setProperty("wyws.urlImage", url);
	}

	/**
	 * Las AsyncTask quedan en cola hasta esperar().
	 */
	@Before
	public void tareasEnPausa() {
		// A new executor in each test, so no task queued by an earlier test can run in this one.
		fondo = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(fondo);
	}

	/**
	 * Ejecuta las tareas en segundo plano y lo que dejan en el hilo principal hasta que no queda nada.
	 */
	public static void esperar() {
		// Loops because work posted to the main looper can queue further background tasks; it
		// stops only when a pass leaves the executor empty.
		do {
			fondo.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (fondo.hasQueuedTasks());
	}

	/**
	 * El menu tal como arranca con conexion: ya ha actualizado las categorias.
	 */
	public static BerguedaActivity menu() throws ClassNotFoundException {
		menu = Robolectric.buildActivity(BerguedaActivity.class).setup();
		// The menu starts an activity for a result at launch; conResultado runs it and delivers
		// the result before the menu is returned.
		conResultado(menu.get());
		return menu.get();
	}

	/**
	 * Vuelve al menu: pasa otra vez por su onResume.
	 */
	public static void volverAlMenu() {
		menu.pause().resume();
		esperar();
	}

	/**
	 * Posicion que da el GPS.
	 */
	public static void posicion(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The fix is stamped with the current time; only the last known location of the GPS
		// provider changes.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/**
	 * Resultado del escaner (el sustituto de stubs/) al leer la imagen.
	 */
	public static Intent escaner(File imagen) throws ClassNotFoundException {
		// The image path goes to the scanning activity through a system property, and the intent
		// is pinned to the app's own package.
		System.setProperty("zxing.scan.file", imagen.getPath());
		Activity escaner = abrir(new Intent("com.google.zxing.client.androidWY.SCAN").setPackage("com.brivovik.waiyah.android.bergueda24h"));
		return shadowOf(escaner).getResultIntent();
	}

	/**
	 * Abre la actividad que resuelve el intent, como la abriria el sistema.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T abrir(Intent intent) throws ClassNotFoundException {
		// info is null when nothing resolves the intent, so an unmatched intent fails here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<T> clase = (Class<T>) Class.forName(info.activityInfo.name);
		// The intent is copied, so the built activity does not share the caller's object.
		T actividad = Robolectric.buildActivity(clase, new Intent(intent)).setup().get();
		esperar();
		return actividad;
	}

	/**
	 * Abre la siguiente actividad que ha pedido desde.
	 */
	public static <T extends Activity> T siguiente(Activity desde) throws ClassNotFoundException {
		return abrir(shadowOf(desde).getNextStartedActivity());
	}

	/**
	 * Abre la actividad pedida con startActivityForResult y devuelve su resultado a desde.
	 */
	public static <T extends Activity> T conResultado(Activity desde) throws ClassNotFoundException {
		// A for-result request is also recorded as a plain started activity; popping that copy
		// keeps a later siguiente from opening the same screen again.
		ShadowActivity.IntentForResult pedido = shadowOf(desde).getNextStartedActivityForResult();
		shadowOf(desde).getNextStartedActivity();
		T abierta = abrir(pedido.intent);
		// The result is delivered to desde under the request's intent, and esperar then runs
		// whatever onActivityResult queued.
		shadowOf(desde).receiveResult(pedido.intent, shadowOf(abierta).getResultCode(), shadowOf(abierta).getResultIntent());
		esperar();
		return abierta;
	}

	/**
	 * La fila i de la lista, tal como la crea su adaptador.
	 */
	public static View fila(ListView lv, int i) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so any index
		// works without layout, but a click on it reaches only listeners set on the row itself.
		return lv.getAdapter().getView(i, null, lv);
	}

	public static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
