package dragAndDrop;

/**
 * Aviso de que la fila which se ha arrastrado fuera de la lista.
 */
public interface RemoveListener {

	/**
	 * Callback for a row dragged off the list, carrying its position.
	 */
	void onRemove(int which);
}
