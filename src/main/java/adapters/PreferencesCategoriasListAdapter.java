/*
 * Lists place-type categories, each with an icon, a name and a checkbox that mirrors its status.
 * Clicking a row flips that status in both the PlaceType object and the database, so the list and
 * the stored preferences stay in step. Items must be PlaceType objects even though the class is
 * generic.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;

import database.DataManager;

import java.util.List;

import modelos.PlaceType;

public class PreferencesCategoriasListAdapter<T> extends BaseAdapter {
	@SuppressWarnings("unused")
	private BerguedaApp app;
	private final Context context;
	private ImageView categoria;
	private TextView contenido;
	private String idCategoria;
	private final List<T> items;
	private DataManager database;

	public PreferencesCategoriasListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
		this.app = (BerguedaApp) context.getApplicationContext();
		this.database = app.getDataManager();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					R.layout.preferences_categorias_list_item_2_zonas, parent,
					false);
		}

		// The cast to T is unchecked; the PlaceType casts below throw ClassCastException for any
		// other item.
		final T item = (T) getItem(position);
		final CheckBox checkBox = (CheckBox) rowView 
				.findViewById(R.id.checkBoxPreferencesPt);
																		
		// The checkbox ignores touches, so every toggle passes through the row listener, which
		// also writes the database.
		checkBox.setClickable(false);
		Log.v("pasa por", ""+position);
		String nombre = ((PlaceType) item).getNombre();
		categoria = (ImageView) rowView
				.findViewById(R.id.imgPreferencesCategoria);

		Bitmap btmp = ((PlaceType)item).getImage();

		categoria.setImageBitmap(btmp);
		contenido = (TextView) rowView.findViewById(R.id.nombreCategoria);
		contenido.setText(nombre);

		// Only status 1 counts as selected; any other value shows unchecked.
		if (((PlaceType) item).getStatus() == 1) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v("has clickado","en item");
				// The current checkbox state chooses the new value, and model, checkbox and
				// database all receive it. For example, a checked row goes to 0 in all three.
				if(checkBox.isChecked()){
					Log.v("esta","checked");
					database.setStatusPlaceType(((PlaceType) item).getId(),0);//cambia a no seleccionada
					((PlaceType) item).setStatus(0);
					checkBox.setChecked(false);
				}else{
					Log.v("esta","no checked");
					((PlaceType) item).setStatus(1);
					checkBox.setChecked(true);
					database.setStatusPlaceType(((PlaceType) item).getId(),1);//cambia a seleccionada

				}
			}
		});
		rowView.setTag(item);
		return rowView;
	}

	/**
	 * Static decoder: a null result means the bytes are not a readable image.
	 */
	public static Bitmap convertByteArrayToBitmap(byte[] byteArray) {
		Log.v("byte image", ""+byteArray.hashCode());
		Bitmap theImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);//converting byte array to bitmap

		Log.v("ImageBitmap", ""+theImage);
		return theImage;
	}
}
