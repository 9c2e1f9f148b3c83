/*
 * Shows a small square icon for each place-type id, reading the icon bytes from the application's
 * DataManager and decoding them on the calling thread at every bind. getItem and getItemId return
 * fixed values.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

import database.DataManager;

import java.util.ArrayList;
import java.util.List;

public class PlaceTypeImageAdapter extends BaseAdapter {

	private BerguedaApp app;
	private Context mContext;
	private DataManager db;


	private List<String> placeTypeList=new ArrayList<String>();

	public PlaceTypeImageAdapter(Context c, List<String> placeTypeList) {
		mContext = c;
		this.placeTypeList = placeTypeList;
		app = (BerguedaApp) mContext.getApplicationContext();
		db = app.getDataManager();
	}

	public int getCount() {
		return placeTypeList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only a new view gets its size and scale; every call, recycled views included, sets the
		// icon of its own position.
		if (convertView == null) {  // if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			// The layout params hold 45 by 45 units, and the image is center-cropped to fill that
			// square.
			imageView.setLayoutParams(new AbsListView.LayoutParams(45, 45));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(0, 0, 0, 0);

		} else {
			imageView = (ImageView) convertView;

		}
		// The bytes are looked up and decoded again on every bind, with no cache; the lookup must
		// yield a non-null array for the helper below.
		imageView.setImageBitmap(convertByteArrayToBitmap(db.getImgByteById(placeTypeList.get(position)))); 

		return imageView;
	}


	/**
	 * Static decoder: the whole array becomes one Bitmap, or null when the bytes do not decode.
	 */
	public static Bitmap convertByteArrayToBitmap(byte[] byteArray) {
		Log.v("byte image", ""+byteArray.hashCode());
		Bitmap theImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);//converting byte array to bitmap

		Log.v("ImageBitmap", ""+theImage);
		return theImage;
	}
}
