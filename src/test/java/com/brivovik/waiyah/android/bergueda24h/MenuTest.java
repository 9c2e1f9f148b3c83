/*
 * Robolectric tests of the start of BerguedaActivity. With a network, the UpdateCategory that
 * conResultado returns for the started menu must finish with result code 10 and leave the
 * categories in the application's data manager. With the network info cleared, the menu must start
 * no other activity and must show the con_internet text as a toast instead.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Entorno {

	@Test
	public void arrancaYActualizaLasCategorias() throws Exception {
		BerguedaActivity menu = Robolectric.buildActivity(BerguedaActivity.class).setup().get();
		UpdateCategory update = conResultado(menu);

		assertEquals(10, shadowOf(update).getResultCode());
		// The categories are read back through the application object, where the finished update
		// is expected to have stored them.
		BerguedaApp app = (BerguedaApp) menu.getApplication();
		assertEquals(2, app.getDataManager().getPlaceTypesByDepende("0").size());
		assertEquals("Hotels", app.getDataManager().getPlaceTypeById("11").getNombre());
	}

	@Test
	public void sinConexionAvisa() {
		// The network info is cleared before buildActivity, so it is already in place when setup
		// runs the activity's start.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		BerguedaActivity menu = Robolectric.buildActivity(BerguedaActivity.class).setup().get();

		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(menu.getString(R.string.con_internet), ShadowToast.getTextOfLatestToast());
	}
}
