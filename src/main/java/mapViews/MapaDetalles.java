/*
 * Shows one point on a map at zoom 16 with a marker. When the app holds a GPS position, it also
 * draws a PathOverlay from the user to the point and writes the straight-line distance in
 * kilometres.
 */
package mapViews;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * Mapa de un punto (extras lat y lon con punto decimal, y opcionalmente nombre). Con posicion GPS
 * se traza la linea desde el usuario hasta el punto y se muestra la distancia.
 */
public class MapaDetalles extends MapActivity {

	private BerguedaApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BerguedaApp) getApplication();
		app.setLang();
		setContentView(R.layout.mapa_detalles);

		Bundle extras = getIntent().getExtras();
		// The extras are required; a missing or non-numeric lat or lon makes parseDouble throw.
		double lat = Double.parseDouble(extras.getString("lat"));
		double lon = Double.parseDouble(extras.getString("lon"));
		String nombre = extras.getString("nombre");
		// GeoPoint takes microdegrees, so 42.104 becomes 42104000, and the cast truncates any
		// further decimals.
		GeoPoint punto = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));

		MapView mapa = (MapView) findViewById(R.id.mapaDetalles);
		MapController controller = mapa.getController();
		controller.setCenter(punto);
		controller.setZoom(16);

		HelloItemizedOverlay marca = new HelloItemizedOverlay(getResources().getDrawable(R.drawable.point), this);
		// The name serves as both the dialog title and the message when the marker is tapped.
		marca.addOverlay(new OverlayItem(punto, nombre, nombre));
		mapa.getOverlays().add(marca);

		// Ruta desde la posicion del usuario, si el GPS la conoce
		if (!"".equals(app.getLat()) && !"".equals(app.getLon())) {
			double latUsuario = Double.parseDouble(app.getLat());
			double lonUsuario = Double.parseDouble(app.getLon());
			GeoPoint usuario = new GeoPoint((int) (latUsuario * 1E6), (int) (lonUsuario * 1E6));
			mapa.getOverlays().add(new PathOverlay(usuario, punto, null, Color.BLUE));

			float[] distancia = new float[1];
			Location.distanceBetween(latUsuario, lonUsuario, lat, lon, distancia);
			TextView txtDistancia = (TextView) findViewById(R.id.txt_distancia_mapa);
			// distanceBetween writes metres into distancia[0], and dividing by 1000 gives
			// kilometres, so 2500 m is shown as 2.5.
			txtDistancia.setText(getString(R.string.txt_distancia_mapa, distancia[0] / 1000));
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
