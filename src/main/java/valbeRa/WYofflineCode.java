package valbeRa;

public class WYofflineCode
{
	/**
	 * First 12 bytes of the code with the tail bytes cleared according to mode, so codes that
	 * differ only in unused bytes share one signature.
	 */
	private byte[] byteSignature;
	/**
	 * Lowercase hex of byteSignature, 24 characters once set.
	 */
	private String hexSignature;

	// Decoded data

	private Integer numSeq;		// Sequential number (for correspondence check)

	/**
	 * Only 1 to 3 pass setMode; the constructors store any int as given.
	 */
	private Integer mode;			// 1,2 or 3

	private Integer latMillionths;		// Latitude multiplied x1.000.000 (exact shifting)
	private Integer longMillionths;		// Longitude equivalent

	private Integer altitude;		// Altitude in meters (if modes 2 or 3)

	private Double latDeg;			// Latitude in degrees
	private Double longDeg;			// Longitude equivalent

	private WYfieldLangCollection fields;		// Object to store all offline fields for several lang tags

	/**
	 * Holds the reference passed in, not a copy, so later changes to that array show here.
	 */
	private byte[] rawBytes;

	/**
	 * Stores the reference as given; it is not checked against the signature bytes.
	 */
	public void setRawBytes(byte[] newRawBytes){ this.rawBytes = newRawBytes; }
	public final byte[] getRawBytes(){ return this.rawBytes; }
	
	/**
	 * Every field starts null, so getters that unbox or delegate cannot be used until the values
	 * are set.
	 */
	public WYofflineCode()
	{
		this.byteSignature = null;
		this.hexSignature = null;

		this.numSeq = null;

		this.mode = null;

		this.latMillionths = null;
		this.longMillionths = null;
		this.altitude = null;

		this.latDeg = null;
		this.longDeg = null;

		this.fields = null;

	this.rawBytes = null;
	}

	/******************* WYofflineCode(...) constructor ***************************
	 *
	 *  Parameters: newNumSeq = Sequential number
	 *				byteSequence[] = Byte array with the full offline code
	 *				newMode = Offline code encoding mode [ 1-3 ]
	 *				newLatitudeMillionths = Degrees millionth
	 *  			newLongitudeMillionths = Degrees millionth
	 *  			newAltitude = Altitude in meters
	 *				newOfflineLangTags = Array of Strings with valid offline lang tags
	 *
	 *  Constructor for object only for offline (modes {1,2,3}) codes type wi
	 *
	 *  --------------------------------------------------------------------------------*/
	public WYofflineCode( int newNumSeq, byte[] byteSequence, int newMode, int newLatitudeMillionths, int newLongitudeMillionths, Integer newAltitude,
								 String[] newOfflineLangTags )
	{
		this.numSeq = newNumSeq;
		this.mode = newMode;

		// The mode must be assigned first, because setSignatures returns false without touching
		// anything while mode is null and chooses which tail bytes to clear from it.
		setSignatures(byteSequence);

		// Mode is not range-checked here; a value outside 1 to 3 sets no coordinates at all.
		switch( this.mode )
		{
			case 1: setCoordsMillionths(newLatitudeMillionths, newLongitudeMillionths);
					break;
			// Empty case falls through, so modes 2 and 3 both keep the altitude while mode 1
			// stores it as null.
			case 2: ;
			case 3: setCoordsMillionths(newLatitudeMillionths, newLongitudeMillionths, newAltitude);
					break;
		}

		this.setOfflineLangTags(newOfflineLangTags);
	this.setRawBytes(byteSequence);
	}

