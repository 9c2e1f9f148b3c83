/*
 * An entry in the preferred-language list: code, display name and order.
 */
package modelos;

/**
 * Idioma preferido: codigo, nombre y posicion en la lista.
 */
public class Language {

	String code;
	String lenguajeName;
	int orden;

	public Language(String code, String lenguajeName, int orden) {
		this.code = code;
		this.lenguajeName = lenguajeName;
		this.orden = orden;
	}

	public String getCode() {
		return code;
	}

	public String getLenguajeName() {
		return lenguajeName;
	}

	/**
	 * Lists that render items with toString, such as ArrayAdapter, show the language name.
	 */
	@Override
	public String toString() {
		return lenguajeName;
	}
}
