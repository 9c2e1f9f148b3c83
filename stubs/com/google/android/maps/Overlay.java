// Sustituto de la libreria Google Maps para Android (com.google.android.maps): capa que se pinta
// sobre el mapa y puede responder a un toque.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
