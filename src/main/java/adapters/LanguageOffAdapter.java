/*
 * Lists language codes as rows that show each language's display name in capitals. A click on a
 * row starts WyOffActivity with the adapter's signature and that row's code. The code "un" yields
 * an empty row with no action.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;
import com.brivovik.waiyah.android.bergueda24h.WyOffActivity;

import java.util.Locale;

public class LanguageOffAdapter<T> extends BaseAdapter {
	@SuppressWarnings("unused")
	private BerguedaApp app;
	private TextView contenido;
	private final Context context;
	private final String[] items;
	private String signature;

	/**
	 * The array is kept by reference. The signature is sent unchanged with every click.
	 */
	public LanguageOffAdapter(Context context, String signature, String[] lenguajes) {
		super();
		this.context = context;
		this.items = lenguajes;
		this.signature = signature;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// The cast cannot fail, because getItem returns an element of the String array.
		final String lenguaje = (String) getItem(position);
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.langfav_wyoff_list_item,
					parent, false);
		}

		// The code "un" gets no label, click listener or tag; a recycled row is cleared of them.
		if(!lenguaje.equals("un")){
			contenido = (TextView) rowView.findViewById(R.id.history_detail);
			Log.v("ITEM ", lenguaje);
			// The code is used as a language tag. For example, "ca" in an English default locale
			// gives "Catalan", shown as "CATALAN".
			Locale loc = new Locale(lenguaje);
			// display name in the device's default locale
			contenido.setText(loc.getDisplayName().toUpperCase());

			// The listener captures this bind's final code, so a click opens the language the row
			// shows now.
			rowView.setOnClickListener(new View.OnClickListener() {
				Intent intent;

				@Override
				public void onClick(View arg0) {
					intent = new Intent(context, WyOffActivity.class);
					intent.putExtra("signature", signature);
					intent.putExtra("langFind", lenguaje);
					context.startActivity(intent);
				}
			});
			rowView.setTag(lenguaje);
		} else {
			((TextView) rowView.findViewById(R.id.history_detail)).setText("");
			rowView.setOnClickListener(null);
			rowView.setTag(null);
		}
		return rowView;
	}
}
