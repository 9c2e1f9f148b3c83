// Sustituto del manejador de resultados del cliente Android de ZXing (ver ResultHandler).
package com.google.zxing.client.androidWY.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * No actions here; ZXing's handler offers product and web searches.
 */
public final class ProductResultHandler extends ResultHandler {

	public ProductResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, rawResult);
	}
}
