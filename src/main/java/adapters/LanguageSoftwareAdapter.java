/*
 * Shows each Language's name in a one-text row and tags the row with its Language object, so click
 * handlers can read the object back from the view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;

import java.util.List;

import modelos.Language;

public class LanguageSoftwareAdapter<T> extends BaseAdapter {
	@SuppressWarnings("unused")
	private BerguedaApp app;
	private final Context context;
	private final List<Language> items;

	public LanguageSoftwareAdapter(Context context, List<Language> lenguajes) {
		super();
		this.context = context;
		this.items = lenguajes;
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
		// Each bind reads the name again, so a recycled row always shows its current item.
		Language lenguaje = (Language) getItem(position);
		String nombre = lenguaje.getLenguajeName();
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.lang_soft, parent, false);
		}
		TextView texto = (TextView) rowView.findViewById(R.id.textLang);
		texto.setText(nombre);
		// The tag is replaced on every bind, so it always matches the text set above.
		rowView.setTag(lenguaje);
		return rowView;
	}
}
