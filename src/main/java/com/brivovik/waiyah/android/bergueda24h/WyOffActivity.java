/*
 * Shows one saved offline point, found by the "signature" and "langFind" extras, and offers
 * actions on it. onCreate reads the extras and loads the record through the app's DataManager. It
 * then fills the field list, coordinates and altitude, and wires four buttons: delete from
 * history, open the map, and two online views that check the app's connection status first. The
 * static byte helpers cut a marked segment out of a raw QR byte array, trying a half-byte
 * realigned copy first and the raw bytes second.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.FieldDataListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import database.DataManager;

import mapViews.MapaDetalles;

import modelos.FieldData;
import modelos.WyOff;

import valbeRa.ValbeRa;
import valbeRa.WYofflineCode;

public class WyOffActivity extends Activity{
	
	private DataManager db;
	private  BerguedaApp app;

	WYofflineCode codi = null;
	ValbeRa deco = new ValbeRa();
    WyOff codigo = null;
    String lang = null;
    String signature = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*
		 * Metodo onCreate para la activity WyOffActivity:
		 * CREAR LA VISTA Y RECOGER DATOS
		 */
		super.onCreate(savedInstanceState); 
		// The application object supplies the language setting and the DataManager, so it must be
		// fetched before either is used.
		app = (BerguedaApp) getApplication();
        //Leer parametros de configuracion:
        app.setLang();
		setContentView(R.layout.wyoff);
		
		db = app.getDataManager(this);
		
        LinearLayout buttonDelete = (LinearLayout) findViewById(R.id.menuWyOffButtonDelete);
        buttonDelete.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View arg0) 
            {
				AlertDialog.Builder builder = new AlertDialog.Builder(WyOffActivity.this);
				builder.setTitle("Borrar del historial").setMessage("¿Desea borrar el punto del historial?").setCancelable(false)
				.setIcon(android.R.drawable.ic_menu_delete)
				.setPositiveButton("Sí", new DialogInterface.OnClickListener() 
				{
                	public void onClick(DialogInterface dialog, int id) 
                	{
                		dialog.cancel();
                		// Deletes by the signature read from the extras further down in onCreate;
                		// the dialog can only be confirmed after onCreate has returned, so the
                		// value is set by then.
                		db.deleteWyOff(signature);
                       	// Closes the screen once the shown record has been removed from the
                       	// history.
                       	finish();
                	}
                	}).setNegativeButton("No", new DialogInterface.OnClickListener() 
                	{
                		public void onClick(DialogInterface dialog, int id) 
                		{
                			dialog.cancel();
                		}
                	});
				AlertDialog alert = builder.create();
				alert.show();
            }
		});
        
        LinearLayout buttonMap = (LinearLayout) findViewById(R.id.menuWyOffButtonMap);
        buttonMap.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View arg0) 
            {

				app.getLocation();
		    	Intent In = new Intent(WyOffActivity.this, MapaDetalles.class);
		    	// Commas are swapped for dots, so a coordinate stored as "41,9" reaches the map as
		    	// "41.9"; the text view and the nearby-places search below get the value
		    	// unchanged.
		    	In.putExtra("lat", codigo.getLat().replace(',', '.'));
		    	In.putExtra("lon", codigo.getLon().replace(',', '.'));
		        startActivity(In);
            }
        });
        
        /************************************************
        • Obtenemos las variables recibidas por Extras
         ************************************************/
        Bundle bundle = this.getIntent().getExtras();
        //Se lee el array de bytes recibido, pero no se utiliza.    
        try{
            bundle.getByteArray("resultBytes");
            lang = bundle.getString("langFind");

        }catch(NullPointerException e){

        }

        // With no extras the bundle is null, the exception is swallowed and signature stays null,
        // which is then passed to the lookup as is.
        try{
            signature = bundle.getString("signature");
        }catch(NullPointerException e){

        }
        
        
        
        /****************************************
         • Obtener el WyOff guardado por signature
         ***************************************/
        try{
        	Log.v("DATOS A BUSCAR", "SIGNATURE["+signature+"] - LANG["+lang+"]");
	        // Looks the record up by signature and language; codigo is read by every view and
	        // button set up below.
	        codigo = db.getWyOffBySignature(signature, lang);
	        
        }catch(NullPointerException e){

        }
        
        /****************************************************************
         • Recoger resultados para mostrar landscape, description, etc...
         ****************************************************************/   
        
        ListView lista = (ListView) findViewById(R.id.listViewFieldData);
        FieldDataListAdapter<FieldData> datalistAdapter = new FieldDataListAdapter<FieldData>(this, codigo.getListaFields());
        // The adapter's version is set before it is attached to the list.
        datalistAdapter.changeVersion(1);
        lista.setAdapter(datalistAdapter);
  
        TextView LatLonData = (TextView) findViewById(R.id.LatLonData);
        // Shows lat and lon exactly as stored, separated by " / ".
        LatLonData.setText(codigo.getLat()+" / "+codigo.getLon());
        
        TextView AltTitle = (TextView) findViewById(R.id.altitude);
        AltTitle.setText(codigo.getAltitude());
        
        Button masInfoButton = (Button) findViewById(R.id.WyOffMasInfo);
		masInfoButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Both online buttons check the connection at click time, not when the screen
				// opens; without one a toast is shown instead.
				if(app.getStatusConexion()){
					Intent I = new Intent(WyOffActivity.this, DetallesLugar.class);
					// DetallesLugar receives only the signature of the record.
					I.putExtra("signature", codigo.getSignature());
					startActivity(I);
				}else{
					saltarToast();
				}
			}
		});
	
		Button wyOffAlrededor = (Button) findViewById(R.id.WyOffAlrededor);
		wyOffAlrededor.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(app.getStatusConexion()){
					Intent I = new Intent(WyOffActivity.this, ListLugares.class); //Enviar a lista de lugares.
					// The nearby-places search gets the raw coordinates, without the comma-to-dot
					// change used for the map.
					I.putExtra("lat", codigo.getLat());
					I.putExtra("lon", codigo.getLon());
					startActivity(I);
				}else{
					saltarToast();
				}
			}
		});
        
      
    }
	
	/**
	 * Copies the input and scans it without realignment: start is the index just after the first
	 * 0x0A followed by 0x57 0x59, stop is the last 0x68 seen, and bytes start..stop inclusive are
	 * returned. Returns null when either marker is missing, and also for input of two bytes or
	 * fewer.
	 */
	private static byte[] QRaw2WYbytesAlternate(byte[] QRaw){
		/*
		 * Realizado para encontrar inicio y final de WYCodes
		 * directamente sobre los bytes sin desplazar.
		 */
		byte[] WYbytes = null;
		byte[] Temp = null;
		int QRnumBytes = (QRaw != null)? QRaw.length : 0;
		if (QRnumBytes>2) {
		          Temp = new byte[QRnumBytes] ;
		          for(int i=0;i<QRnumBytes;i++) Temp[i] =  QRaw[i];
		          int nTemp = Temp.length;
		          int start = -1;
		          int stop = -1;
		          for(int i=0; i<nTemp-1; i++) {
		            if (start==-1 && Temp[i]==0x0A && Temp[i+1]==0x57 && Temp[i+2]==0x59 ) start = i+1;
		            // Overwritten on every match, so stop ends at the last 0x68 in the scanned
		            // range, not the first one after start.
		            if (Temp[i]==0x68) stop=i;
		          }
		          if (start==-1 || stop==-1) return null;
		          
		          // Example: scanned bytes 0A 57 59 41 68 give start 1, stop 4, size 4 and the
		          // result 57 59 41 68.
		          int WYsize = stop-start+1;
		          WYbytes = new byte[WYsize];
		          for(int i=start,j=0;i<=stop;i++,j++) WYbytes[j]=Temp[i];
		} 
		return WYbytes;
	}
	
    /**
     * Input {0x0A, 0xFF} becomes "[2 bytes: 0A FF]", and null or empty input gives "[]"; negative
     * bytes print as two digits because %X formats a Byte as its unsigned value.
     */
    private static String raw2hex(byte[] raw){
    	/*
    	 * Metodo que pasa de bytes a string hexadecimal
    	 */
    	StringBuilder sb = new StringBuilder("[");
    	int m = (raw != null)? raw.length : 0;
    	if (m>0) {
    	      sb.append( String.format("%d bytes:",m) );
    	      for(byte b : raw) sb.append( String.format(" %02X",b) );
    	};
    	sb.append(']');
    	return sb.toString();
    }
    
	/**
	 * Realigns the bytes by half a byte before searching for the same markers.
	 */
	private static byte[] QRaw2WYbytes(byte[] QRaw){ //choose from QRcode the text starting+finishing bits
		byte[] WYbytes = null;
		int QRnumBytes = (QRaw != null)? QRaw.length : 0;
		if (QRnumBytes>2) {
	          byte[] Temp = new byte[QRnumBytes-1] ;
	          // Each new byte joins the low nibble of QRaw[i+1] with the high nibble of QRaw[i+2],
	          // so input 12 34 56 78 gives 23 45 00; Temp has one slot more than the loop fills,
	          // and that slot stays 0.
	          for(int i=0;i<QRnumBytes-2;i++) Temp[i] =  (byte) ( ((QRaw[i+1] & 0x0F)<<4)  |  ((QRaw[i+2] >>4) & 0x0F) );
	          int nTemp = Temp.length;
	          int start = -1;
	          int stop = -1;
	          for(int i=0; i<nTemp-1; i++) {
	            // Same start and stop rule as the alternate method, applied to the realigned
	            // bytes.
	            if (start==-1 && Temp[i]==0x0A && Temp[i+1]==0x57 && Temp[i+2]==0x59 ) start = i+1;
	            if (Temp[i]==0x68) stop=i;
	          }
	          // If the realigned copy has no markers, the raw bytes are searched unshifted, so a
	          // null result means neither alignment matched.
	          if (start==-1 || stop==-1) return QRaw2WYbytesAlternate(QRaw); //En caso de no estar bien hecho el WyIO.
	          int WYsize = stop-start+1;
	          WYbytes = new byte[WYsize];
	          for(int i=start,j=0;i<=stop;i++,j++) WYbytes[j]=Temp[i];
		} 
		return WYbytes;
	}
	
	@SuppressWarnings("unused")
	private static byte[] NprefixBytes(byte[] Bytes, int numBytes){
		// Clamps the count to 0..length: 5 input bytes with numBytes 3 give 3 bytes, numBytes 10
		// gives all 5, and null input or a count of 0 or less gives null.
		int num = Math.max(0,Math.min(numBytes, (Bytes != null) ? Bytes.length : 0) );
		byte[] Resultat = (num<=0)? null : new byte[num];
		for(int i=0;i<num;i++) Resultat[i] = Bytes[i];
		return Resultat;
	}
    
	private void saltarToast(){
		// Shown by both online buttons when the app reports no connection.
		Toast.makeText(this, "Necesitas conexión a internet para acceder.", Toast.LENGTH_LONG).show();
	}
}
