// Sustituto del escaner de QR que responde a com.google.zxing.client.androidWY.SCAN (una camara):
// en lugar de la camara lee la imagen del fichero que indica la propiedad zxing.scan.file, la
// decodifica con ZXing y devuelve el texto, el formato y los bytes crudos del codigo.
package com.google.zxing.client.androidWY;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fichero = System.getProperty("zxing.scan.file");
		Bitmap imagen = fichero == null ? null : BitmapFactory.decodeFile(fichero);
		setResult(RESULT_CANCELED);
		if (imagen != null) {
			int w = imagen.getWidth();
			int h = imagen.getHeight();
			int[] pixeles = new int[w * h];
			imagen.getPixels(pixeles, 0, w, 0, 0, w, h);
			try {
				// Only QR codes are decoded, whereas the ZXing scanner also reads other formats
				// such as EAN and Code 128.
				Result leido = new QRCodeReader().decode(
						new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixeles))));
				Intent datos = new Intent(getIntent().getAction());
				datos.putExtra("SCAN_RESULT", leido.getText());
				datos.putExtra("SCAN_RESULT_FORMAT", leido.getBarcodeFormat().toString());
				datos.putExtra("SCAN_RESULT_BYTES", leido.getRawBytes());
				setResult(RESULT_OK, datos);
			} catch (ReaderException e) {
				// Sin codigo QR en la imagen: RESULT_CANCELED
			}
		}
		finish();
	}
}
