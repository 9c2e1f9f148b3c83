package dragAndDrop;

import android.view.View;
import android.widget.ListView;

/**
 * Avisos durante el arrastre de una fila.
 */
public interface DragListener {

	/**
	 * Callbacks raised by DragNDropListView while a row is dragged: at the start, on each move,
	 * and at the stop.
	 */
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}
