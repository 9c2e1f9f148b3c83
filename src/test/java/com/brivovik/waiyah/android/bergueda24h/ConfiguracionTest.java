/*
 * Drives the configuration dialog from the main menu through its four entries: category
 * preferences, preferred languages, search options and interface language. Each test builds a
 * fresh menu with the inherited helpers and clicks views. It then follows each requested activity
 * with siguiente or conResultado, so the next screen is really built and its background work
 * drained. Assertions check both what the screens show and what the application's DataManager
 * stored. The helpers cambiar, anadir and borrar wrap dialog round trips that several assertions
 * repeat.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import database.DataManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest extends Entorno {

	/**
	 * ShadowDialog.getLatestDialog returns whichever dialog was shown last, so it must be read
	 * right after the click, before anything else opens a dialog.
	 */
	private static Dialog configuracion(BerguedaActivity menu) {
		menu.findViewById(R.id.archiveButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void elDialogoDeConfiguracionAbreSusCuatroPantallas() throws Exception {
		BerguedaActivity menu = menu();
		Dialog dialogo = configuracion(menu);
		// Texto claro sobre el fondo oscuro del dialogo
		assertEquals(Color.WHITE, ((TextView) dialogo.findViewById(R.id.link1)).getCurrentTextColor());
		// link1, link2 and link4 each only request an activity, and getNextStartedActivity pops
		// that request, so each assertion reads the intent of the click just before it.
		dialogo.findViewById(R.id.link1).performClick();
		assertEquals(PreferencesPlaceTypeList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		dialogo.findViewById(R.id.link2).performClick();
		assertEquals(IdiomasPreferidos.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		dialogo.findViewById(R.id.link4).performClick();
		assertEquals(OtrosConfiguration.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// link3 opens a nested dialog rather than an activity, and for a new menu it shows icon4
		// and hides icon2.
		dialogo.findViewById(R.id.link3).performClick();
		Dialog idiomas = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, idiomas.findViewById(R.id.icon4).getVisibility());
		assertEquals(View.GONE, idiomas.findViewById(R.id.icon2).getVisibility());
	}

	@Test
	public void idiomaDeLaInterfaz() throws Exception {
		BerguedaActivity menu = menu();
		// Picking link3 in the nested dialog makes the menu start UpdateCategory for a result;
		// conResultado runs it and hands its result back to the menu.
		configuracion(menu).findViewById(R.id.link3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.link3).performClick();
		UpdateCategory update = conResultado(menu);

		// Code 9 comes back from UpdateCategory, after which the menu finishes and starts a new
		// BerguedaActivity, which siguiente builds with the new locale.
		assertEquals(9, shadowOf(update).getResultCode());
		assertTrue(menu.isFinishing());
		BerguedaActivity nuevo = siguiente(menu);
		// Both the resources and the category names loaded by DataManager must come out in French,
		// so the locale reached the UI and the data.
		assertEquals("fr", nuevo.getResources().getConfiguration().locale.getLanguage());
		assertEquals("Lire un code", texto(nuevo.getWindow().getDecorView(), R.id.imageButton3));
		BerguedaApp app = (BerguedaApp) nuevo.getApplication();
		assertEquals("Hôtels", app.getDataManager().getPlaceTypeById("11").getNombre());
	}

	/**
	 * Pulsa la fila de la pantalla de busquedas, escribe el valor y acepta; devuelve la pantalla
	 * que se abre de nuevo con los valores guardados.
	 */
	private static OtrosConfiguration cambiar(OtrosConfiguration pantalla, int fila, String valor) throws Exception {
		ListView lv = (ListView) pantalla.findViewById(R.id.lvConfigBusqueda);
		fila(lv, fila).performClick();
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.editText)).setText(valor);
		// Accepting saves the value and makes the screen finish and start again; esperar runs
		// queued work first, and the caller must keep the returned instance because the old one is
		// finishing.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertTrue(pantalla.isFinishing());
		return siguiente(pantalla);
	}

	@Test
	public void configuracionDeBusquedas() throws Exception {
		BerguedaActivity menu = menu();
		BerguedaApp app = (BerguedaApp) menu.getApplication();
		configuracion(menu).findViewById(R.id.link4).performClick();
		OtrosConfiguration pantalla = siguiente(menu);

		ListView lv = (ListView) pantalla.findViewById(R.id.lvConfigBusqueda);
		// The maximum starts at 200, and row 2 starts disabled until the switch in row 1 is turned
		// on.
		assertEquals("200", ((TextView) fila(lv, 0).findViewById(R.id.ValueConfig)).getText().toString());
		assertFalse(fila(lv, 2).isEnabled());

		// Input is clamped into 1..999: 1500 is stored as 999, 0 as 1, and 25 is kept as it is.
		pantalla = cambiar(pantalla, 0, "1500");
		assertEquals(999, app.getDataManager().getValueMaxLugares());
		pantalla = cambiar(pantalla, 0, "0");
		assertEquals(1, app.getDataManager().getValueMaxLugares());
		pantalla = cambiar(pantalla, 0, "25");
		assertEquals(25, app.getDataManager().getValueMaxLugares());
		// Campo vacio: no se guarda nada
		fila((ListView) pantalla.findViewById(R.id.lvConfigBusqueda), 0).performClick();
		AlertDialog vacio = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) vacio.findViewById(R.id.editText)).setText("");
		vacio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(25, app.getDataManager().getValueMaxLugares());

		// El interruptor global activa la fila del radio
		fila((ListView) pantalla.findViewById(R.id.lvConfigBusqueda), 1).performClick();
		// Toggling row 1 restarts the screen, and only the fresh instance shows row 2 enabled.
		pantalla = siguiente(pantalla);
		lv = (ListView) pantalla.findViewById(R.id.lvConfigBusqueda);
		assertTrue(fila(lv, 2).isEnabled());
		// The radius is typed in km and stored in metres, so 1 becomes 1000.
		cambiar(pantalla, 2, "1");
		assertEquals(1000, app.getDataManager().getRadio());

		// La busqueda usa el radio: solo los dos lugares a menos de 1 km
		posicion(42.1035, 1.8455);
		menu.findViewById(R.id.imageButton1).performClick();
		ListLugares lista = siguiente(menu);
		assertEquals(2, ((ListView) lista.findViewById(R.id.listAlrededor)).getAdapter().getCount());

		// Lejos de todos: la lista se cierra con un aviso
		volverAlMenu();
		// volverAlMenu runs the menu's pause and resume before the new fix is set, so the
		// following search starts from a resumed menu.
		posicion(41.38, 2.17);
		menu.findViewById(R.id.imageButton1).performClick();
		ListLugares vacia = siguiente(menu);
		assertTrue(vacia.isFinishing());
		assertEquals(menu.getString(R.string.no_placedata), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Down time and event time are both now and metaState is 0; dispatching straight to the view
	 * runs its own touch handling, as a finger would.
	 */
	private static void tocar(View v, int accion, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
	}

	/**
	 * La ListView que el dialogo lleva dentro.
	 */
	private static ListView listaDe(View v) {
		// Depth-first search that returns the view itself if it is a ListView, else the first one
		// found in child order, or null when there is none.
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = listaDe(((ViewGroup) v).getChildAt(i));
				if (lv != null) return lv;
			}
		}
		return null;
	}

	@Test
	public void idiomasPreferidos() throws Exception {
		BerguedaActivity menu = menu();
		DataManager db = ((BerguedaApp) menu.getApplication()).getDataManager();
		configuracion(menu).findViewById(R.id.link2).performClick();
		IdiomasPreferidos pantalla = siguiente(menu);

		// Anadir y borrar antes de arrastrar: solo se va la fila marcada
		anadir(pantalla, "Català");
		// The list starts as es only, Català appends ca at row 1, and deleting row 1 leaves just
		// es.
		borrar(pantalla, 1);
		assertEquals(Arrays.asList("es"), db.getAllCodeFavLangs());

		configuracion(menu).findViewById(R.id.link2).performClick();
		// A new instance is opened, and each language added is appended after es in the order
		// added.
		pantalla = siguiente(menu);
		anadir(pantalla, "Català");
		anadir(pantalla, "English");
		assertEquals(Arrays.asList("es", "ca", "en"), db.getAllCodeFavLangs());

		// Arrastrar English por su asa hasta la primera fila
		ListView lv = pantalla.getListView();
		// Idling the main looper lets the ListView lay out its rows, so getChildAt and the view
		// coordinates used below are filled in.
		shadowOf(Looper.getMainLooper()).idle();
		View ingles = lv.getChildAt(2);
		View primera = lv.getChildAt(0);
		View asa = ingles.findViewById(R.id.ImageView01);
		// x is the horizontal centre of the handle in row 2: down in the middle of that row, move
		// to the bottom of row 0, up in the middle of row 0, which turns es, ca, en into en, es,
		// ca.
		float x = asa.getLeft() + asa.getWidth() / 2f;
		tocar(lv, MotionEvent.ACTION_DOWN, x, ingles.getTop() + ingles.getHeight() / 2f);
		tocar(lv, MotionEvent.ACTION_MOVE, x, primera.getBottom());
		tocar(lv, MotionEvent.ACTION_UP, x, primera.getTop() + primera.getHeight() / 2f);
		assertEquals(Arrays.asList("en", "es", "ca"), db.getAllCodeFavLangs());

		// El orden sigue al volver a abrir la pantalla
		IdiomasPreferidos otra = Robolectric.buildActivity(IdiomasPreferidos.class).setup().get();
		assertEquals("English", ((TextView) fila(otra.getListView(), 0).findViewById(R.id.TextView01)).getText().toString());

		// Row 0 is en after the drag, so deleting it leaves es, ca.
		borrar(pantalla, 0);
		assertEquals(Arrays.asList("es", "ca"), db.getAllCodeFavLangs());

		// abrirDeleteIdiomasPreferidos() de la app abre tambien la pantalla de borrar idiomas
		((BerguedaApp) menu.getApplication()).abrirDeleteIdiomasPreferidos();
		assertEquals(DeleteIdiomasPreferidos.class.getName(), shadowOf(menu.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Boton anadir: el dialogo ofrece, por nombre, los idiomas que aun no estan.
	 */
	private static void anadir(IdiomasPreferidos pantalla, String nombre) {
		// The first option must always be Aragonés; the scan below has no upper bound, so the name
		// asked for must be among the options.
		pantalla.findViewById(R.id.menuLanguageAdd).performClick();
		ListView opciones = listaDe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("Aragonés", opciones.getItemAtPosition(0).toString());
		int i = 0;
		while (!opciones.getItemAtPosition(i).toString().equals(nombre)) i++;
		// performItemClick with a null view selects item i through the list's item-click listener,
		// as a tap would.
		opciones.performItemClick(null, i, i);
	}

	/**
	 * Boton borrar: marca la fila y confirma.
	 */
	private static void borrar(IdiomasPreferidos pantalla, int fila) throws Exception {
		// The delete screen is a separate activity; clicking a row marks it, and confirming must
		// finish that screen.
		pantalla.findViewById(R.id.menuLanguageDelete).performClick();
		DeleteIdiomasPreferidos borrar = siguiente(pantalla);
		fila((ListView) borrar.findViewById(R.id.listIdiomasPref), fila).performClick();
		borrar.findViewById(R.id.menuButtonDeleteConfirm).performClick();
		assertTrue(borrar.isFinishing());
	}
}