	/******************* WYofflineCode(...) constructor ***************************
	 *
	 *  Parameters: newNumSeq = Sequential number
	 *				byteSequence[] = Byte array with the full offline code
	 *				newMode = Offline code encoding mode [ 1-3 ]
	 *				newLatitudeDegrees = Degrees decimal coordinates
	 *  			newLongitudeDegrees = Degrees decimal coordinates
	 *  			newAltitude = Altitude in meters
	 *				newOfflineLangTags = Array of Strings with valid offline lang tags
	 *
	 *  Constructor for object only for offline (modes {1,2,3}) codes type wi
	 *
	 *  --------------------------------------------------------------------------------*/
	public WYofflineCode( int newNumSeq, byte[] byteSequence, int newMode, double newLatitudeDegrees, double newLongitudeDegrees, Integer newAltitude,
								 String[] newOfflineLangTags )
	{
		this.numSeq = newNumSeq;
		this.mode = newMode;

		setSignatures(byteSequence);

		// The boolean from setCoordsDegrees is ignored, so out-of-range degrees leave every
		// coordinate field null.
		switch( this.mode )
		{
			case 1: setCoordsDegrees(newLatitudeDegrees, newLongitudeDegrees);
					break;
			case 2: ;
			case 3: setCoordsDegrees(newLatitudeDegrees, newLongitudeDegrees, newAltitude);
					break;
		}

		this.setOfflineLangTags(newOfflineLangTags);
	this.setRawBytes(byteSequence);
	}

	/******************* setMode ***************************
	 *
	 *  Parameters: newMode = desired offline mode
	 *
	 *  Returns: true if set ok
	 *		   false on error
	 *
	 *  --------------------------------------------------------------------------------*/
	public boolean setMode( Integer newMode )
	{
		// Only the mode changes; byteSignature and hexSignature keep the bytes cleared for the
		// mode given at construction.
		if( null != newMode && 1 <= newMode && 3 >= newMode )
		{
			this.mode = newMode;
		}
		else return false;

		return true;
	}

	/******************** setSignature ********************
	 *
	 *  Parameters: byteSequence = origin of the bytes of signature
	 *
	 *  Returns: - true if set ok
	 *		      - false on error
	 *
	 *   Note: - Set both byteSignature and hexSignatures
	 *
	 **********************************************************/
	private boolean setSignatures( byte[] byteSequence )
	{
		boolean result = false;

		if( null == this.mode || null == byteSequence ) return result;

		// The array is allocated once and then overwritten, so a second call reuses it;
		// byteSequence must hold at least 12 bytes or the copy throws.
		if( null == this.byteSignature ) this.byteSignature = new byte[12];

		for( int i=0; i<12; i++ ) this.byteSignature[i] = byteSequence[i];

		// Mode 1 clears bytes 10 and 11, mode 2 clears byte 11, mode 3 keeps all
		switch( mode )
		{
			// Case 1 has no break, so it falls into case 2 and mode 1 also clears byte 11.
			case 1: this.byteSignature[10] = 0;
			case 2: this.byteSignature[11] = 0;
					break;
			case 3: break;
			// With any other mode the 12 bytes stay copied but hexSignature is left as it was and
			// false is returned.
			default: return result;
		}

		// Fill hex signature
		this.hexSignature = this.byteSignature2hexString(this.byteSignature);

		result = true;

		return result;
	}

	/******************** getHexSignature ********************
	 *
	 *  Parameters: None
	 *
	 *  Returns: the hexadecimal signature of the object or null if not set
	 *
	 *  --------------------------------------------------------------------------------*/
	public String getHexSignature()
	{
		return this.hexSignature;
	}

					   /******************** getLangTags ********************
	 *
	 *  Parameters: None
	 *
	 *  Returns: - The array of strings with all json_lang_tags of the object.
	 *
	 *  --------------------------------------------------------------------------------*/
	public String[] getLangTags()
	{
		// Needs fields to be non-null, either from setOfflineLangTags or addField; the same holds
		// for every getter below that delegates to fields.
		return this.fields.getLangTags();
	}

	/******************** setCoordsMillionths ********************
	 *
	 *  Parameters: newLat & newLong coordinates in degrees millionths
	 *
	 *  Returns: nothing
	 *
	 *  Note: All coordinates are also expressed in degrees ( used for public API )
	 *
	 *  --------------------------------------------------------------------------------*/
	private void setCoordsMillionths( int newLatitude, int newLongitude )
	{
		this.setCoordsMillionths( newLatitude, newLongitude, null );
	}

	/******************** setCoordsMillionths ********************
	 *
	 *  Parameters: newLat & newLong & newAltitude coordinates expressed
	 *  			in degrees millionths
	 *
	 *  Returns: nothing
	 *
	 *  Note: All coordinates are also expressed in degrees ( used for public API )
	 *
	 *  --------------------------------------------------------------------------------*/
	private void setCoordsMillionths( int newLatitude, int newLongitude, Integer newAltitude )
	{
		this.latMillionths = newLatitude;
		this.longMillionths = newLongitude;
		this.altitude = newAltitude;

		// Fill degrees
		this.latDeg = this.millionths2degrees(newLatitude);
		this.longDeg = this.millionths2degrees(newLongitude);
	}
	
