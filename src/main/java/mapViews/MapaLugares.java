/*
 * Shows the listed places on a map. A background task loads places with getAround only when the
 * app has none cached. Then, on the UI thread, it groups them into one HelloItemizedOverlay per
 * category, taking each icon from the database. Layers, places and centre are kept in the app, so
 * later openings of the map reuse them and skip the loading.
 */
package mapViews;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import database.DataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import modelos.WyPunto;

/**
 * Mapa de los lugares de la lista: una capa por categoria con su icono. Las capas y el centro se
 * guardan en la app; si no tiene lugares se vuelven a pedir con getAround para idPlaceTypes.
 */
public class MapaLugares extends MapActivity {

	private BerguedaApp app;
	private DataManager db;
	private MapView mapa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BerguedaApp) getApplication();
		app.setLang();
		setContentView(R.layout.mapa_lugares);
		db = app.getDataManager(this);
		mapa = (MapView) findViewById(R.id.mapa);
		// The place-type ids come from the intent and are used only when the app cache is empty.
		new cargarLugares().execute(getIntent().getStringExtra("idPlaceTypes"));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	private static GeoPoint geoPoint(String lat, String lon) {
		// For example, "41.38" becomes 41380000 microdegrees.
		return new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lon) * 1E6));
	}

	private class cargarLugares extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... idPlaceTypes) {
			// Runs off the UI thread, so getAround does not block the screen.
			if (app.getListLugares() == null) {
				app.setListLugares(db.getAround(idPlaceTypes[0], app.getLat(), app.getLon()));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (app.getListaOverlayLugares() == null) {
				// Keyed by category id; insertion order keeps the categories in the order their
				// first place appears.
				Map<String, HelloItemizedOverlay> capas = new LinkedHashMap<String, HelloItemizedOverlay>();
				for (WyPunto lugar : app.getListLugares()) {
					HelloItemizedOverlay capa = capas.get(lugar.getIdCategoria());
					if (capa == null) {
						// The icon is read and decoded once per category, when its layer is first
						// created.
						byte[] icono = db.getImgByteById(lugar.getIdCategoria());
						capa = new HelloItemizedOverlay(new BitmapDrawable(getResources(),
								BitmapFactory.decodeByteArray(icono, 0, icono.length)), MapaLugares.this);
						capas.put(lugar.getIdCategoria(), capa);
					}
					capa.addOverlay(new OverlayItem(geoPoint(lugar.getLat(), lugar.getLon()), lugar.getNombre(), lugar.getNombre()));
				}
				// Cached layers are reused by every later map, which does not rebuild them even if
				// the place list changes.
				app.setListaOverlayLugares(new ArrayList<HelloItemizedOverlay>(capas.values()));
			}
			// Centro: la posicion del usuario, o si no se conoce el primer lugar
			if (app.getCentro() == null) {
				List<WyPunto> lugares = app.getListLugares();
				// The GPS position is preferred; with no position and no places the centre stays
				// null and setCenter is skipped.
				if (!"".equals(app.getLat()) && !"".equals(app.getLon())) {
					app.setCentro(geoPoint(app.getLat(), app.getLon()));
				} else if (lugares.size() > 0) {
					app.setCentro(geoPoint(lugares.get(0).getLat(), lugares.get(0).getLon()));
				}
			}
			// The layers are added to this map's overlay list each time the activity is created.
			mapa.getOverlays().addAll(app.getListaOverlayLugares());
			MapController controller = mapa.getController();
			if (app.getCentro() != null) controller.setCenter(app.getCentro());
			controller.setZoom(13);
		}
	}
}
