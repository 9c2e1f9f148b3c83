/*
 * End-to-end tests of scanning WY codes under Robolectric. A QR image built with CodigoWY is
 * handed to the scanner through the zxing.scan.file property, and the menu's scan button is
 * clicked. The tests then check which language is chosen, what goes into history, and what the
 * point, map, details, nearby list and delete screens show.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import database.DataManager;

import dialogs.FavLangAlertDialogBuilder;
import dialogs.IdiomaProgramaAlertDialogBuilder;
import dialogs.ProgressDialogBuilder;
import dialogs.WyOffDialogBuilder;

import java.io.File;

import mapViews.MapaDetalles;

import modelos.WyOff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodigosTest extends Entorno {

	/** El codigo del Hotel del Castell (lugar 101 del servicio web), en catalan y castellano. */
	static final CodigoWY HOTEL = new CodigoWY(42.104, 1.845, 715, "ca", "es")
			.campo(1, 1, "Hotel del Castell").campo(1, 2, "Hotel del Castillo")
			.campo(2, 2, "Hotel con vistas").telefono(0, 938210101, 9);

	/**
	 * Boton de leer codigo del menu con el escaner apuntando a la imagen.
	 */
	private static void escanear(BerguedaActivity menu, File imagen) throws Exception {
		// The property is set before the click, so the scan started by the button reads this
		// image.
		System.setProperty("zxing.scan.file", imagen.getPath());
		menu.findViewById(R.id.imageButton3).performClick();
		conResultado(menu);
	}

	private static WyOffActivity puntoLeido(BerguedaActivity menu) throws Exception {
		escanear(menu, HOTEL.qr());
		return siguiente(menu);
	}

	@Test
	public void leerUnCodigo() throws Exception {
		BerguedaActivity menu = menu();
		WyOffActivity punto = puntoLeido(menu);

		// Idiomas preferidos: en (interfaz) y es; el codigo tiene ca y es
		assertEquals("es", punto.getIntent().getStringExtra("langFind"));
		assertEquals("57596077c332053f7d0131ab", punto.getIntent().getStringExtra("signature"));
		DataManager db = ((BerguedaApp) menu.getApplication()).getDataManager();
		// Scanning alone stores the point.
		assertEquals(1, db.getAllWyOff().size());
	}

	@Test
	public void codigosSinIdiomaPreferidoOIlegibles() throws Exception {
		BerguedaActivity menu = menu();

		// With no languages in the header, the code opens directly in "un".
		escanear(menu, new CodigoWY(42.2, 1.9, 1000).campo(1, 0, "Font del Pas").qr());
		assertEquals("un", shadowOf(menu).getNextStartedActivity().getStringExtra("langFind"));

		escanear(menu, new CodigoWY(42.3, 1.9, 1200, "fr").campo(1, 1, "Source du Pas").qr());
		// The code has only fr, which is not preferred, so no activity starts and a language
		// chooser opens instead.
		assertNull(shadowOf(menu).getNextStartedActivity());
		Dialog idiomas = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) idiomas.findViewById(R.id.listLenguajesDisponible);
		// Two entries, universal first and French second, matching langsInCode, which lists "un"
		// first.
		assertEquals(2, lv.getAdapter().getCount());
		View frances = fila(lv, 1);
		assertEquals("FRENCH", texto(frances, R.id.history_detail));
		frances.performClick();
		WyOffActivity punto = siguiente(menu);
		assertEquals("Source du Pas", texto(fila((ListView) punto.findViewById(R.id.listViewFieldData), 0), R.id.fieldDataValue));

		// A QR that does not hold a WY code is rejected with a toast.
		escanear(menu, CodigoWY.qr("http://no-es-un-codigo.example/"));
		assertEquals("Error de lectura, solo descodifica WaiYah.", ShadowToast.getTextOfLatestToast());
		// La ultima 'h' antes de la marca WY
		escanear(menu, CodigoWY.qr("h\nWYA"));
		assertEquals("Error de lectura, solo descodifica WaiYah.", ShadowToast.getTextOfLatestToast());
		// Only the two readable codes were stored; the rejected scans added nothing.
		assertEquals(2, ((BerguedaApp) menu.getApplication()).getDataManager().getAllWyOff().size());
	}

	@Test
	public void puntoGuardado() throws Exception {
		BerguedaActivity menu = menu();
		WyOffActivity punto = puntoLeido(menu);

		// Coordinates appear as the text Double.toString produced when they were stored.
		assertEquals("42.104 / 1.845", texto(punto.getWindow().getDecorView(), R.id.LatLonData));
		assertEquals("715 m", texto(punto.getWindow().getDecorView(), R.id.altitude));
		ListView campos = (ListView) punto.findViewById(R.id.listViewFieldData);
		// es plus universal fields: name, short description and phone.
		assertEquals(3, campos.getAdapter().getCount());
		assertEquals("938210101", texto(fila(campos, 0), R.id.fieldDataValue));
		// The stored label key "name" is shown translated into the interface language.
		assertEquals("Name", texto(fila(campos, 1), R.id.fieldDataLabel));
		assertEquals("Hotel del Castillo", texto(fila(campos, 1), R.id.fieldDataValue));

		punto.findViewById(R.id.menuWyOffButtonMap).performClick();
		// Sin posicion GPS el mapa solo lleva la marca del punto
		MapaDetalles mapa = siguiente(punto);
		MapView mapView = (MapView) mapa.findViewById(R.id.mapaDetalles);
		// 42.104 expressed in microdegrees.
		assertEquals(42104000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(1, mapView.getOverlays().size());
		assertEquals("", texto(mapa.getWindow().getDecorView(), R.id.txt_distancia_mapa));

		punto.findViewById(R.id.WyOffMasInfo).performClick();
		DetallesLugar detalles = siguiente(punto);
		// Details come from the web service in the interface language, so the name differs from
		// the one in the code.
		assertEquals("Castle Hotel", texto(detalles.getWindow().getDecorView(), R.id.nombreLugar));

		// Alrededor del punto, aunque el usuario este lejos: ordenados desde el punto
		posicion(41.38, 2.17);
		punto.findViewById(R.id.WyOffAlrededor).performClick();
		ListLugares lista = siguiente(punto);
		ListView lugares = (ListView) lista.findViewById(R.id.listAlrededor);
		assertEquals("Castle Hotel", texto(fila(lugares, 0), R.id.nombreLugar));
		assertEquals("The Square Restaurant", texto(fila(lugares, 1), R.id.nombreLugar));

		punto.findViewById(R.id.menuWyOffButtonDelete).performClick();
		AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
		confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertTrue(punto.isFinishing());
		// Deleting removes the point from history.
		assertEquals(0, ((BerguedaApp) menu.getApplication()).getDataManager().getAllWyOff().size());
	}

	@Test
	public void historial() throws Exception {
		BerguedaActivity menu = menu();
		puntoLeido(menu);
		escanear(menu, new CodigoWY(42.2, 1.9, 1000).campo(1, 0, "Font del Pas").qr());
		menu.findViewById(R.id.imageButton4).performClick();
		Historial historial = siguiente(menu);

		ListView lv = (ListView) historial.findViewById(R.id.listHemeroteca);
		// Both the hotel and the fountain are listed.
		assertEquals(2, lv.getAdapter().getCount());
		// Sin nombre en el idioma de la interfaz (en) se muestra la firma
		assertEquals("57596077c332053f7d0131ab", texto(fila(lv, 0), R.id.history_detail));
		View font = fila(lv, 1);
		// The fountain's name is universal, so it shows in any interface language.
		assertEquals("Font del Pas", texto(font, R.id.history_detail));
		font.performClick();
		WyOffActivity punto = siguiente(historial);
		// Opening a point from history uses the interface language.
		assertEquals("en", punto.getIntent().getStringExtra("langFind"));
		assertEquals("Font del Pas", texto(fila((ListView) punto.findViewById(R.id.listViewFieldData), 0), R.id.fieldDataValue));
	}

	@Test
	public void leerPorIdiomaSinBaseDeDatos() throws Exception {
		BerguedaActivity menu = menu();
		DataManager db = ((BerguedaApp) menu.getApplication()).getDataManager();
		byte[] crudos = escaner(HOTEL.qr()).getByteArrayExtra("SCAN_RESULT_BYTES");

		// ca plus universal gives the Catalan name and the phone, so two fields.
		WyOff punto = db.getWyOffbyLanguage(crudos, "ca");
		assertEquals("Hotel del Castell", punto.getNombre());
		assertEquals("42.104", punto.getLat());
		assertEquals(2, punto.getListaFields().size());
		// Reading by language stores nothing.
		assertEquals(0, db.getAllWyOff().size());
	}

	@Test
	public void dialogosConTituloEIcono() throws Exception {
		BerguedaActivity menu = menu();
		byte[] crudos = escaner(HOTEL.qr()).getByteArrayExtra("SCAN_RESULT_BYTES");
		// Each builder must keep a title set through setTitle visible in its window.
		AlertDialog.Builder[] dialogos = {new FavLangAlertDialogBuilder(menu, new String[] {"ca", "es"}, "firma"),
				new WyOffDialogBuilder(menu, crudos), new ProgressDialogBuilder(menu),
				new IdiomaProgramaAlertDialogBuilder(menu, (BerguedaApp) menu.getApplication(), menu)};
		for (AlertDialog.Builder builder : dialogos) {
			AlertDialog dialogo = builder.setTitle("Titulo").setIcon(R.drawable.close).create();
			dialogo.show();
			assertTrue(muestra(dialogo.getWindow().getDecorView(), "Titulo"));
		}
	}

	private static boolean muestra(View v, String texto) {
		// A TextView answers for itself; groups are searched depth-first, stopping at the first
		// match.
		if (v instanceof TextView) return texto.equals(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (muestra(((ViewGroup) v).getChildAt(i), texto)) return true;
			}
		}
		return false;
	}
}
