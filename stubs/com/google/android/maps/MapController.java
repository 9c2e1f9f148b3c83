// Sustituto de la libreria Google Maps para Android (com.google.android.maps): mueve el centro y
// el zoom de su MapView.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.centro = point;
		mapView.invalidate();
	}

	/**
	 * No clamping here, while the Maps controller keeps the level within its supported range.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoom = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}
}
