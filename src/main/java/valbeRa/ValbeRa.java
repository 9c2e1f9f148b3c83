package valbeRa;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Classe per decodificar un string de dades WY i crear una instancia de WYofflineCode.
 * 
 *
 */
public class ValbeRa {
	/*
	 * 'Constants' codis d'error interns a la classe decodificadora
	 */

	final static int ERR_MISSING_SIGNATURE=-2,ERR_NOT_ENOUGHT_DATA=-1,NO_ERROR=0;
	final static int ERR_WRONG_VERSION=-3,ERR_WRONG_MODE=-4,ERR_WRONG_LANG_DESCR=-5;
	final static int ERR_LANG_NOT_CAPS=-6,ERR_WRONG_FIELD_ID=-7,ERR_WRONG_FIELD_LENGTH=-8;
	final static int ERR_NOT_UTF8_ENCODING=-9,ERR_TEL_BAD_LENGTH=-10,ERR_WRONG_SPC_FIELD_ID=-11;
	
	/* mExtra1, mExtra2 i mPos guarden informacio addicional de l'ultim error
	 * (dos valors extra i la posicio on s'ha produit), que es mostra a getLastErrorMessage.
	 */
	
	
	private static int mLastError=NO_ERROR,mExtra1,mExtra2,mPos;

	// Codis de prova
	public static byte[] WYcodeD245pere=  {(byte)0x57, (byte)0x59, (byte)0x40, (byte)0x74, (byte)0xFF, (byte)0x6A, (byte)0x03, (byte)0x8A,
										   (byte)0xA2, (byte)0x11, (byte)0xEA, (byte)0x42, (byte)0x43, (byte)0x41, (byte)0x45, (byte)0x53,
										   (byte)0x45, (byte)0x53, (byte)0x0B, (byte)0x0F, (byte)0x45, (byte)0x54, (byte)0x53, (byte)0x45,
										   (byte)0x20, (byte)0x28, (byte)0x55, (byte)0x52, (byte)0x56, (byte)0x29, (byte)0x2D, (byte)0x44,
										   (byte)0x32, (byte)0x34, (byte)0x35, (byte)0x11, (byte)0x14, (byte)0x44, (byte)0x65, (byte)0x73,
										   (byte)0x70, (byte)0x61, (byte)0x74, (byte)0x78, (byte)0x20, (byte)0x50, (byte)0x65, (byte)0x72,
										   (byte)0x65, (byte)0x20, (byte)0x4D, (byte)0x69, (byte)0x6C, (byte)0x6C, (byte)0xC3, (byte)0xA1,
										   (byte)0x6E, (byte)0x1B, (byte)0x66, (byte)0x3A, (byte)0x44, (byte)0x60, (byte)0x7F, (byte)0x12,
										   (byte)0x13, (byte)0x44, (byte)0x65, (byte)0x73, (byte)0x70, (byte)0x61, (byte)0x63, (byte)0x68,
										   (byte)0x6F, (byte)0x20, (byte)0x50, (byte)0x2E, (byte)0x20, (byte)0x4D, (byte)0x69, (byte)0x6C,
										   (byte)0x6C, (byte)0xC3, (byte)0xA1, (byte)0x6E, (byte)0x18, (byte)0x98, (byte)0x08, (byte)0x24,
										   (byte)0xD3, (byte)0x34, (byte)0x7F, (byte)0x68};
										   
	
										   
	public static byte[] WYcodePrefixMachuPicchu= {(byte)0x57,(byte)0x59,(byte)0x58,(byte)0x25,(byte)0x74,
												   (byte)0xA2,(byte)0xCE,(byte)0x53,(byte)0x9F,(byte)0x1B,(byte)0x36,(byte)0x42,(byte)0x43,(byte)0x41,(byte)0x45,
												   (byte)0x53,(byte)0x45,(byte)0x53,(byte)0x68};

	/**
	 * The error state is static, so it reports the most recent decode by any instance and is
	 * shared across threads.
	 */
	public static int getLastError() {
		return mLastError;
	}