	 /******************** setCoordsDegrees ********************
	 *
	 *  Parameters: newLat & newLong coordinates expressed in degrees
	 *
	 *  Returns: true if set ok
	 *		   false on error
	 *
	 *  Note: coordinates can be any of: -90 to 90 for Lat and -180 to 180 for Long.
	 *  --------------------------------------------------------------------------------*/
	public boolean setCoordsDegrees( double newLatitude, double newLongitude )
	{
		return this.setCoordsDegrees( newLatitude, newLongitude, null );
	}

	 /******************** setCoordsDegrees ********************
	 *
	 *  Parameters: newLat & newLong coordinates expressed in degrees, Altitude
	 *
	 *  Returns: true if set ok
	 *		   false on error
	 *
	 *  Note: coordinates can be any of: -90 to 90 for Lat and -180 to 180 for Long.
	 *  Altitude (if given): any of -12000 to 53535.
	 *  --------------------------------------------------------------------------------*/
	public boolean setCoordsDegrees( double newLatitude, double newLongitude, Integer newAltitude )
	{
		boolean result = false;

		// Bounds are inclusive, so exactly 90 or 180 is accepted. On failure the stored values
		// stay as they were.
		if( !( -90.0 > newLatitude ) && !( 90.0 < newLatitude )
		&& !( -180.0 > newLongitude ) && !( 180.0 < newLongitude )
		&& ( null == newAltitude || ( -12000 <= newAltitude && 53535 >= newAltitude ) ) )
		{
			result = true;

			this.latDeg = newLatitude;
			this.longDeg = newLongitude;
			this.altitude = newAltitude;

			// Millionths are derived from the degrees, so both forms describe the same point after
			// a successful call.
			this.latMillionths = this.degrees2millionths(this.latDeg);
			this.longMillionths = this.degrees2millionths(this.longDeg);
		}
		else
		{
			result = false;
		}

		return result;
	}

	/******************** getLatitudeDegrees ********************
	 *
	 *  Parameters: None
	 *
	 *  Returns: - the latitude in degrees of the object
	 *
	 *  --------------------------------------------------------------------------------*/
	public double getLatitudeDegrees()
	{
		// Reads the millionths, not latDeg, so 40.1234567 set in degrees comes back as 40.123457.
		// Throws NullPointerException while no coordinates are set, since the Integer is unboxed.
		return this.latMillionths / 1000000.0;
	}

	/******************** getLongitudeDegrees ********************
	 *
	 *  Parameters: None
	 *
	 *  Returns: - the longitude in degrees of the object
	 *
	 *  --------------------------------------------------------------------------------*/
	public double getLongitudeDegrees()
	{
		return this.longMillionths / 1000000.0;
	}

	/******************** setOfflineLangTags ********************
	 *
	 *  Parameters: newOfflineLangTags[] array of Strings with valid lang tags
	 *
	 *  Returns: nothing
	 *
	 *  --------------------------------------------------------------------------------*/
	public void setOfflineLangTags( String[] newOfflineLangTags )
	{
		// Passing null drops the whole collection, including fields added earlier through
		// addField.
		if( null == newOfflineLangTags ) this.fields = null;		// Set empty
		else					   	{
										// A non-null array reuses the existing collection instead
										// of replacing it.
										if( null == this.fields )
											this.fields = new WYfieldLangCollection();

							 			this.fields.SetOffLangTags( newOfflineLangTags );
		}
	}

	/********************** addField ********************************
	 *
	 *  Parameters: - LangTag : json lang tag
	 *	  				     - FieldType : type of the item to add
	 *	  				     - newField : new field to be added to the structure
	 *
	 *  Returns: true if the field was added, false on error
	 *
	 ****************************************************************/
	public boolean addField( String LangTag, int FieldType, WYfield newField )
	{
		boolean result = false;

		// Null or empty tags and null fields are rejected before any collection is created.
		if( null == LangTag || "".equals(LangTag) || null == newField ) return result;

		// Created lazily so fields can be added before any lang tags are set.
		if( null == this.fields )
					this.fields = new WYfieldLangCollection();

		result = this.fields.AddField(LangTag, FieldType, newField);

		return result;
	}

