/*
 * Builds WY code bytes for tests. The constructor writes the header, campo and telefono append
 * fields and return this for chaining, and bytes adds the closing 'h'. qr renders text as a 240 by
 * 240 QR PNG in a temporary file.
 */
package com.brivovik.waiyah.android.bergueda24h;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Construye codigos WY en modo 3 (con altitud) y los QR que los contienen, para los tests.
 */
final class CodigoWY {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/**
	 * Cabecera: firma "WY", modo y signos, latitud y longitud escaladas, secuencia, altitud e
	 * idiomas de dos letras.
	 */
	CodigoWY(double lat, double lon, int altitud, String... idiomas) {
		// 90 degrees scales to 16777215, the largest 3-byte value; 42.104 gives about 7.85
		// million.
		long latRaw = Math.round(Math.abs(lat) * 16777215 / 90);
		// 180 degrees scales to 33554431, which needs 25 bits: three bytes written below, plus bit
		// 2 of the mode byte.
		long lonRaw = Math.round(Math.abs(lon) * 33554431 / 180);
		bytes.write('W');
		bytes.write('Y');
		// For 42.104 and 1.845, 3 << 5 is 96, there are no sign bits, and lonRaw is below 2^24, so
		// the byte is 96.
		bytes.write((3 << 5) | (lat < 0 ? 0x10 : 0) | (lon < 0 ? 0x08 : 0) | (int) ((lonRaw >> 24) & 1) << 2);
		escribir(latRaw, 3);
		escribir(lonRaw, 3);
		bytes.write(1);
		// The offset of 12000 lets altitudes from -12000 to 53535 fit in two bytes; 715 is written
		// as 12715.
		escribir(altitud + 12000, 2);
		// The language count goes in the top three bits, so two languages give 64.
		bytes.write(idiomas.length << 5);
		for (String idioma : idiomas) bytes.writeBytes(idioma.toUpperCase().getBytes(StandardCharsets.US_ASCII));
	}

	private void escribir(long valor, int n) {
		// Big-endian: the most significant byte comes first.
		for (int i = n - 1; i >= 0; i--) bytes.write((int) (valor >> (8 * i)) & 0xFF);
	}

	/**
	 * Campo de texto; idiomas son los bits de los idiomas de la cabecera (0: universal).
	 */
	CodigoWY campo(int tipo, int idiomas, String texto) {
		byte[] utf8 = texto.getBytes(StandardCharsets.UTF_8);
		// The type goes in the upper bits and the language mask in the lower three; type 1 with
		// language bit 2 gives 10.
		bytes.write(tipo << 3 | idiomas);
		// The length takes a single byte, so the text must fit in 255 UTF-8 bytes.
		bytes.write(utf8.length);
		bytes.writeBytes(utf8);
		return this;
	}

	CodigoWY telefono(int idiomas, long numero, int digitos) {
		bytes.write(3 << 3 | idiomas);
		// For 9 digits, 3 << 5 is 96 plus 6, giving 102; digitos must be at least 3.
		bytes.write((4 - 1) << 5 | (digitos - 3));
		// Four bytes hold numbers below 2^32, such as 938210101.
		escribir(numero, 4);
		return this;
	}

	/**
	 * El codigo con su marca final 'h'.
	 */
	byte[] bytes() {
		byte[] codigo = bytes.toByteArray();
		byte[] conFinal = new byte[codigo.length + 1];
		System.arraycopy(codigo, 0, conFinal, 0, codigo.length);
		conFinal[codigo.length] = 'h';
		return conFinal;
	}

	/**
	 * Imagen PNG de un QR en modo byte con el texto tal cual.
	 */
	static File qr(String contenido) throws Exception {
		BitMatrix matriz = new QRCodeWriter().encode(contenido, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage imagen = new BufferedImage(matriz.getWidth(), matriz.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matriz.getHeight(); y++) {
			// Set modules become black pixels and the rest white.
			for (int x = 0; x < matriz.getWidth(); x++) imagen.setRGB(x, y, matriz.get(x, y) ? 0 : 0xFFFFFF);
		}
		File fichero = File.createTempFile("codigo", ".png");
		fichero.deleteOnExit();
		ImageIO.write(imagen, "png", fichero);
		return fichero;
	}

	/**
	 * QR con un prefijo, salto de linea y el codigo, como los lee la app.
	 */
	File qr() throws Exception {
		// ISO-8859-1 maps each byte to exactly one character from 0 to 255, so every byte of the
		// code becomes one character.
		return qr("QR\n" + new String(bytes(), StandardCharsets.ISO_8859_1));
	}
}
