/*
 * Checks that ResultHandlerFactory.makeResultHandler chooses the handler class from the text of a
 * QR result: a web address, a tel: number, geo: coordinates, a mailto: address, and plain text as
 * the fallback.
 */
package com.google.zxing.client.androidWY.result;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerFactoryTest {

	/**
	 * Wraps the text in a Result with no raw bytes and no result points. The activity is only
	 * constructed, never started, and is passed to the factory along with the result.
	 */
	private static Class<?> manejador(String contenido) {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		return ResultHandlerFactory.makeResultHandler(activity, new Result(contenido, null, null, BarcodeFormat.QR_CODE)).getClass();
	}

	@Test
	public void eligeElManejadorSegunElTipoDeContenido() {
		assertEquals(URIResultHandler.class, manejador("http://lugar.example/"));
		assertEquals(TelResultHandler.class, manejador("tel:938210101"));
		assertEquals(GeoResultHandler.class, manejador("geo:42.104,1.845"));
		assertEquals(EmailAddressResultHandler.class, manejador("mailto:info@lugar.example"));
		assertEquals(TextResultHandler.class, manejador("Font del Pas"));
	}
}