	/********************** getNumLangTags ********************************
	 *
	 *  Parameters: None
	 *
	 *  Returns: The number of json_lang_tags in this offline code.
	 *
	 ****************************************************************/
	public int getNumLangTags()
	{
		return this.fields.getNumLangTags();
	}

	 /********************** getLangTag ********************************
	 *
	 *  Parameters: numLang = the number of the lang
	 *
	 *  Returns: The json lang tag of language N.
	 *
	 ****************************************************************/
	public String getLangTag( int numLang )
	{
		return this.fields.getLangTag(numLang);
	}

	/*********************** getNumberOfFieldsForLangTag ********************************
	*
	*  Parameters: - LangTag : ISO lang code
	*
	*  Returns: the total number of fields of all types for this particular lang
	*
	*****************************************************************/
	public int getNumberOfFieldsForLangTag( String LangTag )
	{
		return this.fields.getNumberOfFieldsForLangTag(LangTag);
	}

	/****************************************** getFields ****************************************
	 *
	 *  Parameters: - LangTag : json lang tag
	 *              - FieldType : Type of field to be returned
	 *
	 *  Returns: A WYfieldItemsCollection object for all items of that type
	 *
	 **********************************************************************************************/
	public WYfieldItemsCollection getFields( String LangTag, int FieldType )
	{
		return this.fields.getFieldsOfType(LangTag, FieldType);
	}

	/****************************************** getFieldTypesForLang() ****************************************
	 *
	 *  Returns an array with all available field types for that lang tag. I.e. populated fields (having at least
	 *  one field object)
	 *
	 *  Returns: array[] of numbers with the set fields
	 *
	 *****************************************************************/
	public int[] getFieldTypesForLang( String LangTag )
	{
		return this.fields.getAllFieldTypesForLang(LangTag);
	}

	/********************************************** getListOfAllLangTagsInCode() *******************************************/
	public String getListOfAllLangTagsInCode( boolean includeUniversalLangIfPresent )
	{
		return this.fields.getListOfAllLangTagsInCode( includeUniversalLangIfPresent );
	}

	/**********************************************************
	 * Get numSeq
	 **********************************************************/
	public int getNumSeq()
	{
		// Unboxes numSeq, so it throws on an object built with the no-argument constructor.
		return this.numSeq;
	}

	/**********************************************************
	 * Get mode
	 **********************************************************/
	public int getMode()
	{
		return this.mode;
	}

	/******************** millionths2degrees ********************
	 *
	 *  Parameters: Millionths to be converted
	 *
	 *  Returns: the converted Double
	 *
	 *  --------------------------------------------------------------------------------*/
	private Double millionths2degrees( Integer Millionths )
	{
		return Millionths / 1000000.0;
	}

	/******************** degrees2millionths ********************
	 *
	 *  Parameters: Degrees to be converted
	 *
	 *  Returns: the converted Integer
	 *
	 *  --------------------------------------------------------------------------------*/
	private Integer degrees2millionths( Double degrees )
	{
		// Rounds to the nearest millionth on either side of zero, e.g. 40.4168 gives 40416800.
		// Values up to 180 give 180000000, well inside int range.
		return (int) Math.round(degrees * 1E6);
	}

	/******************** latitude2String ********************
	 *
	 *  Parameters: degreesWithDecimals = TRUE for decimal degrees, FALSE for sexagesimal
	 *				numberOfDecimals = number of decimals to show
	 *
	 *  Returns: the latitude in string format (XX.XX or XXº YY ZZ.ZZ N/S)
	 *
	 *  --------------------------------------------------------------------------------*/
	public String latitude2string( boolean degreesWithDecimals, int numberOfDecimals )
	{
		// "S" = negative latitude, "N" = positive
		return this.coordMillionths2string( this.latMillionths, degreesWithDecimals, numberOfDecimals, "S", "N" );
	}