	public static String getLastErrorMessage() {
		String txt="";
		
		switch(mLastError) {
		case NO_ERROR:
			txt="No Error";
			break;
		case ERR_MISSING_SIGNATURE:
			txt="Missing WY signature";
		break;
		case ERR_NOT_ENOUGHT_DATA:
			txt="Not enought data";
		break;
		case ERR_WRONG_VERSION:
			txt="Wrong version";
		break;
		case ERR_WRONG_MODE:
			txt="Wrong mode";
		break;
		case ERR_WRONG_LANG_DESCR:
			txt="Wrong language descriptor";
		break;
		case ERR_LANG_NOT_CAPS:
			txt="Language not in uppercase";
		break;
		case ERR_WRONG_FIELD_ID:
			txt="Wrong field ID";
		break;
		case ERR_WRONG_FIELD_LENGTH:
			txt="Wrong field length";
		break;
		case ERR_NOT_UTF8_ENCODING:
			txt="Not UTF-8 encoding";
		break;
		case ERR_TEL_BAD_LENGTH:
			txt="Telephone: bad length";
		break;
		case ERR_WRONG_SPC_FIELD_ID:
			txt="Wrong specific field ID";
			break;			
	
		default:
			txt="##Invalid error ID";
		}
		// The suffix reads [@pos:extra1|extra2]. For example, a bad mode 5 at byte 2 gives "Wrong
		// mode[@2:5|-1]".
		txt+="[@" + mPos + ":" + mExtra1 + "|" + mExtra2 +"]";
		return txt;
	}  
	
	private static void setLastError(int err,int ext1,int ext2, int pos) {
		mLastError=err;
		mExtra1=ext1;
		mExtra2=ext2;
		mPos=pos;
	}

