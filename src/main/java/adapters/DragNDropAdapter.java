/*
 * Backs a reorderable list of strings with a single row layout. DragNDropListView reports drops,
 * and onDrop then moves the entry inside the caller's list and stores the new order through the
 * app's data manager.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;

import java.util.ArrayList;

/**
 * Filas de la lista reordenable: cada una muestra un texto de content. Al soltar una fila en otra
 * posicion se guarda el nuevo orden de los idiomas.
 */
public class DragNDropAdapter extends BaseAdapter {

	private final Context context;
	private final int[] mLayouts;
	private final int[] mIds;
	/**
	 * This is the caller's list, edited in place, so the caller sees every move and removal.
	 */
	private final ArrayList<String> mContent;

	public DragNDropAdapter(Context context, int[] itemLayouts, int[] itemIDs, ArrayList<String> content) {
		this.context = context;
		this.mLayouts = itemLayouts;
		this.mIds = itemIDs;
		this.mContent = content;
	}

	@Override
	public int getCount() {
		return mContent.size();
	}

	@Override
	public String getItem(int position) {
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an entry's id changes when its row moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A row is inflated only when there is none to recycle, and only the first layout and
			// the first view id are used.
			row = LayoutInflater.from(context).inflate(mLayouts[0], parent, false);
		}
		((TextView) row.findViewById(mIds[0])).setText(mContent.get(position));
		return row;
	}

	/**
	 * Mueve la entrada y guarda el orden nuevo; setPositionLanguages empareja los idiomas por nombre.
	 */
	public void onDrop(int from, int to) {
		// For [A, B, C] with from 0 and to 2, removing gives [B, C] and inserting at 2 gives [B,
		// C, A]; to counts positions after the removal.
		String entrada = mContent.remove(from);
		mContent.add(to, entrada);
		((BerguedaApp) context.getApplicationContext()).getDataManager().setPositionLanguages(mContent);
	}

	public void onRemove(int which) {
		mContent.remove(which);
	}
}