	/******************** longitude2String ********************
	 *
	 *  Parameters: degreesWithDecimals = TRUE for decimal degrees, FALSE for sexagesimal
	 *				numberOfDecimals = number of decimals to show
	 *				westLetter = String with the letter for west (eg. "O", "W")
	 *
	 *  Returns: the longitude in string format (XX.XX or XXº YY ZZ.ZZ E/W)
	 *
	 *  --------------------------------------------------------------------------------*/
	public String longitude2string( boolean degreesWithDecimals, int numberOfDecimals, String westLetter )
	{
		// westLetter = negative longitude, "E" = positive
		return this.coordMillionths2string( this.longMillionths, degreesWithDecimals, numberOfDecimals, westLetter, "E" );
	}

	/******************** coordMillionths2string ********************
	 *
	 *  Parameters: coord = coordinate in millionths
	 *				degreesWithDecimals = TRUE if required in decimal degrees, FALSE if required
	 *  							in sexagesimal (ºXX'XX'XX) format
	 *				numberOfDecimals = Integer to set the number of decimals
	 *				negativeLetter = String with the letter for negative values (eg. "S")
	 *  			positiveLetter = String with the letter for positive values (eg. "N")
	 *
	 *  Returns: the coordinate in string format (XX.XX or XXº YY ZZ.ZZ)
	 *
	 *  --------------------------------------------------------------------------------*/
	private String coordMillionths2string( Integer coord, boolean degreesWithDecimals, int numberOfDecimals, String negativeLetter, String positiveLetter )
	{
		String result = "";
		int degrees, minutes;
		double degreesDec, secondsDec;
		String endOfResult;
		String formatSpec;

		// Decimal and sexagesimal output both start from the stored millionths, not from latDeg or
		// longDeg.
		degreesDec = this.millionths2degrees(coord);

		// Prepare the "precision of decimals to represent" literal string
		if( degreesWithDecimals )
		{
			// Generate Format Specifier: "%1.3f" or similar with the number of decimals
			formatSpec = "%1." + String.format( "%d", numberOfDecimals ) + "f";

			// Set the final string
			result = "" + (degreesDec < 0.0 ? "" : "+") + String.format( formatSpec, degreesDec );
		}
		else	// We want to express it in degrees-minute-seconds
		{
			// Is negative or positive?
			endOfResult = degreesDec < 0.0 ? negativeLetter : positiveLetter;
			// The letter carries the sign, so the figures are those of the absolute value.
			degreesDec = Math.abs(degreesDec);

			// Splits the fraction into minutes and seconds, e.g. 40.5 gives 40 degrees, 30 minutes
			// and 0 seconds.
			degrees = (int)(degreesDec);
			degreesDec = (degreesDec - degrees) * 60.0; // Convert to minutes

			minutes = (int)(degreesDec);
			degreesDec = (degreesDec - minutes) * 60.0; // Convert to seconds
			secondsDec = degreesDec;

			// Generate Format Specifier with the number of decimals for the seconds
			formatSpec = "%d\u00ba %d' %1." + String.format( "%d", numberOfDecimals ) + "f\" %s";

			// Seconds use the requested number of decimals; degrees and minutes are whole numbers.
			result = String.format( formatSpec, degrees, minutes, secondsDec, endOfResult );
		}

		return result;
	}

	/******************** altitude2String ********************
	 *
	 *  Parameters: - String with the unit symbol (eg. "m.")
	 *
	 *  Returns: the altitude in string format (eg. "750 m.") or an empty string if the object hasn't altitude value
	 *
	 *  --------------------------------------------------------------------------------*/
	public String altitude2string( String suffix )
	{
		String result = "";

		// Unboxes mode, so it needs a mode to be set; mode 1 always yields an empty string.
		if( this.mode == 2 || this.mode == 3 ) result = String.format( "%d %s", this.altitude, suffix );

		return result;
	}
	/**
	* Convert signature to Hex string
	 * @param bSignature signature to be converted to hexadecimal string
	 * @return String containing hexadecimal numbers (String)
	*/
	private String byteSignature2hexString( byte[] bSignature )
	{
		// 12 signature bytes at two hex digits each give 24 characters.
		StringBuilder sb = new StringBuilder(24);

		// "%02x" on a byte formats negative values as their unsigned two-digit form, so every byte
		// adds exactly two lowercase digits.
		for( byte b : bSignature) sb.append(String.format("%02x", b));

		return sb.toString();
	}
}
