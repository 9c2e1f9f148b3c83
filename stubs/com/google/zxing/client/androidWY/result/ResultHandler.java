// Sustituto de los manejadores de resultados del cliente Android de ZXing, que no se distribuye:
// solo guardan la actividad y el resultado con que ResultHandlerFactory los crea.
package com.google.zxing.client.androidWY.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Only stores its arguments; ZXing's ResultHandler also declares the button and title methods its
 * subclasses implement.
 */
public abstract class ResultHandler {

	private final Activity activity;
	private final ParsedResult result;
	private final Result rawResult;

	ResultHandler(Activity activity, ParsedResult result) {
		this(activity, result, null);
	}

	ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
		this.rawResult = rawResult;
	}
}
