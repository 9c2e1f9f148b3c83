/*
 * Shows one square image per image record and downloads each image in the background from a URL
 * built from the application's image base, the adapter's id and the record's file name. Each
 * getView starts a download task and gives the result only to a view whose tag still equals that
 * position. A click on an image downloads the same file again into external storage under one
 * fixed name and, once that copy has finished, asks the system to display it with an ACTION_VIEW
 * intent. getItem and getItemId return fixed values, so callers rely only on the count and the
 * views.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

import database.DataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import modelos.ImagePlaceData;

public class ImageAdapter extends BaseAdapter {

	private BerguedaApp app;
	private Context mContext;
	private String id;
	private DataManager db;
	private List<ImagePlaceData> imagePlaceList=new ArrayList<ImagePlaceData>();

	/**
	 * The caller's list is kept by reference and replaces the initial empty list, so getCount
	 * follows later changes to it. The context's application must be a BerguedaApp, or the cast
	 * throws ClassCastException.
	 */
	public ImageAdapter(Context c, List<ImagePlaceData> imagePlaceList, String id) {
		mContext = c;
		this.imagePlaceList = imagePlaceList;
		this.id = id;
		app = (BerguedaApp) mContext.getApplicationContext();
		db = app.getDataManager();
	}

	public int getCount() {
		return imagePlaceList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}



	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView imageView;
		// Only a newly created view gets its size and scale; every call, recycled views included,
		// downloads the image of its own position in the background.
		if (convertView == null) {  // if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(125, 125));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(0, 0, 0, 0);
		} else {
			imageView = (ImageView) convertView;


		}
		Log.v("ImagenAdapter", ""+imagePlaceList.get(position).getUrl());
		// The recycled bitmap goes away at once, and a download that ends after the view was
		// reused for another position is dropped.
		imageView.setImageBitmap(null);
		// The tag records the position this view now shows, and onPostExecute compares against it.
		// For example, if a view is bound for position 3 and recycled for position 8 before its
		// download ends, the tag is 8 and the bitmap for 3 is dropped.
		imageView.setTag(position);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				Bitmap bmImg = null ;
				try{

					// The address is the image base, a fixed path segment, the adapter id and the
					// record's file name; this click handler builds the same address again further
					// down.
					URL img_value = new URL(app.urlImage()+"images/uploads/10/"+id+"/"+imagePlaceList.get(position).getUrl());
					InputStream in = (InputStream) img_value.getContent();
					bmImg = BitmapFactory.decodeStream(in);
					in.close();

				} catch (OutOfMemoryError e) {	    
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any failure, OutOfMemoryError included, leaves bmImg null, and the view then
				// stays blank.
				return bmImg;
			}

			@Override
			protected void onPostExecute(Bitmap bmImg) {
				// Boxing the position lets equals compare it with the Object tag; a null or
				// different tag leaves the image unset.
				if (Integer.valueOf(position).equals(imageView.getTag())) imageView.setImageBitmap(bmImg);
			}
		}.execute();

		// Every bind sets a new listener, so a recycled view opens the image of its current
		// position.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The download runs in the background; the viewer opens once it has ended well.
				new AsyncTask<Void, Void, Boolean>() {
				// The storage directory is read once, when the task object is created on the UI
				// thread, and both the download and the viewer intent use it.
				final File sdcard = Environment.getExternalStorageDirectory();

				@Override
				protected Boolean doInBackground(Void... arg0) {
				URL url;
				boolean descargada = false;
				
				try {
					  url = new URL(app.urlImage()+"images/uploads/10/"+id+"/"+imagePlaceList.get(position).getUrl());

					    InputStream input = url.openStream();
					    try {
					        // The name is fixed, so each click overwrites the previous copy.
					        OutputStream output = new FileOutputStream(sdcard+"/bergueda.png");
					        try {
					            byte[] buffer = new byte[500];
					            int bytesRead = 0;
					            // read returns -1 only at end of stream; a zero-byte read writes
					            // nothing and the loop continues.
					            while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)   {
					                output.write(buffer, 0, bytesRead);
					            }
					            // This is set only after the whole stream has been copied, so an
					            // error partway through leaves it false.
					            descargada = true;
					        }catch (IOException e) {
					            e.printStackTrace();
					        }finally {
					            try {
					                // The output is closed even after a write error; the outer
					                // finally closes the input the same way.
					                output.close();
					            } catch (IOException e) {
					                e.printStackTrace();
					            }
					        }
					    } catch (FileNotFoundException e) {
					        e.printStackTrace();
					    } finally {
					        try {
					            input.close();
					        } catch (IOException e) {
					            e.printStackTrace();
					        }
					    }
					} catch (MalformedURLException e) {
					    e.printStackTrace();
					} catch (IOException e) {
					    e.printStackTrace();
					}
				return descargada;
				}

				@Override
				protected void onPostExecute(Boolean descargada) {
		            // A failed download opens nothing, so no older or partial file is shown.
		            if (!descargada) return;
		            Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_VIEW);
		            intent.setDataAndType(Uri.fromFile(new File(sdcard+"/bergueda.png")), "image/*");
		            mContext.startActivity(intent);
				}
				}.execute();

			}
		});
		return imageView;
	}


	/**
	 * The whole array is decoded; decodeByteArray returns null for undecodable bytes, and a null
	 * array throws at hashCode.
	 */
	public static Bitmap convertByteArrayToBitmap(byte[] byteArray) {
		Log.v("byte image", ""+byteArray.hashCode());
		Bitmap theImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);//converting byte array to bitmap

		Log.v("ImageBitmap", ""+theImage);
		return theImage;
	}
}
