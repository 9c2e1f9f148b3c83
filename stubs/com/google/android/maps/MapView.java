// Sustituto de la libreria Google Maps para Android (com.google.android.maps), que no se
// distribuye: no descarga mosaicos; pinta un fondo liso y encima sus capas, proyectando cada punto
// alrededor del centro segun el zoom.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	GeoPoint centro = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Empty here, so there is never satellite imagery, unlike the Maps MapView.
	 */
	public void setSatellite(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return centro;
	}

	/**
	 * Proyeccion equirectangular: 256 * 2^zoom pixeles por cada 360 grados.
	 */
	public Projection getProjection() {
		// Maps uses a Mercator projection, so positions away from the equator land differently
		// from this linear one.
		final double pixelesPorGrado = 256 * Math.pow(2, zoom) / 360.0;
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) out = new Point();
				out.x = (int) Math.round(getWidth() / 2.0
						+ (in.getLongitudeE6() - centro.getLongitudeE6()) / 1E6 * pixelesPorGrado);
				out.y = (int) Math.round(getHeight() / 2.0
						- (in.getLatitudeE6() - centro.getLatitudeE6()) / 1E6 * pixelesPorGrado);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				return new GeoPoint(
						(int) Math.round(centro.getLatitudeE6() - (y - getHeight() / 2.0) / pixelesPorGrado * 1E6),
						(int) Math.round(centro.getLongitudeE6() + (x - getWidth() / 2.0) / pixelesPorGrado * 1E6));
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 240, 216));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	/**
	 * No panning or zooming by touch here; a release is only passed as a tap to the overlays,
	 * topmost first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) return true;
			}
		}
		return true;
	}
}
