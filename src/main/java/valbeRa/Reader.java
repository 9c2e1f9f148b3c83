package valbeRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.Charset;

/**
 * Activity that takes the result of a ZXing scan and shows the decoded WY code, along with hex
 * dumps of the raw bytes for debugging.
 */
public class Reader extends Activity {

    private TextView txtContents;
    private TextView txtDebug;    

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sense layout propi: el contingut i la depuracio, un sota l'altre
        LinearLayout vistes = new LinearLayout(this);
        vistes.setOrientation(LinearLayout.VERTICAL);
        txtContents = new TextView(this);
        txtDebug = new TextView(this);
        vistes.addView(txtContents);
        vistes.addView(txtDebug);
        setContentView(vistes);
    }
    
    
    //-------- Static methods --------
    static public final WYofflineCode ProcessZXingReadResultIntent(Intent ZXingResultIntent)
    {

    	byte[] resultBytes = null;
    	// If the bytes extra is missing, resultBytes stays null and the decoder receives null.
    	if (ZXingResultIntent.hasExtra("SCAN_RESULT_BYTES"))
    		resultBytes = ZXingResultIntent.getByteArrayExtra("SCAN_RESULT_BYTES");
    	ValbeRa deco = new ValbeRa();    	
    	return deco.Decode(QRaw2WYbytes(resultBytes));
    }
  
    
    /* Responem a l'Intent de Scan ZXing...
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// Request code 0 is the scan request. Other request codes are ignored.
    	if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
            	String contents = intent.getStringExtra("SCAN_RESULT");
            	String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
            	// Handle successful scan
        		byte[] resultBytes = null;
        		if (intent.hasExtra("SCAN_RESULT_BYTES"))
        			resultBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
    			//Nomes per veure el prefix
            	int numReadBytes=0;      					
            	byte[] headBytes = NprefixBytes(resultBytes, 32);
            	//Es el que passem al decoder
            	byte[] WYbytes = QRaw2WYbytes(resultBytes);
            	numReadBytes	= (resultBytes!=null?resultBytes.length:0); //Sempre
            	int numWYbytes	= (WYbytes!=null?WYbytes.length:0); 		//Nomes si correcte
            	int numContentBytes = contents.length(); 
            	// The dump shows the extracted WY bytes when extraction worked, otherwise the raw
            	// scan bytes.
            	String ContentsRawBytesHex = raw2hex(numWYbytes==0 ? resultBytes : WYbytes);
            	String ContentsRawBytesSize= "\nRaw data: ";
        		ContentsRawBytesSize+=(resultBytes==null? "<null>" : String.format("%d bytes",resultBytes.length));
        		ContentsRawBytesSize+="\n";
        		int numExtras	= intent.getExtras().size();
        		String Extras 	= String.format("\n#extras = %d", numExtras);
        		String CharsetInfo 	= "\nCharset: "+Charset.defaultCharset().name();
        		String ZXingRawHeadBytesHex="QR prefix: "+raw2hex(headBytes);
            	txtContents.setText("Contents("+format+"): "+contents);            	
            	txtDebug.setText(ZXingRawHeadBytesHex + ContentsRawBytesSize + ContentsRawBytesHex);

            	ValbeRa deco = new ValbeRa();
            	WYofflineCode codi = deco.Decode(WYbytes);
            	WYlangs.setLangInterf("ca", this);
            	if (codi != null) 
            	{
            		int nLangs = codi.getNumLangTags();
            		StringBuilder resultString = new StringBuilder();
            		resultString.append(String.format("QRcontents (%d langs):\n", nLangs));
            		resultString.append(codi.latitude2string(true, 6)+" / "+ codi.longitude2string(true, 6,"W") +" / "+ codi.altitude2string("msnm\n"));
            		resultString.append(codi.latitude2string(false,2)+" / "+ codi.longitude2string(false,2,"W")+" / "+ codi.altitude2string("m\n"));
            		for (int l=0;l<=nLangs;l++)
            		{
            			String LangTag = codi.getLangTag(l);
                		int nFields = codi.getNumberOfFieldsForLangTag(LangTag); 
	            		resultString.append(String.format("[\"%s\": %d Field(s)]\n",LangTag,nFields));
	            		
	            		int TipusFields[] = codi.getFieldTypesForLang(LangTag);
	            		for (int f=0;f<nFields;f++) 
	            		{
	            			int t = TipusFields[f];
	            			WYfieldItemsCollection Fields = codi.getFields(LangTag, t);
	            			int nValues = (Fields!=null ? Fields.Items().size() : 0);
		            		resultString.append(String.format("- %d: \"%s\" (%d val)\n", t, WYfieldTypeSpec.getDefaultName(t, this), nValues));
		            		for (int v=0;v<nValues;v++) 
		            		{
		            			resultString.append(String.format("  (%d/%d) %s\n", (v+1), nValues, Fields.Items().get(v).toString(null,true)));
		            		}
	    				}
            		}
            		txtContents.setText(resultString.toString());
            	}//if (codi != null)
            	else
            	{
            		// The error is prepended so the hex dump already in txtDebug stays visible
            		// below it.
            		txtDebug.setText("WYdecode: <null> [Err:"+ValbeRa.getLastError()+"--"+ValbeRa.getLastErrorMessage()+"]\n"+txtDebug.getText()); 
            	}
            } else if (resultCode == RESULT_CANCELED) {
                // Handle cancel
            	txtDebug.setText("<Sense resultats>");
            }
        }    	
    	
    }
    
    
    //Nomes per debug...
    private static String raw2hex(byte[] rawBytes)
    {
    	StringBuilder sb = new  StringBuilder("["); //'Verbose'
    	// Null or empty input prints "[]". Otherwise the output looks like "[3 bytes: 0A 57 59]".
    	if(rawBytes !=null && rawBytes.length > 0)
    	{
			sb.append(String.format("%d bytes:",  rawBytes.length));
			// For a negative byte, %02X prints the unsigned value, so -1 prints as FF.
			for(byte bn : rawBytes) sb.append(String.format(" %02X", bn));
    	}
    	sb.append(']');
    	return sb.toString();
    }	

    /*
     * Converteix els bytes capturats per ZXing, tal qual, en un vector de bytes WYtext:
     * des de la 'W' que segueix un CR fins a l'ultima 'h'.
    */
    private static byte[] QRaw2WYbytesAlternate(byte QRaw[] )
    {
    	byte WYbytes[] = null;
    	int nTemp, i;
    	int started=-1,topped=-1;
    	int QRnumBytes = (QRaw !=null ? QRaw.length : 0);
    	if (QRnumBytes > 2)
    	{	
    		byte Temp[] = new byte[QRnumBytes];
    		//Copiem tal qual tota la sequencia
    		for (i=0;i<QRnumBytes;i++) Temp[i]=QRaw[i];
    		nTemp = Temp.length;
    		//Trobem els marcadors d'interes, etc.
    		for (i=0;i<(nTemp-1);i++) { //Jugar amb 2 o 3 octets...
    			// The search is the same as in QRaw2WYbytes, but it runs on the unshifted bytes.
    			if (started==-1 && i+2<nTemp && (Temp[i]==0x0A && Temp[i+1]==0x57 && Temp[i+2]==0x59)) started=i+1; //W
    			if (Temp[i]==0x68) topped=i; // basta con que sea una 'h' 
    		}    	
    		if (started!=-1 && topped>=started)
    		{
    			int j;
    			int WYsize = topped-started+1; //copiem una h final
    			WYbytes = new byte[WYsize];
    			for (i=started, j=0;i<=topped;i++,j++) WYbytes[j]=Temp[i];
    			return WYbytes;
    		}
    		else return null;
    	}
    	else return WYbytes; //null    	    
    }
    
    
    /*
     * Converteix els bytes capturats per ZXing en un vector de bytes WYtext:
     * des de la 'W' que segueix un CR fins a l'ultima 'h'.
     * Si no es troben els marcadors (o l'ultima 'h' es abans de la 'W'), es prova amb
     * QRaw2WYbytesAlternate().
     */
    public static byte[] QRaw2WYbytes(byte QRaw[] )
    {
    	byte WYbytes[] = null;
    	int QRnumBytes = (QRaw !=null ? QRaw.length : 0);
    	// Fewer than 3 raw bytes, or null input, gives null.
    	if (QRnumBytes > 2)
    	{	
    		byte Temp[] = new byte[QRnumBytes-1]; 
    		//Cada octet es forma amb el nibble baix d'un octet i el nibble alt del seguent
    		int nibbleHi, nibbleLo, oct;
    		// Every output byte joins the low nibble of one raw byte with the high nibble of the
    		// next, skipping the first raw byte. For example, raw 0x?5 followed by 0x7? gives
    		// 0x57. Only QRnumBytes-2 bytes are filled, so the last byte of Temp stays 0.
    		for (int i=0;i<QRnumBytes-2;i++) 
    		{
    			nibbleHi = (QRaw[i+1]&0xF);
    			nibbleLo = (QRaw[i+2]>>4)&0xF;
    			Temp[i]=(byte)((nibbleHi<<4)|nibbleLo);    				
    		}
        	//buscar els limits
    		int nTemp = Temp.length;
    		int started=-1,topped=-1;
    		//Trobem els marcadors d'interes, etc.
    		for (int i=0;i<(nTemp-1);i++) { //Jugar amb 2 o 3 octets...
    			// started is the first 'W' that comes right after byte 0x0A and is followed by
    			// 'Y'. topped is the last 'h' seen anywhere in the scan.
    			if (started==-1 && i+2<nTemp && (Temp[i]==0x0A && Temp[i+1]==0x57 && Temp[i+2]==0x59)) started=i+1; //W
    			if (Temp[i]==0x68) topped=i; // basta con que sea una 'h' 
    		}
    		if (started!=-1 && topped>=started)
    		{
    			int WYsize = topped-started+1; //copiem una h final
    			WYbytes = new byte[WYsize];
    			for (int i=started, j=0;i<=topped;i++,j++) WYbytes[j]=Temp[i];
    		}
    		else WYbytes=QRaw2WYbytesAlternate(QRaw);
    	}
    	return WYbytes;    	    
    }    
    
    
    private static byte[] NprefixBytes(byte Bytes[], int numBytes)
	{
		int i, num;
		byte Resultat[];
		
		// The count is clamped to [0, Bytes.length], so asking for 32 bytes of a 10-byte array
		// copies 10. Null or empty input gives null.
		num = Math.max(0, Math.min(numBytes, (Bytes!=null ? Bytes.length : 0)));
		if (num <= 0) Resultat = null; else 
			{
				Resultat = new byte[num];
				for (i=0;i<num;i++) Resultat[i] = Bytes[i];
			}
		return Resultat;
		
	}	
    
    
}
