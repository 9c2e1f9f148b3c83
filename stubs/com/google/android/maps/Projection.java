// Sustituto de la libreria Google Maps para Android (com.google.android.maps): conversion entre
// puntos geograficos y pixeles de la pantalla.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
