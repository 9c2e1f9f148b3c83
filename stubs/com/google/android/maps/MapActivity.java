// Sustituto de la libreria Google Maps para Android (com.google.android.maps): actividad que
// aloja un MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
