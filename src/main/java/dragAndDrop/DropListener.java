package dragAndDrop;

/**
 * Aviso de que la fila arrastrada desde la posicion from se ha soltado en la posicion to.
 */
public interface DropListener {

	/**
	 * Callback for a finished drag: the row taken from position from was released over position
	 * to.
	 */
	void onDrop(int from, int to);
}