	/**
	 * Metode que decodifica un codi relatiu a partir d'un string de dades "WY" 
	 * orientat a bytes
	 * 
	 * @param WYbytes los datos "WY" codificados en bytes
	 * @return WYofflineCode el codigo WY con los campos y datos que se recuperaran del string WY original
	 */
public WYofflineCode Decode(byte[] WYbytes) {
		
		// A null array is reported as not enough data at position 0.
		if(WYbytes==null) { 
			setLastError(ERR_NOT_ENOUGHT_DATA,-1,-1,0);
			return null; 
		}  
		int nBytes=WYbytes.length;
		int pos=0;
		// Short-circuit evaluation reads bytes 0 and 1 only when at least two exist. On success
		// pos is 2.
		if (nBytes<2 || WYbytes[pos++]!='W' || WYbytes[pos++]!='Y') { 
			if(nBytes<2) setLastError(ERR_NOT_ENOUGHT_DATA,nBytes,ERR_NOT_ENOUGHT_DATA,0);
			else setLastError(ERR_MISSING_SIGNATURE,WYbytes[0],WYbytes[1],0);
			return null; 
		}
		
		// Byte 2 holds the mode in bits 7-5, the latitude sign in bit 4, the longitude sign in bit
		// 3 and longitude bit 24 in bit 2. Bits 1-0 must be zero.
		if (nBytes<3 || (WYbytes[pos] & 3)!=0) { 
			if(nBytes<3) setLastError(ERR_NOT_ENOUGHT_DATA,nBytes,ERR_WRONG_MODE,2);
			else setLastError(ERR_WRONG_VERSION,nBytes,ERR_NOT_ENOUGHT_DATA,2);
			return null; 
		}
		
		// Only modes 1 to 3 are accepted; 0 and 4 to 7 are rejected here.
		int mode=(WYbytes[pos]>>5) & 7;
		if (mode<1 || mode>3 ) {
			setLastError(ERR_WRONG_MODE,mode,-1,pos);
			return null;
		}
		// Provar d'extreure a part el Latitude y Longitude
		pos++;
		// The signature, byte 2 and the three latitude bytes need six bytes.
		if (nBytes<6) { 
			setLastError(ERR_NOT_ENOUGHT_DATA,nBytes,-6,3);
			return null; 
		}
		// Latitude is a 24-bit magnitude in bytes 3-5. After the three reads its sign bit sits in
		// byte pos-4, which is byte 2.
		int lat=(getByte(WYbytes[pos++]) <<16) | (getByte(WYbytes[pos++]) <<8) | (getByte(WYbytes[pos++]));
		if ((WYbytes[pos-4] & 0x10) != 0) lat=-lat;
		// The product needs long, because 16777215*90000000 exceeds int. Full scale 16777215 maps
		// to 90000000, and raw 8388608 gives 45000003 after rounding.
		lat=(int) dividirLongsArrodonint((long)lat*(long)90000000, (long)16777215);  // escalar la latitud:
																					 // *=90'000'000/(2^24-1)
		if (nBytes<9) { 
			setLastError(ERR_NOT_ENOUGHT_DATA,nBytes,-9,6);
			return null; 
		}
		
		// Longitude has 25 bits: bytes 6-8, plus bit 2 of byte 2 (pos-7) as bit 24. Bit 3 of byte
		// 2 is its sign.
		int lon=getByte(WYbytes[pos++]) <<16 | getByte(WYbytes[pos++]) <<8 | getByte(WYbytes[pos++]);
		int pos2;
		pos2=pos-7;
		lon = lon | (((WYbytes[pos2] & 4)>>2)<<24);
		if ((WYbytes[pos2] & 8) != 0) lon=-lon;
		// Full scale 33554431 maps to 180000000, so raw 16777216 gives 90000003 after rounding.
		lon=(int) dividirLongsArrodonint((long)lon*(long)180000000, (long)33554431); // escalar la longitud:
																					 // *=180'000'000/(2^25-1)
		if (nBytes<10) { 
			setLastError(ERR_NOT_ENOUGHT_DATA,nBytes,-10,9);
			return null; 
		}
		
		// Nombre de seqüència segons el mode
		int numSeq;
		// Byte 9 holds the sequence number: the whole byte in modes 1 and 3, only the high nibble
		// in mode 2.
		switch (mode) {
		case 1: case 3:
			numSeq=getByte(WYbytes[pos]);
			break;
			
		case 2:
			numSeq=(WYbytes[pos]>>4) & 0xF;
			break;
		
		default:
			setLastError(ERR_WRONG_MODE,mode,-1,pos);
			return null;
		}
		
		// Altura segons el mode de codificacio
		Integer altura;
		switch (mode) {
		case 1: // Mode 1 -> NO HAY ALTURA
			altura=null;
			break;
		// The low nibble of byte 9 and all of byte 10 form 12 bits, so altitude ranges from -420
		// to 3675.
		case 2: // Mode 2 -> ALTURA = 12 bits - 420
			if (nBytes<11) { 
				setLastError(ERR_NOT_ENOUGHT_DATA,2,nBytes,pos);
				return null; 
			}
			altura=WYbytes[pos] & 0xF;
			altura = altura << 8 | getByte(WYbytes[pos+1]);
			altura=altura.intValue() - 420;
		break;
		// Bytes 10-11 form 16 bits, so altitude ranges from -12000 to 53535.
		case 3: // Mode 3 -> ALTURA = 16 bits - 12'000
			if (nBytes<12) { 
				setLastError(ERR_NOT_ENOUGHT_DATA,3,nBytes,pos);
				return null; 
			}
			altura=getByte(WYbytes[pos+1]) << 8 | getByte(WYbytes[pos+2]);
			altura=altura.intValue() - 12000;
		break;
			default:
			setLastError(ERR_WRONG_MODE,mode,-1,pos);  
			return null; 
		}
		
		// Skip the sequence and altitude block, which is 1, 2 or 3 bytes depending on the mode.
		switch (mode) {
		case 1: pos++;break; 
		case 2: pos+=2;break;
		case 3: pos+=3;break;
			default:
			setLastError(ERR_WRONG_MODE,mode,-1,pos);
			return null;
		}
		
		if (!EnoughBytesAvailable(pos,1,nBytes)) {
			setLastError(ERR_NOT_ENOUGHT_DATA,1,nBytes,pos);
			return null;
		}
		
		// Descriptor dels idiomes
		int LangDescr=getByte(WYbytes[pos]);
		// In the language descriptor, bits 7-5 give the count and bits 4-3 must be zero. Bit i
		// says whether language i carries a country code.
		int numLangs=(LangDescr >> 5) & 7;

		// Only 0 to 3 languages are accepted, so bits 0-2 cover every language.
		if (numLangs>3 || (LangDescr & 0x18)!=0 ) {
			setLastError(ERR_WRONG_LANG_DESCR,numLangs,LangDescr,pos);
			return null; 
		}
		pos++;
		
		boolean[] LangIncludesCountry=new boolean[numLangs];
		
		//Mirar quins idiomes son de quins paisos
		int i;
		for (i=0;i<numLangs;i++) LangIncludesCountry[i]=(LangDescr >> i & 1)==1;
		
		// Procesar els idiomas que es troben, acumulándolos en un array
		String LangTags[] = new String[numLangs];
		
		for (i=0;i<numLangs;i++) {
			
			if(LangIncludesCountry[i]) {
			
				if (!EnoughBytesAvailable(pos,4,nBytes)) {
					setLastError(ERR_NOT_ENOUGHT_DATA,4,nBytes,pos);
					return null; 
				}
				
				if (!EsTotMajuscules(WYbytes,pos,4)) { 
					setLastError(ERR_LANG_NOT_CAPS,-1,-1,pos); //-1 void element
					return null;
				}
				
				// Four uppercase bytes become language_COUNTRY, so ENGB gives en_GB. Without a
				// country, two bytes such as EN give en.
				LangTags[i]= Character.toString((char) Character.toLowerCase(WYbytes[pos++])) +
						Character.toString((char) Character.toLowerCase(WYbytes[pos++]))+ 
						"_" + 
						Character.toString((char) WYbytes[pos++]) + 
						Character.toString((char) WYbytes[pos++]);
			} else {
				
				if (!EnoughBytesAvailable(pos,2,nBytes)) {
					setLastError(ERR_NOT_ENOUGHT_DATA,2,nBytes,pos);
					return null; 
				}
				
				if (!EsTotMajuscules(WYbytes,pos,2)) { 
					setLastError(ERR_LANG_NOT_CAPS,-1,-1,pos); //-1 void element
					return null; 
				}
				
				LangTags[i]= Character.toString((char) Character.toLowerCase(WYbytes[pos++])) +
						     Character.toString((char) Character.toLowerCase(WYbytes[pos++]));
			}
		}

		// Creacio de l'objecte "WYofflineCode" que s'escriura de retorn del metode Decode()
		WYofflineCode codeDirect=new WYofflineCode(numSeq, WYbytes, mode, lat, lon, altura, LangTags);
		WYofflineCode codeSwap=new WYofflineCode(numSeq, WYbytes, mode, lat, lon, altura, LangTags);

		// Realizar l'extracció dels dos fields objectes que retoarnrá
		WYfieldDecoder directFieldDecoder=new WYfieldDecoder(WYbytes,pos,false);
		WYfieldDecoder swapFieldDecoder=new WYfieldDecoder(WYbytes,pos,true);

		WYfield decodedField;
		
		// The loop stops at the end marker or at the first failing field. Fields already read stay
		// added.
		while (directFieldDecoder.decodeNextField() && !directFieldDecoder.lastFieldReached) {
			decodedField=new WYfield(directFieldDecoder.fldDecoData.internal,directFieldDecoder.fldDecoData.content, directFieldDecoder.fldDecoData.action);
		
			// A field with no language bits is filed under "un". Otherwise the same WYfield object
			// is added once per set bit, and bits at or above numLangs are ignored.
			if (directFieldDecoder.fldDecoData.LangBits == 0x00) {
				codeDirect.addField("un",directFieldDecoder.fldDecoData.FieldType,decodedField);
			} else {
				for (i=0;i<numLangs;i++)
					if ((directFieldDecoder.fldDecoData.LangBits & (1<<i)) != 0) 
						codeDirect.addField(LangTags[i],directFieldDecoder.fldDecoData.FieldType,decodedField);
				
			}
		}

		
		while (swapFieldDecoder.decodeNextField() && !(swapFieldDecoder.lastFieldReached)) {
			decodedField=new WYfield(swapFieldDecoder.fldDecoData.internal,swapFieldDecoder.fldDecoData.content, swapFieldDecoder.fldDecoData.action);
			
			if (swapFieldDecoder.fldDecoData.LangBits == 0x00) {
				codeSwap.addField("un",swapFieldDecoder.fldDecoData.FieldType,decodedField);
			} else {
				for (i=0;i<numLangs;i++)
					if ((swapFieldDecoder.fldDecoData.LangBits & (1<<i)) != 0) 
						codeSwap.addField(LangTags[i],swapFieldDecoder.fldDecoData.FieldType,decodedField);
			}
			
		}

		// Decidir quin serà el codi de retorn en funció dels errors
		if (directFieldDecoder.getLastError()==NO_ERROR && swapFieldDecoder.getLastError()==NO_ERROR) {
			//si no hi ha errors ni en directe ni en swap escollir el que ha llegit mes bytes
			setLastError(NO_ERROR,-1,-1,-1);
			// When both readings succeed, the decoder that stopped further on wins. A tie returns
			// the direct reading.
			if (directFieldDecoder.nextPos<swapFieldDecoder.nextPos) return codeSwap ; else return codeDirect;
		} else {
			
			if (directFieldDecoder.getLastError()==NO_ERROR && swapFieldDecoder.getLastError()!=NO_ERROR ) {
				//hi ha error en el swap pero en directe no: retornara el directe
				setLastError(NO_ERROR,-1,-1,-1);
				return codeDirect;
			} else {
				
				if (directFieldDecoder.getLastError()!=NO_ERROR && swapFieldDecoder.getLastError()==NO_ERROR) {
					//hi ha error en el directe pero en swap no: retornara el swap
					setLastError(NO_ERROR,-1,-1,-1);
					return codeSwap; 
				} else {
					//hi ha error directe i swap: retornará null
					setLastError(directFieldDecoder.getLastError(),-2,-2,-2); //Aixecar el codi d'error corresponent al directe
					return null;
				}
			}
			
		}
	 } 
	
