/*
 * A category record with id, name, parent id, icon and selection status; only the status can
 * change after construction.
 */
package modelos;

import android.graphics.Bitmap;

/**
 * Categoria (tipo de lugar) tal como se guarda en PlaceTypeTable.
 */
public class PlaceType {

	String id;
	String nombre;
	String depende;
	Bitmap image;
	int status;

	public PlaceType(String id, String nombre, String depende, Bitmap image, int status) {
		this.id = id;
		this.nombre = nombre;
		this.depende = depende;
		this.image = image;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public Bitmap getImage() {
		return image;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
