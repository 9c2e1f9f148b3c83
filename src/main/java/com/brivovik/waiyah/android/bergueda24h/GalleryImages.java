/*
 * Shows the current place's images in a horizontal Gallery. A background task either reuses the
 * bitmap list cached in the application or downloads each image over HTTP, then caches the list.
 * The download path is built from the image base URL, the place id and each image's file name. The
 * UI thread then attaches an adapter that reads that list directly. The place itself comes from
 * the application, where DetallesLugar stores it before this screen can be opened.
 */
package com.brivovik.waiyah.android.bergueda24h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import modelos.ImagePlaceData;
import modelos.PlaceData;

public class GalleryImages extends Activity {

	private BerguedaApp app;
	/**
	 * Bitmaps in the same order as placeData.getImages(); the adapter reads this field directly
	 * rather than a copy.
	 */
	private List<Bitmap> lista;
	private Gallery g;
	private PlaceData placeData;

	AlertDialog mProgressDialog = null;
	private View progressView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BerguedaApp)getApplication();
		app.setLang();
		setContentView(R.layout.gallery);
		
		placeData = app.getPlaceData();
		
		lista=new ArrayList<Bitmap>();
		new cargarImagenes().execute();
		
		// g is assigned after execute() but is still ready in time, because onPostExecute runs on
		// the UI thread only after onCreate returns.
		g = (Gallery) findViewById(R.id.gallery);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (mProgressDialog!=null){
	    	mProgressDialog.dismiss();
	    }
	}
	
	
	
	//descarga las imagenes en 2º plano
	private class cargarImagenes extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			if (app.getPtImagesActual()==null){
				try {
					// An IOException on any image ends the loop. The bitmaps already fetched are
					// still shown, but the list is not cached, so the next opening downloads
					// everything again.
					for (ImagePlaceData imagen : placeData.getImages()) {
						URL imageUrl = null;
						imageUrl = new URL(
								app.urlImage()+"images/uploads/10/"+placeData.getId()+"/resized/"+imagen.getUrl());
						InputStream in = (InputStream) imageUrl.getContent();
						Bitmap bitmap= BitmapFactory.decodeStream(in);
						in.close();
					
						

						lista.add(bitmap);
					}
					app.setPtImagesActual(lista);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Reuses the bitmaps from an earlier opening; DetallesLugar clears this cache
				// whenever a detail screen is created.
				lista = app.getPtImagesActual();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			g.setSpacing(2);
			g.setAdapter(new ImageAdapter(GalleryImages.this));
			
			if (mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog=null;
		    }
			
		}

		@Override
		protected void onPreExecute(){
			
			LayoutInflater li = LayoutInflater.from(GalleryImages.this);
			AlertDialog.Builder builder = new AlertDialog.Builder(GalleryImages.this);
			progressView = li.inflate(R.layout.progress_layout, null);
			builder.setView(progressView);
			
			mProgressDialog = builder.create();
			mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Touching outside the dialog does nothing, but Back still cancels it, and that closes
			// the whole screen.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				 public void onCancel(DialogInterface arg0) {
	 					finish();
	 					mProgressDialog.dismiss();
	 					mProgressDialog = null;
				 }
			});
			mProgressDialog.show();
			
		}	

	}

	/**
	 * Creates a new full-size ImageView for every position without reusing convertView; both item
	 * and id are simply the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return lista.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			
			i.setImageBitmap(lista.get(position));
			
			i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			return i;
		}

		/** The parent context */
		private Context mContext;
	}

}
