// Sustituto del manejador de resultados del cliente Android de ZXing (ver ResultHandler).
package com.google.zxing.client.androidWY.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * No actions here; ZXing's handler offers opening the browser.
 */
public final class URIResultHandler extends ResultHandler {

	public URIResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