	/**
	 * metode que indica si quantitat bytes hi ha darrera la posicio indicada en un array
	 * @param CurrentPos  Posicio actual en un array
	 * @param Amount  Quantitat de bytes que es volen comprobar
	 * @param TotalBytes Tamany total de l'array
	 * @return true si Amount es menor o igual que la quantitat de bytes disponibles en
	 *            l'array a partir de la posicio CurrentPos false si no hi ha bytes suficients 
	 *            al vector relatius a la posició actual
	 */
	private static boolean EnoughBytesAvailable(int CurrentPos, int Amount, int TotalBytes) {
		// This holds when exactly Amount bytes remain. For example, pos 8, amount 2 and total 10
		// gives true.
		return ((CurrentPos + Amount <= TotalBytes));
	}

	/**
	 * indica si una determinada sequencia de bytes està formada únicament per caracters majuscules
	 * @param bytes  array on es troben els bytes que es volen examinar
	 * @param start  posició inicial dins l'array a partir de la que es realitzarà l'examen
	 * @param length quantitat de bytes que es volen examinar
	 * @return true  si tots els bytes examinats son caracters majuscules
	 *         false si algun dels bytes examinats no és un caracter majuscula
	 */
	private static boolean EsTotMajuscules(byte[] bytes, int start, int length) {
		// Bytes above 0x7F are negative once widened, so only ASCII 'A' to 'Z' pass. A length of 0
		// returns true.
		for (int i=0;i<length;i++)
			if (!Character.isUpperCase(bytes[start+i])) return false;
		return true;
	}

