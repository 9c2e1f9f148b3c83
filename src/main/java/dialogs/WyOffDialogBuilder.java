package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.DetallesLugar;
import com.brivovik.waiyah.android.bergueda24h.ListLugares;
import com.brivovik.waiyah.android.bergueda24h.R;

import java.util.ArrayList;
import java.util.List;

import valbeRa.ValbeRa;
import valbeRa.WYfield;
import valbeRa.WYfieldItemsCollection;
import valbeRa.WYfieldTypeSpec;
import valbeRa.WYofflineCode;

/**
 * Builds a dialog for a scanned code showing its name, coordinates, altitude and first phone. It
 * also has buttons that open the place details or the list of nearby places.
 */
public class WyOffDialogBuilder extends AlertDialog.Builder {


	// Contexto y elemento de diálogo
	private final Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	WYofflineCode codi = null;
	ValbeRa deco = new ValbeRa();
	
	/** Butons de la vista */
	private TextView buttonIdiomasPreferidos;
	private TextView buttonIdiomasPrograma;
	private TextView buttonPreferencesPlaceList;
	AlertDialog alert;
	
	
	/**
	 * Constructor: decodifica los bytes leídos y monta la vista del diálogo.
	 */
	public WyOffDialogBuilder(final Context context, byte[] resultBytes) {
		super(context);
		this.mContext = context;
		


		final View customTitle = View.inflate(mContext, R.layout.wyoff_dialog_datos, null);
		mTitle = (TextView) customTitle.findViewById(R.id.wyOffTitle);
		mIcon = (ImageView) customTitle.findViewById(R.id.icon);

	
		this.setCustomTitle(customTitle);

		// Escribimos las vistas
		final View customMessage = View.inflate(mContext, R.layout.wyoff_dialog_buttons, null);

		// The raw scan bytes are realigned and cut down to the block that Decode reads.
		codi = deco.Decode(QRaw2WYbytes(resultBytes));
		
		WYfieldItemsCollection fields = codi.getFields("un", WYfieldTypeSpec.IdField_Name);
		List<WYfield> lista = fields != null ? fields.Items() : new ArrayList<WYfield>();
		String lat = codi.latitude2string(true, 6);
		String lon = codi. longitude2string(true, 6, "a");
		String altitude = codi.altitude2string("alt");
		
		//recuperamos los telefonos
		String tel1="";
				WYfieldItemsCollection FieldsTelAll = new WYfieldItemsCollection();
	
				// The "ca" items are added before the "un" ones, so a "ca" phone wins when both
				// exist.
				WYfieldItemsCollection FieldsTelLang = codi.getFields("ca", WYfieldTypeSpec.IdField_PhoneNumber);
				WYfieldItemsCollection FieldsTelUniv = codi.getFields("un", WYfieldTypeSpec.IdField_PhoneNumber);
	
			
			if(FieldsTelLang != null)
						FieldsTelAll.Items().addAll(FieldsTelLang.Items());
			if(FieldsTelUniv != null)
					FieldsTelAll.Items().addAll(FieldsTelUniv.Items());
			int TotalTels = FieldsTelAll.Items().size();
			
			
			
			Log.v("numero de telefonos" ,""+TotalTels);
						// With no phones, tel1 stays empty and the button reads "tel: ".
						if(TotalTels>0){
							WYfield field = FieldsTelAll.Items().get(0);
			
								tel1=field.getVisualText();
				
				}
		
				TextView nombre = (TextView) customTitle.findViewById(R.id.wyOffTitle);
				// The first "un" field with index 1 becomes the title; without one the title is
				// empty.
				nombre.setText(lista.isEmpty() ? "" : lista.get(0).getVisualText()+"");
				TextView LatLonData = (TextView) customTitle.findViewById(R.id.LatLonData);
				LatLonData.setText(lat+" / "+lon);
				TextView AltTitle = (TextView) customTitle.findViewById(R.id.altitude);
				AltTitle.setText(altitude+" m");
		
		Button masInfoButton = (Button) customMessage.findViewById(R.id.WyOffMasInfo);
		masInfoButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(final View arg0) {
				Intent I = new Intent(mContext, DetallesLugar.class);
				I.putExtra("signature", codi.getHexSignature());
				mContext.startActivity(I);
			}
		});
		
		
			
		Button wyOffAlrededor = (Button) customMessage.findViewById(R.id.WyOffAlrededor);
		wyOffAlrededor.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(final View arg0) {
				Intent I = new Intent(mContext, ListLugares.class);
				I.putExtra("lat", codi.latitude2string(true, 6).replace(',', '.'));
				I.putExtra("lon", codi. longitude2string(true, 6, "a").replace(',', '.'));
				
				mContext.startActivity(I);
				
				
			}
		});
				
		ImageView buttonClose = (ImageView) customTitle.findViewById(R.id.btnCerrar);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setAlert must be called with the shown dialog before the close icon is tapped.
				alert.dismiss();
			}
		});
		Button buttonTel1 = (Button) customTitle.findViewById(R.id.buttonTel1);
		// The button text is reused as the dial URI, so "tel: " plus the number must parse as one.
		// Example: tel1 "123" dials "tel: 123".
		buttonTel1.setText("tel: "+  tel1);
		buttonTel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Button buttonTel1 = (Button) customTitle.findViewById(R.id.buttonTel1);
				CharSequence phoneNumber = buttonTel1.getText();
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			    phoneIntent.setData(Uri.parse((String) phoneNumber));
		        mContext.startActivity(phoneIntent);
			}
		});
		// sin segundo ni tercer teléfono
		Button buttonTel2 = (Button) customTitle.findViewById(R.id.buttonTel2);
		// Only the first phone is shown.
		buttonTel2.setVisibility(View.GONE);
		
		Button buttonTel3 = (Button) customTitle.findViewById(R.id.buttonTel3);
		buttonTel3.setVisibility(View.GONE);
		
		this.setView(customMessage);
	}
	
	/**
	 * Set the title using the given resource id.
	 */
	@Override
	public WyOffDialogBuilder setTitle(final int titleId) {
		mTitle.setText(titleId);
		return this;
	}

	/**
	 * Set the title using the given String.
	 */
	@Override
	public WyOffDialogBuilder setTitle(final CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	/**
	 * Set the title icon using the given resource id.
	 */
	@Override
	public WyOffDialogBuilder setIcon(final int icon) {
		mIcon.setImageResource(icon);
		return this;
	}

	/**
	 * Set the title icon using the given drawable.
	 */
	@Override
	public WyOffDialogBuilder setIcon(final Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}
	
	
	private static String raw2hex(final byte[] raw) {
		StringBuilder sb = new StringBuilder("[");
		if (raw!=null && raw.length>0) {
			sb.append(String.format("%d bytes:", raw.length));							
			for (int ib = 0; ib < raw.length; ib++ ) sb.append(String.format(" %02X", raw[ib]));
		}
		sb.append(']');
		return (sb.toString());
	}
	
	/**
	 * This applies the same block search to the unshifted bytes. It returns null for null input,
	 * input of two or fewer bytes, or when the start or the 'h' end is missing or the last 'h'
	 * comes before the start.
	 */
	private static byte[] QRaw2WYbytesAlternate(final byte[] QRaw) {
		byte[] WYbytes = null;
		int QRnumBytes = QRaw!=null? QRaw.length : 0;
		if (QRnumBytes>2) {
			byte[] Temp = new byte[QRnumBytes];
			for (int i=0; i<QRnumBytes; i++) Temp[i] = QRaw[i];
			int nTemp = Temp.length;
			int start = -1; int stop = -1;
			for (int i=0; i<nTemp-1; i++) {
				if (start==-1 && i+2<nTemp && Temp[i]==0x0A && Temp[i+1]=='W' && Temp[i+2]=='Y') {
					start = i+1;
				}
				if (Temp[i]=='h') stop = i;
			}
			if (start != -1 && stop >= start) {
				int WYsize = stop - start + 1;
				WYbytes = new byte[WYsize];
				int i0 = 0;
				for (int i=start; i<=stop; i++) WYbytes[i0++] = Temp[i];
			}
		}
		
		return WYbytes;
		
	}
	
	/**
	 * Shifts the input by half a byte: output byte i joins the low nibble of input i+1 with the
	 * high nibble of input i+2. Example: 0x45 then 0x72 give 0x57. For n input bytes, n-2 are
	 * filled and the last slot stays 0.
	 */
	private static byte[] QRaw2WYbytes(final byte[] QRaw) {
		byte[] WYbytes = null;
		int QRnumBytes = QRaw!=null? QRaw.length : 0;
		if (QRnumBytes>2) {
			byte[] Temp = new byte[QRnumBytes-1];
			for (int i=0; i<QRnumBytes-2; i++) {
				// une el nibble bajo de un byte con el nibble alto del siguiente
				Temp[i] = (byte) (((QRaw[i+1]&0x0F) << 4) | ((QRaw[i+2]>>4)&0x0F));
			}

			int nTemp = Temp.length;
			int start = -1; int stop = -1;
			// Only the first 0x0A followed by 'W' 'Y' sets start, at the 'W'. Every 'h' moves
			// stop, so the block ends at the last one and the final byte is never checked.
			for (int i=0; i<nTemp-1; i++) {
				if (start==-1 && Temp[i]==0x0A && Temp[i+1]=='W' && Temp[i+2]=='Y') {
					start = i+1;
				}
				// el final es la última 'h' encontrada
				if (Temp[i]=='h') stop = i;
			}
			// si no se encuentra el bloque, se prueba con los bytes sin desplazar
			if (start != -1 && stop >= start) {
				int WYsize = stop - start + 1;
				WYbytes = new byte[WYsize];
				int i0 = 0;
				for (int i=start; i<=stop; i++) WYbytes[i0++] = Temp[i];
			} else WYbytes =QRaw2WYbytesAlternate(QRaw);
		}
		
		return WYbytes;
		
	}
	
	// devuelve los primeros numBytes bytes
	private static byte[] NprefixBytes(final byte[] Bytes, final int numBytes) {
		byte Resultat[] = null;
		int num = Math.max(0, Math.min(numBytes, Bytes!=null? Bytes.length : 0));
		if (num <= 0) return Resultat;  // se devuelve null!!!
		Resultat = new byte[num];
		for (int i=0; i<num; i++) Resultat[i] = Bytes[i];
		return Resultat;
	}

	public void setAlert(AlertDialog alert) {
			
            this.alert = alert;
    }

	

}
