/*
 * Draws a route on a Google Maps view as a semi-transparent stroked line from a start point,
 * through optional intermediate points, to a finish point, with small circles at both ends. The
 * first draw projects the points to pixels and builds a Path; later draws compare the current
 * pixel positions of start and finish with those saved at build time, then either rebuild or shift
 * the Path.
 */
package mapViews;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

/**
 * Overlay that paints a path between two points. To be added to a MapView
 * object.
 */
public class PathOverlay extends Overlay {

	private GeoPoint startPoint;
	private GeoPoint finishPoint;
	private ArrayList<GeoPoint> pathPoints;
	private Paint paint;
	/**
	 * Pixel positions of start and finish as of the last build or shift; transformPath measures
	 * zoom and pan against them, so getPath must run before transformPath.
	 */
	private Point pathStartPoint;
	private Point pathEndPoint;
	private float dx;
	private float dy;

	private Path path;

	public PathOverlay(GeoPoint startPoint, GeoPoint finishPoint, ArrayList<GeoPoint> pathPoints,int color) {

		this.startPoint = startPoint; this.finishPoint = finishPoint;
		this.pathPoints 	= pathPoints;
		this.paint = new Paint(); 
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setColor(color); 
		// Comes after setColor, so the color's own alpha is replaced by 150 out of 255.
		this.paint.setAlpha(150);
		this.paint.setStrokeWidth(4); 
		this.paint.setStyle(Paint.Style.STROKE); 
	}

	@Override 
	public void draw(Canvas canvas, MapView mapView, boolean shadow){ 

		if(path == null){ 
			path = getPath(mapView);
		}else{ 
			path = transformPath(mapView);
		}
		// The shadow flag is not checked, so every call draws the same path.
		canvas.drawPath(path, paint); 

		super.draw(canvas, mapView, shadow); 
	} 

	private Path getPath(MapView mapView){ 
		Projection projection = mapView.getProjection(); 
		if(path == null){ 
			path = new Path(); 
			path.setFillType(Path.FillType.WINDING);

		}else{ 
			path.rewind(); 
		} 
		Point point = new Point(); 
		pathStartPoint = new Point(); 
		pathEndPoint = new Point(); 
		projection.toPixels(startPoint, point); 
		projection.toPixels(startPoint, pathStartPoint); 
		path.moveTo(point.x, point.y); 
		path.addCircle(point.x, point.y, 2, Path.Direction.CCW);
		if(pathPoints!=null){
			for(int i=0;i<pathPoints.size();i++){ 
				projection.toPixels(pathPoints.get(i), point); 
				path.lineTo(point.x, point.y); 
			}
		}
		projection.toPixels(finishPoint, point); 
		projection.toPixels(finishPoint, pathEndPoint); 
		// The line end and the finish circle sit 5 pixels left of the projected finish point,
		// while pathEndPoint keeps the unshifted position.
		path.lineTo(point.x-5, point.y);
		path.addCircle(point.x-5, point.y, 2, Path.Direction.CCW);
		return path; 
	}

	// Rebuilds the path when the map was zoomed, otherwise just translates it
	private Path transformPath(MapView mapView){ 
		Projection projection = mapView.getProjection(); 
		Point pSource = new Point(); 
		Point pDestination = new Point(); 
		projection.toPixels(startPoint, pSource); 
		projection.toPixels(finishPoint, pDestination); 
		// Ratio of the current to the saved start-to-finish span. Example: saved
		// (100,200)-(300,400) and now (110,190)-(310,390) give 200/200 = 1 on both axes, so the
		// path moves by dx=10, dy=-10. A zero saved span gives infinity or NaN, which is not 1.
		float scalex = (float)(pDestination.x-pSource.x)/(pathEndPoint.x-pathStartPoint.x); 
		float scaley = (float)(pDestination.y-pSource.y)/(pathEndPoint.y-pathStartPoint.y);

		// A rebuild needs both ratios to differ from 1; if only one differs, the path is only
		// translated.
		if(scalex != 1 &&  scaley != 1) { 
			Log.i("PathOverlay", "resized");
			return getPath(mapView); 
		} else { 
			Log.i("PathOverlay", "moved");
			Matrix matrix = new Matrix(); 
			dx = (float)pSource.x - pathStartPoint.x; 
			dy = (float)pSource.y - pathStartPoint.y; 
			matrix.postTranslate(dx, dy); 
			pathStartPoint = pSource;  
			pathEndPoint = pDestination;  
			path.transform(matrix);  
			return path; 
		} 
	}

}
