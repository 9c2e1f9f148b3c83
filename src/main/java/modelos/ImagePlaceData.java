/*
 * Holds a place image's file name and thumbnail flag; only the name can be read back.
 */
package modelos;

/**
 * Imagen de un lugar: nombre del fichero en el servidor y si es miniatura.
 */
public class ImagePlaceData {

	String url;
	boolean thumb;

	public ImagePlaceData(String url, Boolean thumb) {
		this.url = url;
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}
}
