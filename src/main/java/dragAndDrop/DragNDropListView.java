/*
 * Turns touches that begin on a row's handle into a drag. ACTION_DOWN records the row, ACTION_MOVE
 * forwards coordinates to the DragListener, and ACTION_UP reports the start and end positions to
 * the DropListener. Touches anywhere else fall through to normal ListView handling.
 */
package dragAndDrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brivovik.waiyah.android.bergueda24h.R;

/**
 * Lista cuyas filas se reordenan arrastrandolas por su asa (R.id.ImageView01). Al soltar la fila
 * se avisa con onDrop(desde, hasta).
 */
public class DragNDropListView extends ListView {

	private boolean mDragMode = false;
	/**
	 * The position under the finger at the last ACTION_DOWN, read again on release.
	 */
	private int mStartPosition = INVALID_POSITION;
	private View mDragView;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragListener mDragListener;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartPosition = pointToPosition(x, y);
			if (mStartPosition != INVALID_POSITION) {
				// Children are indexed from the first visible row, so the adapter position is
				// shifted by getFirstVisiblePosition.
				View fila = getChildAt(mStartPosition - getFirstVisiblePosition());
				View asa = fila.findViewById(R.id.ImageView01);
				// Solo se arrastra cuando se toca el asa de la fila
				if (asa != null && x >= asa.getLeft() && x < asa.getRight()) {
					mDragMode = true;
					mDragView = fila;
					if (mDragListener != null) mDragListener.onStartDrag(mDragView);
				}
			}
		}
		// Outside a drag, scrolling and clicks behave as usual.
		if (!mDragMode) return super.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDragListener != null) mDragListener.onDrag(x, y, this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragMode = false;
			if (mDragListener != null) mDragListener.onStopDrag(mDragView);
			int endPosition = pointToPosition(x, y);
			// A cancelled gesture, or a release outside any row, ends the drag without a drop.
			if (ev.getAction() == MotionEvent.ACTION_UP && endPosition != INVALID_POSITION && mDropListener != null) {
				mDropListener.onDrop(mStartPosition, endPosition);
			}
			break;
		}
		// Every event of a drag is consumed, so the list does not scroll meanwhile.
		return true;
	}
}
