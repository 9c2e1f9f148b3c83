/*
 * Keeps a list of geographic points and a color for a map overlay, but its draw method is empty,
 * so adding it to a map paints nothing.
 */
package mapViews;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

public class RouteOverlay extends Overlay {
    private GeoPoint gp1;
    private GeoPoint gp2;
    private int color;
    List<GeoPoint> geoPoints;
    
   
    public RouteOverlay(List<GeoPoint> geoPoints, int color) {
		this.color = color;
		this.geoPoints=geoPoints;
	}
	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
