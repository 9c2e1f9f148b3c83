/*
 * Checks the WY code library on its own and inside the app. A scanned QR image goes through the
 * scanner activity into Reader and ValbeRa, and the decoded WYofflineCode is read for coordinates,
 * signature, languages and fields. CodigoWY builds byte sequences for edge cases, and when Decode
 * returns null ValbeRa.getLastErrorMessage holds the reason. The last test shows a scanned code
 * through WyOffDialogBuilder and follows its buttons to the place details and the nearby list.
 */
package com.brivovik.waiyah.android.bergueda24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import dialogs.WyOffDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valbeRa.Reader;
import valbeRa.ValbeRa;
import valbeRa.WYfield;
import valbeRa.WYlangs;
import valbeRa.WYofflineCode;

@RunWith(RobolectricTestRunner.class)
public class LibreriaWYTest extends Entorno {

	@Test
	public void decodificaElCodigoDeUnQrLeido() throws Exception {
		WYofflineCode codi = Reader.ProcessZXingReadResultIntent(escaner(CodigosTest.HOTEL.qr()));

		// Coordinates come out with a sign and 6 decimals, and the altitude keeps the unit passed
		// in.
		assertEquals("+42.104000", codi.latitude2string(true, 6));
		assertEquals("+1.845000", codi.longitude2string(true, 6, "W"));
		assertEquals("715 m", codi.altitude2string("m"));
		assertEquals("57596077c332053f7d0131ab", codi.getHexSignature());
		// Language tags keep the order of the code, with un first; the name is read from group 1
		// in es, the phone from group 3 under un.
		assertEquals(Arrays.asList("un", "ca", "es"), Arrays.asList(codi.getLangTags()));
		assertEquals("Hotel del Castillo", codi.getFields("es", 1).Items().get(0).getVisualText());
		WYfield telefono = codi.getFields("un", 3).Items().get(0);
		assertEquals("938210101", telefono.getVisualText());
		assertEquals("tel:938210101", telefono.getActionURL());
		// Of the preferences "en;es", en is not in the code, so es is chosen.
		assertEquals("es", WYlangs.determineLanguageForShowingCodeDataFromCode(codi, "en;es", true));

		// La pantalla de lectura del propio decodificador
		Reader lector = Robolectric.buildActivity(Reader.class).setup().get();
		// onActivityResult is called directly with the scan result, without a request; its first
		// text view begins with a summary that counts 2 langs.
		lector.onActivityResult(0, Activity.RESULT_OK, escaner(CodigosTest.HOTEL.qr()));
		ViewGroup vistas = (ViewGroup) ((ViewGroup) lector.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) vistas.getChildAt(0)).getText().toString().startsWith("QRcontents (2 langs)"));
	}

	@Test
	public void reglasDeLaDecodificacion() throws Exception {
		// Sin la marca "WY" no hay codigo
		assertNull(new ValbeRa().Decode("XY".getBytes(StandardCharsets.US_ASCII)));
		// The reason is kept in a static field, so it must be read before the next decode.
		assertEquals("Missing WY signature[@0:88|89]", ValbeRa.getLastErrorMessage());

		// Bytes sin desplazar medio byte (el QR no empieza con modo y longitud): se busca tal cual
		byte[] codigo = new CodigoWY(42.2, 1.9, 1000).campo(1, 0, "Primero").campo(1, 0, "Segundo").bytes();
		byte[] crudos = new byte[codigo.length + 3];
		crudos[0] = 'Q';
		crudos[1] = 0x0A;
		System.arraycopy(codigo, 0, crudos, 2, codigo.length);
		// crudos holds two leading bytes, then the code, then three zero bytes, so the code does
		// not start at offset 0.
		WYofflineCode codi = new ValbeRa().Decode(Reader.QRaw2WYbytes(crudos));
		// Un campo que no admite varios valores se sustituye
		assertEquals(1, codi.getFields("un", 1).Items().size());
		// Of the two values given to field 1, only the later one remains.
		assertEquals("Segundo", codi.getFields("un", 1).Items().get(0).getVisualText());

		// Idioma con region: sin coincidencia exacta se acepta por el idioma
		WYofflineCode muestra = new ValbeRa().Decode(ValbeRa.WYcodeD245pere);
		// The sample is tagged es_ES: with exact matching the result is empty, and with it relaxed
		// the es preference selects es_ES.
		assertEquals("", WYlangs.determineLanguageForShowingCodeDataFromCode(muestra, "es", true));
		assertEquals("es_ES", WYlangs.determineLanguageForShowingCodeDataFromCode(muestra, "es", false));
		assertEquals("+34977559679", muestra.getFields("un", 3).Items().get(0).getVisualText());

		// Un enlace lleva su accion; una latitud sur, sus cifras y la letra S
		WYofflineCode sur = new ValbeRa().Decode(new CodigoWY(-42.104, -1.845, 100).campo(5, 0, "http://example.org/").bytes());
		assertEquals("http://example.org/", sur.getFields("un", 5).Items().get(0).getActionURL());
		// Latitude -42.104 becomes 42 degrees, 0.104 × 60 = 6.24 gives 6 minutes, and 0.24 × 60 =
		// 14.40 seconds at 2 decimals, with S because it is negative.
		assertEquals("42\u00ba 6' 14.40\" S", sur.latitude2string(false, 2));

		// Un campo de tipo desconocido: no hay codigo y queda el error
		assertNull(new ValbeRa().Decode(new CodigoWY(42.2, 1.9, 1000).campo(1, 0, "Nom").campo(20, 0, "x").bytes()));
		// The whole code is dropped even though the first field was valid.
		assertEquals("Wrong field ID[@-2:-2|-2]", ValbeRa.getLastErrorMessage());
	}

	@Test
	public void dialogoDelCodigo() throws Exception {
		Activity menu = menu();
		// The bytes go through the scanner, so the dialog receives them as SCAN_RESULT_BYTES, the
		// same form a scan produces.
		byte[] crudos = escaner(new CodigoWY(42.104, 1.845, 715).campo(1, 0, "Hotel del Castell")
				.telefono(0, 938210101, 9).qr()).getByteArrayExtra("SCAN_RESULT_BYTES");
		WyOffDialogBuilder builder = new WyOffDialogBuilder(menu, crudos);
		AlertDialog dialogo = builder.create();
		// The builder gets the created dialog back before it is shown; the second dialog below
		// skips this and is only read, never clicked.
		builder.setAlert(dialogo);
		dialogo.show();

		assertEquals("Hotel del Castell", ((TextView) dialogo.findViewById(R.id.wyOffTitle)).getText().toString());
		// Latitude and longitude appear signed, at six decimals, separated by a slash.
		assertEquals("+42.104000 / +1.845000", ((TextView) dialogo.findViewById(R.id.LatLonData)).getText().toString());
		assertEquals("tel: 938210101", ((TextView) dialogo.findViewById(R.id.buttonTel1)).getText().toString());

		// Un codigo sin nombre universal: el dialogo sale sin titulo
		byte[] sinNombre = escaner(new CodigoWY(42.3, 1.9, 1200, "fr").campo(1, 1, "Source du Pas").qr()).getByteArrayExtra("SCAN_RESULT_BYTES");
		AlertDialog sinTitulo = new WyOffDialogBuilder(menu, sinNombre).create();
		sinTitulo.show();
		assertEquals("", ((TextView) sinTitulo.findViewById(R.id.wyOffTitle)).getText().toString());

		// Mas informacion: el lugar del servicio web, que queda en el historial
		dialogo.findViewById(R.id.WyOffMasInfo).performClick();
		// More info fetches the place from the web service, which names it Castle Hotel rather
		// than the scanned name, and stores it first in the offline history.
		DetallesLugar detalles = siguiente(menu);
		assertEquals("Castle Hotel", ((TextView) detalles.findViewById(R.id.nombreLugar)).getText().toString());
		BerguedaApp app = (BerguedaApp) menu.getApplication();
		assertEquals("Castle Hotel", app.getDataManager().getAllWyOff().get(0).getNombre());

		// Alrededor con la interfaz en castellano (coma decimal en el locale)
		app.getDataManager().setLangApp("es");
		app.setLang();
		dialogo.findViewById(R.id.WyOffAlrededor).performClick();
		ListLugares lista = siguiente(menu);
		ListView lugares = (ListView) lista.findViewById(R.id.listAlrededor);
		assertEquals("Hotel del Castillo", texto(fila(lugares, 0), R.id.nombreLugar));
	}
}
