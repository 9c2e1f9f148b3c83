/*
 * Follows the place screens end to end: the nearby list from the menu, the category tree, the
 * places map, the place details with images, route map and share dialog, and how category
 * preferences filter the search. The helpers lista and detalles build the path from menu to list
 * to details. Each test asserts on views and on state held by the application object, such as
 * overlays, the map centre and the current place. The data comes from the local web service and
 * database set up by Entorno.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.List;

import mapViews.HelloItemizedOverlay;
import mapViews.MapaDetalles;
import mapViews.MapaLugares;
import mapViews.PathOverlay;

import modelos.PlaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LugaresTest extends Entorno {

	/**
	 * Lista de lugares abierta desde el menu con el GPS cerca del primer lugar.
	 */
	private static ListLugares lista() throws Exception {
		BerguedaActivity menu = menu();
		// The fix is set after menu() and before the click, so the search started by the button
		// reads it.
		posicion(42.1035, 1.8455);
		menu.findViewById(R.id.imageButton1).performClick();
		return siguiente(menu);
	}

	private static DetallesLugar detalles() throws Exception {
		return detalles(0);
	}

	private static DetallesLugar detalles(int i) throws Exception {
		ListLugares lista = lista();
		// i is the position in distance order, e.g. 0 Castle Hotel, 3 Bridge Inn, 4 River
		// Campsite; the row click requests the details screen.
		fila((ListView) lista.findViewById(R.id.listAlrededor), i).performClick();
		return siguiente(lista);
	}

	@Test
	public void lugaresAlrededorOrdenadosPorDistancia() throws Exception {
		ListView lv = (ListView) lista().findViewById(R.id.listAlrededor);
		// All five places are listed, nearest first.
		assertEquals(5, lv.getAdapter().getCount());
		String[] esperados = {"Castle Hotel", "The Square Restaurant", "Gironella Inn", "Bridge Inn", "River Campsite"};
		for (int i = 0; i < esperados.length; i++) {
			assertEquals(esperados[i], texto(fila(lv, i), R.id.nombreLugar));
		}
		assertNotNull(((ImageView) fila(lv, 0).findViewById(R.id.imgCategoria)).getDrawable());
		// Castle Hotel at 42.104, 1.845 is about 55 m north and 41 m west of the fix, roughly 69 m
		// in all, shown as 0.07 km with two decimals.
		assertEquals("0.07 km", texto(fila(lv, 0), R.id.distanciaLugar));
	}

	@Test
	public void categoriasHastaLaListaDeLugares() throws Exception {
		BerguedaActivity menu = menu();
		posicion(42.1035, 1.8455);
		menu.findViewById(R.id.imageButton2).performClick();
		PlaceTypeList raiz = siguiente(menu);
		ListView lv = (ListView) raiz.findViewById(R.id.listCategorias);
		// The root shows two top categories, with Accommodation first and its icon loaded.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Accommodation", texto(fila(lv, 0), R.id.nombreCategoria));
		assertNotNull(((ImageView) fila(lv, 0).findViewById(R.id.imgCategoria)).getDrawable());

		// Una categoria con una sola hija abre directamente la lista de esa hija
		fila(lv, 1).performClick();
		PlaceTypeList restauracion = siguiente(raiz);
		assertTrue(restauracion.isFinishing());
		// The finished screen forwards to the place list, passing the only child's id, 21, as
		// idCategoria.
		Intent aLista = shadowOf(restauracion).getNextStartedActivity();
		assertEquals("21", aLista.getStringExtra("idCategoria"));

		fila(lv, 0).performClick();
		PlaceTypeList alojamiento = siguiente(raiz);
		assertEquals("Accommodation", ((TextView) alojamiento.findViewById(R.id.txt_section)).getText().toString());
		ListView hijas = (ListView) alojamiento.findViewById(R.id.listCategorias);
		// Row 1 of the children is Hotels, which has no children of its own.
		assertEquals("Hotels", texto(fila(hijas, 1), R.id.nombreCategoria));

		// Sin hijas: la lista de lugares de la categoria
		fila(hijas, 1).performClick();
		PlaceTypeList hoteles = siguiente(alojamiento);
		assertTrue(hoteles.isFinishing());
		// The leaf screen finishes and opens its category's list: three hotels, with Gironella Inn
		// second by distance.
		ListLugares lugares = siguiente(hoteles);
		ListView lvLugares = (ListView) lugares.findViewById(R.id.listAlrededor);
		assertEquals(3, lvLugares.getAdapter().getCount());
		assertEquals("Gironella Inn", texto(fila(lvLugares, 1), R.id.nombreLugar));

		// Sin ninguna categoria la raiz abre la lista de lugares de "0"
		((BerguedaApp) menu.getApplication()).getDataManager().getDb().delete("PlaceTypeTable", null, null);
		menu.findViewById(R.id.imageButton2).performClick();
		PlaceTypeList vacia = siguiente(menu);
		assertEquals("0", shadowOf(vacia).getNextStartedActivity().getStringExtra("idCategoria"));
	}

	@Test
	public void mapaDeLosLugares() throws Exception {
		ListLugares lista = lista();
		lista.findViewById(R.id.menuButtonMap).performClick();
		MapaLugares mapa = siguiente(lista);

		MapView mapView = (MapView) mapa.findViewById(R.id.mapa);
		BerguedaApp app = (BerguedaApp) mapa.getApplication();
		List<HelloItemizedOverlay> capas = app.getListaOverlayLugares();
		// The map screen leaves three layers in the application's list, two markers in the first,
		// and adds them all to the MapView.
		assertEquals(3, capas.size());
		assertEquals(2, capas.get(0).size());
		assertTrue(mapView.getOverlays().containsAll(capas));
		// The centre is the GPS fix in E6 units, 42.1035 × 1e6 = 42103500, kept on the app and
		// applied to the map.
		assertEquals(42103500, app.getCentro().getLatitudeE6());
		assertEquals(42103500, mapView.getMapCenter().getLatitudeE6());

		// Tocar la marca del camping muestra su nombre
		Point p = mapView.getProjection().toPixels(new GeoPoint(42253000, 1861000), null);
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("River Campsite", shadowOf(dialogo).getTitle().toString());
	}

	@Test
	public void detallesDelLugar() throws Exception {
		DetallesLugar detalles = detalles();

		assertEquals("Castle Hotel", ((TextView) detalles.findViewById(R.id.nombreLugar)).getText().toString());
		assertEquals(View.VISIBLE, detalles.findViewById(R.id.barraBotom).getVisibility());
		// Two images are counted while the grid has one cell, because the grid holds category
		// icons, not photos.
		assertEquals("Images (2)", ((TextView) detalles.findViewById(R.id.imatges)).getText().toString());
		assertEquals(1, ((android.widget.GridView) detalles.findViewById(R.id.gridview)).getAdapter().getCount());
		// La cabecera muestra entero el icono de la categoria (45x45)
		assertEquals(45, detalles.findViewById(R.id.gridview).getHeight());
		MapView mapa = (MapView) detalles.findViewById(R.id.mapaDetallesView);
		// The details map is centred on the place, 1.845 → 1845000 in E6, with a single overlay.
		assertEquals(1845000, mapa.getMapCenter().getLongitudeE6());
		assertEquals(1, mapa.getOverlays().size());

		ListView campos = (ListView) detalles.findViewById(R.id.listaFieldData);
		// Rows are label and value pairs; row 4 opens the dialer with tel:938210101 instead of
		// calling, and row 5 starts a VIEW intent.
		assertEquals("Name", texto(fila(campos, 0), R.id.fieldDataLabel));
		assertEquals("Castle Hotel", texto(fila(campos, 0), R.id.fieldDataValue));
		fila(campos, 4).performClick();
		Intent llamada = shadowOf(detalles).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, llamada.getAction());
		assertEquals(Uri.parse("tel:938210101"), llamada.getData());
		fila(campos, 5).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(detalles).getNextStartedActivity().getAction());
	}

	@Test
	public void lugarConDosCategoriasYCeldasRecicladas() throws Exception {
		GridView rejilla = (GridView) detalles(3).findViewById(R.id.gridview);
		ListAdapter iconos = rejilla.getAdapter();
		// Place 3 has two categories, so the grid has two icon cells.
		assertEquals(2, iconos.getCount());
		View reciclada = iconos.getView(0, null, rejilla);
		Bitmap segundo = icono(iconos.getView(1, null, rejilla));
		assertFalse(segundo.sameAs(icono(reciclada)));
		// Passing the cell built for position 0 as convertView for position 1 must replace its
		// bitmap, checked against a cell built fresh for position 1.
		assertTrue(segundo.sameAs(icono(iconos.getView(1, reciclada, rejilla))));
	}

	private static Bitmap icono(View celda) {
		// Cells are ImageViews holding a BitmapDrawable; any other drawable would make the cast
		// fail.
		return ((BitmapDrawable) ((ImageView) celda).getDrawable()).getBitmap();
	}

	@Test
	public void gpsUnSoloAvisoYSinProveedores() throws Exception {
		BerguedaActivity menu = menu();
		posicion(42.1035, 1.8455);
		menu.findViewById(R.id.imageButton1).performClick();
		siguiente(menu);
		menu.findViewById(R.id.imageButton1).performClick();
		siguiente(menu);
		LocationManager lm = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
		// Opening the list twice from the same menu leaves one location listener, so the second
		// search did not register another.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

		// Sin ningun proveedor activo la lista se abre con la ultima posicion
		for (String proveedor : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(proveedor, false);
		// With every provider disabled, the list still opens with all five places, from the last
		// known fix.
		menu.findViewById(R.id.imageButton1).performClick();
		ListLugares lista = siguiente(menu);
		assertEquals(5, ((ListView) lista.findViewById(R.id.listAlrededor)).getAdapter().getCount());
	}

	@Test
	public void lugarSinImagenesSinBarraDeImagenes() throws Exception {
		DetallesLugar camping = detalles(4);
		assertEquals("River Campsite", ((TextView) camping.findViewById(R.id.nombreLugar)).getText().toString());
		// The campsite has no images, so the bottom bar is hidden.
		assertEquals(View.GONE, camping.findViewById(R.id.barraBotom).getVisibility());
	}

	@Test
	public void galeriaDeImagenes() throws Exception {
		DetallesLugar detalles = detalles();
		detalles.findViewById(R.id.buttonImages).performClick();
		GalleryImages galeria = siguiente(detalles);

		Gallery g = (Gallery) galeria.findViewById(R.id.gallery);
		// One adapter entry per image, two here, and the first loads with an intrinsic width of
		// 320 px.
		assertEquals(2, g.getAdapter().getCount());
		ImageView imagen = (ImageView) g.getAdapter().getView(0, null, g);
		assertEquals(320, imagen.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void mapaDelLugarConLaRutaDesdeElUsuario() throws Exception {
		DetallesLugar detalles = detalles();
		detalles.findViewById(R.id.menuButtonMapDetalles).performClick();
		MapaDetalles mapa = siguiente(detalles);

		MapView mapView = (MapView) mapa.findViewById(R.id.mapaDetalles);
		// Centred on the place, 42.104 → 42104000; index 1 holds the PathOverlay of the route from
		// the user, whose distance matches the list's 0.07 km.
		assertEquals(42104000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(2, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().get(1) instanceof PathOverlay);
		assertEquals("Distance: 0.07 km", ((TextView) mapa.findViewById(R.id.txt_distancia_mapa)).getText().toString());
	}

	@Test
	public void compartirElLugar() throws Exception {
		DetallesLugar detalles = detalles();
		BerguedaApp app = (BerguedaApp) detalles.getApplication();
		detalles.findViewById(R.id.menuButtonShare).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();

		// Primero inicia sesion y guarda el token; despues publica
		dialogo.findViewById(R.id.link1).performClick();
		// The first link acts twice: with no stored token it logs in and saves one, and once a
		// token exists it publishes, logging the place name under its tag.
		assertTrue(app.getDataManager().getFacebookAccesToken().length() > 0);
		dialogo.findViewById(R.id.link1).performClick();
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("Castle Hotel"));

		// Twitter: sin la app, un aviso
		dialogo.findViewById(R.id.link2).performClick();
		// No activity resolves a plain-text ACTION_SEND here, so the click only shows a toast; the
		// ResolveInfo registered below makes the package manager return one, and the next click
		// starts its class.
		assertEquals("Necesitas instalar la App de Twitter para publicar.", ShadowToast.getTextOfLatestToast());
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new android.content.pm.ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.composer.twitterComposer";
		twitter.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(detalles.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		dialogo.findViewById(R.id.link2).performClick();
		Intent tweet = shadowOf(detalles).getNextStartedActivity();
		assertEquals("com.twitter.android.composer.twitterComposer", tweet.getComponent().getClassName());
		// The shared text starts with the name, then latitude and longitude, then the address, one
		// per line.
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Castle Hotel\n42.104 - 1.845\nCarrer Major, 1"));
	}

	@Test
	public void preferenciasDeCategoriasCambianLaBusqueda() throws Exception {
		BerguedaActivity menu = menu();
		menu.findViewById(R.id.archiveButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.link1).performClick();
		PreferencesPlaceTypeList preferencias = siguiente(menu);
		ListView lv = (ListView) preferencias.findViewById(R.id.listPreferencesCategorias);
		// Three categories are listed, and clicking the Hotels row unticks its checkbox, which the
		// next search reads.
		assertEquals(3, lv.getAdapter().getCount());
		View hoteles = fila(lv, 1);
		assertEquals("Hotels", texto(hoteles, R.id.nombreCategoria));
		hoteles.performClick();
		assertTrue(!((android.widget.CheckBox) hoteles.findViewById(R.id.checkBoxPreferencesPt)).isChecked());

		posicion(42.1035, 1.8455);
		menu.findViewById(R.id.imageButton1).performClick();
		ListLugares lista = siguiente(menu);
		ListView lugares = (ListView) lista.findViewById(R.id.listAlrededor);
		// The search now returns three of the five places, and Castle Hotel is no longer first.
		assertEquals(3, lugares.getAdapter().getCount());
		assertEquals("The Square Restaurant", texto(fila(lugares, 0), R.id.nombreLugar));
	}

	@Test
	public void reabreElLugarActual() throws Exception {
		DetallesLugar detalles = detalles();
		BerguedaApp app = (BerguedaApp) detalles.getApplication();
		PlaceData actual = app.getPlaceData();
		// A second menu is built while the application still holds the current place;
		// cargarDetalle(null) reopens that place's details, and the application's place stays
		// equal to what it was.
		BerguedaActivity menu = org.robolectric.Robolectric.buildActivity(BerguedaActivity.class).setup().get();
		menu.cargarDetalle(null);
		DetallesLugar otra = siguiente(menu);
		assertEquals("Castle Hotel", ((TextView) otra.findViewById(R.id.nombreLugar)).getText().toString());
		assertEquals(actual, app.getPlaceData());
	}
}