	/** Metodo que devuelve un byte en valor sin signo
	 * 
	 * @param bIn byte de entrada
	 * @return un entero, con valor sin signo
	 */
	private static int getByte(byte bIn) {
		return bIn & 0xFF;
	}

	// divisio entera arrodonida al mes proper
	private static long dividirLongsArrodonint (long Num, long Div) {
		 // Div must be positive. Halves round away from zero: (7, 2) gives 4 and (-7, 2) gives -4.
		 return Num < 0 ? -((Div / 2 - Num) / Div) : (Div / 2 + Num) / Div;
	}

	/**
	 * Classe que retorna un objecte amb la informació d'un camp decodificat
	 *
	 */

	private class WYfldDecoData {
		/** tipus del camp i
		 * langBits de pertinença als idiomes
		 */
		public int FieldType;
		public int LangBits;
		public int FieldLength;
		public byte[] internal;
		public String content;
		public String action;    		// no tots els camps en tindran
	}


	/**
	 * Reads fields one after another starting at nextPos. With the swap flag set, types 2 and 3
	 * trade places before decoding.
	 */
	private class WYfieldDecoder {
		final private byte [] WYbytes;
		final private int nBytes;
		
		private int lastError;
		/**
		 * apuntador a la següent posició que es decodificarà
		 */
		private int nextPos;
		
		
		private boolean lastFieldReached;
		/**
		 * variable que guardarà tota la informació del camp que s'acaba de decodificar
		 */
		private WYfldDecoData fldDecoData;

