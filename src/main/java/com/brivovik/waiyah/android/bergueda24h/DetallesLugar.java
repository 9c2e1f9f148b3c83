/*
 * Shows one place's details on a map screen. A background task loads the place record, then on the
 * UI thread fills in the name, a grid of place-type icons, a list of field data, a map centred on
 * the place with a marker, and an image bar that opens the gallery. The place comes from the
 * application's cache if it has one. Otherwise it is read from the local database by the "id"
 * extra, or by the "signature" extra when "id" is absent, and in that case it is also written to
 * the history. The loaded record is stored back in the application for GalleryImages and later
 * openings.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.FieldDataListAdapter;
import adapters.ImageAdapter;
import adapters.PlaceTypeImageAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import database.DataManager;

import dialogs.ShareAlertDialogBuilder;

import java.util.List;

import mapViews.HelloItemizedOverlay;
import mapViews.MapaDetalles;

import modelos.PlaceData;

public class DetallesLugar extends MapActivity {
 
    private GridView gridviewImages;
    private MapView mapa;
    private MapController myMapController;
    private ListView lv;
    private ImageAdapter adapterImgs;
    private String nombre;
    private String lat;
    private String lon;
    private String signature;
    private String id;
    private TextView txtViewNombre;
    /**
     * imgLayStatus says whether the image grid is currently shown, and statusGridView whether its
     * adapter has been attached; only rellenarGridView changes them.
     */
    boolean imgLayStatus;
    boolean statusGridView;
    /**
     * Set when the intent carries no "id", so the place is looked up by signature.
     */
    boolean bySignature;
    
    private BerguedaApp app;
    private PlaceData placeData;
    private DataManager db;
    
    AlertDialog mProgressDialog = null;
    private View progressView;
    
   
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	  
        gridviewImages = null;
        mapa = null;
        imgLayStatus=false;
        statusGridView=false;
        bySignature=false;
        
        app = (BerguedaApp)getApplication();
        app.setLang();
        //setando el layout de detalle de lugar
        setContentView(R.layout.detalles_lugar);
        
        db=app.getDataManager(DetallesLugar.this);	
        
        // Clears the application's cached gallery bitmaps, so GalleryImages downloads this place's
        // images instead of reusing those of a place opened earlier.
        app.setPtImagesActual(null);
       
    	LinearLayout button = (LinearLayout)findViewById(R.id.menuButtonMapDetalles);
    	button.setOnClickListener(new View.OnClickListener() {
    	
           public void onClick(View arg0) {
        	// nombre, lat and lon are filled only by cargarDetalles.onPostExecute; until then they
        	// are null.
        	Intent I = new Intent(DetallesLugar.this, MapaDetalles.class);
        	I.putExtra("nombre",nombre);
        	I.putExtra("id",id);
        	I.putExtra("lat",lat);
        	I.putExtra("lon",lon);
        	
        	startActivity(I);
           }
    	});
    	
    	LinearLayout buttonShare = (LinearLayout)findViewById(R.id.menuButtonShare);
    	buttonShare.setOnClickListener(new View.OnClickListener() {
    	
           public void onClick(View arg0) {
        	// The dialog reads placeData, which exists only after cargarDetalles has loaded it.
        	createDialog();
           }
    	});
       	
        //getting intent data
        id="";
	    Intent myIntent=getIntent();
	    id = myIntent.getStringExtra("id");
	    Log.v("ID BY BUNDLE", ""+id);
	    // Without an "id" extra the place is found by its signature, and cargarDetalles then also
	    // records it in the history.
	    if (id==null){
	    	signature = myIntent.getStringExtra("signature");
	    	Log.v("SIGNATURE BY BUNDLE", ""+signature);
	    	bySignature=true;
	    }
	    
	    // Starts the load; the progress dialog it opens stays up until onPostExecute dismisses it.
	    new cargarDetalles().execute();
	    
	   
	    
    }
    
    @Override
    public void onDestroy() {
        Cleanup();
        super.onDestroy();
        // Dismisses the progress dialog if the activity is destroyed before the load has finished.
        if (mProgressDialog!=null){
        	mProgressDialog.dismiss();
        }
    }
    
    @Override
    public void onBackPressed() {
    	Cleanup();
    	super.onBackPressed();
    	mProgressDialog = null;
    	finish();
        
    }

 
    private void createDialog()
    {
    	
		ShareAlertDialogBuilder builder = new ShareAlertDialogBuilder(this, app, this, lat, lon, nombre,
				placeData.getFieldData(), placeData.getImages(), placeData.getId());
    
    	AlertDialog alert = builder.create();
    	  
    	alert.show();
    }
    
    @Override
    protected boolean isRouteDisplayed() {
    // IMPORTANT: This method must return true if your Activity is
    // displaying driving directions, false otherwise
        return false;
    }
    
  //Convert a byte array to a Bitmap object using BitmapFactory.decodeByteArray()
    public static Bitmap convertByteArrayToBitmap(byte[] byteArrayToBeCon) {
    	
		// Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
		// image.
		return BitmapFactory.decodeByteArray(byteArrayToBeCon, 0, byteArrayToBeCon.length);
    }
    
    /**
     * Both calls only request a garbage collection before the screen goes away; neither forces
     * one.
     */
    private void Cleanup(){
    	System.gc();
        Runtime.getRuntime().gc();
    }
    
    
    


    /**
     * Toggles the image grid under the details. The first run looks up the grid and builds its
     * adapter; later runs only show or hide it. It needs txtViewNombre, lv and placeData, which
     * cargarDetalles sets.
     */
    private class rellenarGridView extends AsyncTask<Void, Void, Void> {
        
		@Override
		protected Void doInBackground(Void... arg0) {

			if (gridviewImages == null  && !imgLayStatus) {
				gridviewImages = (GridView) findViewById(R.id.gridviewImages);			
				gridviewImages.setNumColumns(5);
				adapterImgs = new ImageAdapter(DetallesLugar.this,placeData.getImages(),placeData.getId());			
			}
			
			return null;

		}

		

	     
	   
		@Override
		protected void onPostExecute(Void result) {
			    txtViewNombre.setText("Imagenes ("+placeData.getImages().size()+")");
			    // Showing attaches the adapter only once and pads the list 220 px at the bottom so
			    // the grid doesn't cover it; hiding restores the 65 px padding.
			    if (!imgLayStatus) {
					if (!statusGridView) {
						gridviewImages.setAdapter(adapterImgs);					
						statusGridView=true;
					}
					gridviewImages.setVisibility(View.VISIBLE);
					lv.setPadding(0, 0, 0, 220);
					imgLayStatus=true;
				} else {
					gridviewImages.setVisibility(View.GONE);
					lv.setPadding(0, 0, 0, 65);
					imgLayStatus=false;
				}
		}
		
		@Override
		protected void onPreExecute(){
			if (gridviewImages == null  && !imgLayStatus) {
				
				txtViewNombre.setText("Cargando Imagenes...");
				
			}
		}	

    }
    
    
    /**
     * Loads placeData off the UI thread, then builds every view from it; onPreExecute and
     * onPostExecute run on the UI thread.
     */
    private class cargarDetalles extends AsyncTask<Void, Void, Void> {
        
		
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// A record already cached in the application takes priority over the intent extras.
			if (app.getPlaceData()==null){
				if (bySignature){
					placeData=db.getPlaceDataBySignature(signature);
					db.insertPlaceDataInHistorial(placeData);
				} else {
					placeData =  db.getPlaceData(id); 
				}
			} else {
				placeData =  app.getPlaceData(); 
			}	
			
			return null;
		}

		

	     
	   
		@Override
		protected void onPostExecute(Void result) {
			
			nombre=placeData.getNombre();
			lat=placeData.getLat();
			lon=placeData.getLon();
			
			Log.v("SIGNATURE", ""+placeData.getSignature());
			
		    txtViewNombre = (TextView)findViewById(R.id.nombreLugar);
		    txtViewNombre.setText(nombre);
			
			
		    // The icon container is 65 px wide per column, and the column count is the integer
		    // quotient by six plus one. For example, 5 types give 1 column and 65 px, while 6 or 7
		    // types give 2 columns and 130 px; the grid below uses the same count.
		    LinearLayout layout = (LinearLayout)findViewById(R.id.layoutGridView);
			//se divide entre 6 y se suma 1 para que siempre se tome la parte entera del resultado
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((placeData.getPlaceTypeList().size()/6+1)*65,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(param);
			//rellenando el gridview con las imagenes del tipo de lugar
			GridView gridview = (GridView) findViewById(R.id.gridview);
			gridview.setNumColumns(placeData.getPlaceTypeList().size()/6+1);  
		    gridview.setAdapter(new PlaceTypeImageAdapter(DetallesLugar.this,placeData.getPlaceTypeList()));
		 
		    // lv is kept in a field because rellenarGridView later changes its bottom padding.
		    lv = (ListView) findViewById(R.id.listaFieldData);
			lv.setDivider(null);
			
			lv.setCacheColorHint(Color.TRANSPARENT);
			
			//adaptador personalizado para la lista
	        lv.setAdapter(new FieldDataListAdapter(DetallesLugar.this,placeData.getFieldData()));
			
			mapa = (MapView) findViewById(R.id.mapaDetallesView);
			mapa.setSatellite(false);
			
			myMapController = mapa.getController();
			
			//centro del mapa segun el de mi tipo de lugar
			
			GeoPoint centro = new GeoPoint((int)(Double.parseDouble(placeData.getLat())*1E6), (int)(Double.parseDouble(placeData.getLon())*1E6));
			// centro holds the coordinates in microdegrees, as GeoPoint expects, so 41.5 becomes
			// 41500000; Double.parseDouble throws NumberFormatException if the stored string is
			// not a number.
			myMapController.setCenter(centro);
			myMapController.setZoom(16);
			List<Overlay> mapOverlays = mapa.getOverlays();
			//HelloItemizedOverlay será la cosa que cargara una imagen en un punto para luego mostrarla como icono en el mapa
			//scale drawable
			int zoom = 10000;
			// The marker drawable's level rises with screen density: 10200 above 1.5, 10100 above
			// 1, otherwise 10000.
			if (getApplicationContext().getResources().getDisplayMetrics().density > 1.5) 
			{//xhdpi    
				zoom += 200;
			} else if (getApplicationContext().getResources().getDisplayMetrics().density > 1) 
			{//hdpi    
				zoom += 100;
			}
			// The marker icon is the stored image of the first place type, so the type list must
			// have at least one entry.
			byte[] image = db.getImgByteById(placeData.getPlaceTypeList().get(0)); 
			
			ScaleDrawable iconoMarcador = new ScaleDrawable( new BitmapDrawable(BitmapFactory.decodeByteArray(image, 0, image.length)), 
					Gravity.NO_GRAVITY, 100f, 100f);  
            iconoMarcador.setLevel(zoom);  
            
		    HelloItemizedOverlay itemizedoverlay = new HelloItemizedOverlay(iconoMarcador,DetallesLugar.this);
			
			GeoPoint point = new GeoPoint((int)(Double.parseDouble(placeData.getLat())*1E6), (int)(Double.parseDouble(placeData.getLon())*1E6));
			OverlayItem overlayitem = new OverlayItem(point, placeData.getNombre(), placeData.getNombre());

			itemizedoverlay.addOverlay(overlayitem);
			
			mapOverlays.add(itemizedoverlay);
	        
			// The bottom image bar and the gallery button appear only when the place has images.
			if (placeData.getImages().size()>0){
				
				LinearLayout layTapBottom = (LinearLayout)findViewById(R.id.barraBotom);
				layTapBottom.setVisibility(View.VISIBLE);
				
			    final float scale = getResources().getDisplayMetrics().density;
			    // Converts 40 dp to pixels with rounding; at density 1.5, 40 × 1.5 + 0.5 = 60.5,
			    // which truncates to 60 px.
			    int padding_40dp = (int) (40  * scale + 0.5f);
			     lv.setPadding(0, 0, 0, padding_40dp);
			     
			     LinearLayout layButtonGallery = (LinearLayout)findViewById(R.id.buttonImages);
			     TextView textImages = (TextView)findViewById(R.id.imatges);
			     textImages.setText(getString(R.string.images)+" ("+placeData.getImages().size()+")");
			     
			     if (placeData.getImages().size()>0){
		 					layButtonGallery.setOnClickListener(new View.OnClickListener() {
						    	
					           public void onClick(View v) {
					        	// GalleryImages reads the place from the application, and
					        	// setPlaceData below runs before any tap can reach this.
					        	Intent I = new Intent(DetallesLugar.this, GalleryImages.class);
					        	
					        	startActivity(I);
					           }
					    	});
				 } 
		     }
			// Caches the record, so GalleryImages and later openings of this screen reuse it
			// instead of querying the database.
			app.setPlaceData(placeData);
			
			if (mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog=null;
		    }
			
			
		}
		
		@Override
		protected void onPreExecute(){
				LayoutInflater li = LayoutInflater.from(DetallesLugar.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(DetallesLugar.this);

				progressView = li.inflate(R.layout.progress_layout, null);
				builder.setView(progressView);

				mProgressDialog = builder.create();
				mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
				// dialog.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				
		}	
		
		
		
    }
}
