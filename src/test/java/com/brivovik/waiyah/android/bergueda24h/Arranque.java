/*
 * Starts the app's menu activity under Robolectric, prints every visible text in its view tree,
 * and counts the top-level categories, those whose parent id is "0".
 */
package com.brivovik.waiyah.android.bergueda24h;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Arranque de la app (no es un test): lanza BerguedaActivity en Robolectric contra el servicio web
 * sustituto, deja que actualice las categorias e imprime lo que muestra el menu. Se ejecuta con el
 * comando del README.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque extends Entorno {

	@Test
	public void arrancar() throws Exception {
		BerguedaActivity menu = menu();
		// The service address comes from the wyws.url system property.
		System.out.println("== " + menu.getString(R.string.app_name) + " (servicio web en " + System.getProperty("wyws.url") + ")");
		imprimir(menu.getWindow().getDecorView());
		BerguedaApp app = (BerguedaApp) menu.getApplication();
		System.out.println("== Categorias principales: " + app.getDataManager().getPlaceTypesByDepende("0").size());
	}

	private static void imprimir(View v) {
		// An invisible view hides its whole subtree from the output.
		if (v.getVisibility() != View.VISIBLE) return;
		// Buttons extend TextView, so their labels are printed too.
		if (v instanceof TextView) System.out.println("[" + ((TextView) v).getText() + "]");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i));
		}
	}
}