		final private boolean swapFieldsTel_ShortDescr;
	
		public WYfieldDecoder(byte [] data,int firstDataPos,boolean swapTel_ShrtDscr) {
			WYbytes=data;
			nBytes=WYbytes.length;
			lastError=NO_ERROR;
			nextPos=firstDataPos;
			lastFieldReached=false;
			swapFieldsTel_ShortDescr=swapTel_ShrtDscr;
		}
	
		
		public int getLastError() {
			return lastError;
		}

		// Each error of this decoder is kept in lastError, and also raised as ValbeRa's last error.
		private void setLastError(int err,int ext1,int ext2, int pos) {
			lastError=err;
			ValbeRa.setLastError(err,ext1,ext2,pos);
		}


		/**
		 * Returns true for a decoded field or for the end marker. At the marker, nextPos is left
		 * pointing at it and lastFieldReached is set. Errors are kept in lastError and reported
		 * through ValbeRa's static setLastError too.
		 */
		public boolean decodeNextField() {
			boolean result=false;
			WYfldDecoData decoData=new WYfldDecoData();
			
			setLastError(NO_ERROR,-1,-1,-1);
			
			// Each field header byte holds the type in bits 7-3 and a language mask in bits 2-0.
			if (!EnoughBytesAvailable(nextPos,1,nBytes)) {  
				setLastError(ERR_NOT_ENOUGHT_DATA,nextPos,nBytes,nextPos);
			} else {
			
				// agafar els 5 bits mes significatius: tipus de camp
				decoData.FieldType=(WYbytes[nextPos] >> 3) & 0x1F;

				//en el cas que el tipus de camp sigui un tipus encara no conegut:
				if (!(WYfieldTypeSpec.isValidOfflineField(decoData.FieldType))) {
					setLastError(ERR_WRONG_FIELD_ID,decoData.FieldType,-1,nextPos);
					fldDecoData=decoData;
					return false;
				}
				

				if (WYfieldTypeSpec.isEndFieldMarker(decoData.FieldType)) { 
					lastFieldReached=true;
					fldDecoData=decoData;
					return true;
				}
				

				// agafar els 3 bits baixos que indiquen els idiomes
				decoData.LangBits=WYbytes[nextPos] & 7;
				nextPos++;
				
				// En el decodificador swap s'intercanvien els tipus de camp 2 i 3
				if (swapFieldsTel_ShortDescr && (decoData.FieldType==WYfieldTypeSpec.IdField_PhoneNumber || decoData.FieldType==WYfieldTypeSpec.IdField_ShortDescr)) {
					
					// The swap happens before the standard-or-specific choice, so the swapped type
					// decides which decoding path runs.
					switch (decoData.FieldType) {
					case WYfieldTypeSpec.IdField_ShortDescr: decoData.FieldType=WYfieldTypeSpec.IdField_PhoneNumber; break;
					case WYfieldTypeSpec.IdField_PhoneNumber: decoData.FieldType=WYfieldTypeSpec.IdField_ShortDescr; break;
					default: break;
					}
				}
				
				if (WYfieldTypeSpec.isStandardCodedField(decoData.FieldType))
					result=decodeStandardFieldPart(decoData);
				else 	
					result=decodeSpecificFieldPart(decoData);
			}
			
			return result;
		}
			
	
		private boolean decodeStandardFieldPart(WYfldDecoData decoData) {
			boolean result=false;
			
			    
			    // Si hem arribat al final de byte array -> error
			if (!EnoughBytesAvailable(nextPos,1,nBytes)) 
				setLastError(ERR_NOT_ENOUGHT_DATA,1,nBytes,nextPos);
			else {
				    // es llegeix el byte de longitud
					decoData.FieldLength=getByte(WYbytes[nextPos]);
					nextPos++;			

					    // Si la longitud del camp no es valida -> error
					if (decoData.FieldLength<1 || decoData.FieldLength>200) {
						setLastError(ERR_WRONG_FIELD_LENGTH,decoData.FieldLength,-1,nextPos);
						return result;
					}
		
				    // Si no tenim espai per la seguecia de bytes -> error
					if (!EnoughBytesAvailable(nextPos,decoData.FieldLength,nBytes)) {
						setLastError(ERR_NOT_ENOUGHT_DATA,decoData.FieldLength,nBytes,nextPos);
						return result;
					}
					

			    // Copiar el camp a la sequencia de bytes internal de decoData
				decoData.internal=new byte[decoData.FieldLength];
				for(int i=0,p=nextPos;i<decoData.FieldLength;i++,p++) decoData.internal[i]=WYbytes[p];
				
				// Interpretar el camp intern segons UTF-8 i posicionar el punter de nextPos
				try{
					// Malformed UTF-8 is replaced rather than thrown, so the catch covers only an
					// unknown charset name.
					decoData.content=new String(decoData.internal,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					setLastError(ERR_NOT_UTF8_ENCODING,-1,-1,nextPos);
					return result;
				}
				nextPos+=decoData.FieldLength;
				    

				// segons el tipus de camp s'inicialitza el camp d'accio (nomes en el cas dels hiperenllacos)
				switch (decoData.FieldType) {
				case WYfieldTypeSpec.IdField_eMail: case WYfieldTypeSpec.IdField_URL:  
					decoData.action=new String(decoData.content);
				break;
				default:
					decoData.action=null;
				}

				setLastError(NO_ERROR,-1,-1,-1);
				fldDecoData=decoData;
				result=true;
			} 

			return result;


		}
		
		private boolean decodeSpecificFieldPart(WYfldDecoData decoData) {
			boolean result;
			int P, B1, D;
			
			switch(decoData.FieldType) {
			case WYfieldTypeSpec.IdField_PhoneNumber: // telefon
				
				if (!EnoughBytesAvailable(nextPos,1,nBytes)) {
					setLastError(ERR_NOT_ENOUGHT_DATA,1,nBytes,nextPos);
					return false;  
				}
				
				// Header bits 7-5 give the byte count minus one, bit 4 asks for a leading '+', and
				// bits 3-0 give the digit count minus three.
				B1=((WYbytes[nextPos] >> 5) & 0x07) + 1;  //agafant 3 bits
				P=(((WYbytes[nextPos] & 0x10)!=0) ? 1 : 0);
				D=(WYbytes[nextPos] & 0xF) + 3;
				
				// This limits numbers to 7 bytes and 15 digits. With at most 7 bytes the value
				// stays within a positive long.
				if (B1<1 || B1>7 || D<3 || D>15) { 
					setLastError(ERR_TEL_BAD_LENGTH,B1,D,nextPos);  
					return false;
					}
				
				// internal keeps the header byte followed by the number bytes.
				decoData.FieldLength=B1+1;
				decoData.internal=new byte[B1+1];
				decoData.internal[0]=WYbytes[nextPos]; 
				nextPos++;
				
				if (!EnoughBytesAvailable(nextPos,B1,nBytes)) { 
					setLastError(ERR_NOT_ENOUGHT_DATA,B1,nBytes,nextPos);
					return false;
					}
								
				long tel=0;
				// Bytes are read big-endian. Header 0x45 with bytes 01 E2 40 gives 123456, padded
				// to 8 digits as "00123456".
				for (int i=1,p=nextPos;i<=B1;i++,p++) {
					decoData.internal[i]=WYbytes[p];
					tel=(tel<<8) | ((long)getByte(WYbytes[p]));
				}
				
				nextPos+=B1;
				
				String formato="%0" + String.format("%d",D) + "d";
				
				//un string que contindra el telefon
				decoData.content = (P==1? "+" : "") + String.format(formato,tel);
				// i l'extensio telefonica a la url action
				decoData.action = "tel:" + decoData.content;

				setLastError(NO_ERROR,-1,-1,-1);
				fldDecoData=decoData;
				result=true;
			break;
			default:
				setLastError(ERR_WRONG_SPC_FIELD_ID,decoData.FieldType,-1,-1);
				result=false;
			}
		return result;
	}
		
	}

}
