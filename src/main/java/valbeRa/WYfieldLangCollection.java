package valbeRa;

/**
 * Holds the fields of one code per language tag. Index 0 of both arrays is always the universal
 * tag, and the given tags follow in their original order.
 */
public class WYfieldLangCollection
{
    public static final String LangTagUniversal = "un";

    // next two are initialized when SetOffLangTags is called:
    // LangTags are just 2letter (Iso639) language code, followed by optional _ and optional (Iso3166) Country, like "ca_ES" i "es_ES"
    private int numLangs = -1;
    private String OfflineLangTags[] = null; // ca_ES, es_ES, fr_FR, etc. First item is LangTagUniversal
    private WYfieldTypeCollection[] fields = null;

    public WYfieldLangCollection(){}

    // Get entire array of language tags. This method should be used in enumeration loops in this way:
    // String todosLangTags[] = myWYfieldLangCollection.getLangTags();
    // for (String unHumilde: todosLangTags) System.out.println(unHumilde)
    public String[] getLangTags() { return OfflineLangTags; } // can return null

    /**
     * Replaces the whole tag list and discards every field added before. Returns false and keeps
     * the previous state when more than 3 tags are given. A null array throws
     * NullPointerException.
     */
    public boolean SetOffLangTags(String newLangTags[])
    {
        boolean ok = false;    // false-> couldn't change list

        int nLangs = newLangTags.length;
        if (nLangs >= 0 && 3 >= nLangs) {
            numLangs = nLangs;
            // For example, 2 tags give arrays of length 3: "un", tag1, tag2.
            OfflineLangTags = new String[numLangs + 1];    // +1 for universal language
            fields = new WYfieldTypeCollection[numLangs + 1];
            // first items for universal Language
            OfflineLangTags[0] = LangTagUniversal;
            fields[0] = new WYfieldTypeCollection();
            // now no error, the rest of items
            for (int i = 1; i <= numLangs; i++) {
                OfflineLangTags[i] = newLangTags[i - 1];
                fields[i] = new WYfieldTypeCollection(); // field container for each language
            }
            ok = true; // true-> changed list
        }
        return ok;
    }

    
    /**
     * Matching ignores case. Returns -1 for an unknown tag and -2 before SetOffLangTags has been
     * called. Callers treat any negative value as "not found".
     */
    private int getLangPos(String LangTag) {
        if (OfflineLangTags!=null)
        {
        	for (int i=0; i<=numLangs; i++) if (LangTag.equalsIgnoreCase(OfflineLangTags[i])) return i;
            return -1; //language not found
        }
        return -2; //error, list of offline languages not set
	}

	public boolean AddField(String LangTag, int FieldType, WYfield newField)
	{
		boolean added=false;
		// An empty tag is rejected. To add to the universal language, pass LangTagUniversal
		// itself.
		if (LangTag!=null && !"".equals(LangTag) && newField!=null)
		{	//significa existeix el camp i no s'ha passat un "" per afegir la etiqueta universal
			int langPos = getLangPos(LangTag);
			if (langPos>=0)
			{
				if (fields[langPos] == null) fields[langPos] = new WYfieldTypeCollection();
				WYfieldItemsCollection OneOrMoreFieldsOfSameTypeAndLang=fields[langPos].get(FieldType);//ONE OR MULTI FIELD OCCURRENCES
				if (OneOrMoreFieldsOfSameTypeAndLang==null)
				{
					OneOrMoreFieldsOfSameTypeAndLang=new WYfieldItemsCollection(newField);
					fields[langPos].append(FieldType,OneOrMoreFieldsOfSameTypeAndLang);
					added=true;
				}else{
					// Only multivalue types (phone numbers) collect several values. For the other
					// types the stored value is replaced.
					if (WYfieldTypeSpec.isMultivalue(FieldType)) added=OneOrMoreFieldsOfSameTypeAndLang.Items().add(newField);
					else
					{
						OneOrMoreFieldsOfSameTypeAndLang.Items().setElementAt(newField, 0);
						added=true;
					}
				}
			}
		}
		return added;
	}
	
	public int getNumLangTags() { return numLangs; }
    
    public String getLangTag(int numLang)
    {
        // Index 0 is the universal tag and 1..numLangs are the given tags. A larger index gives
        // null.
        return ((numLang<=numLangs)? OfflineLangTags[numLang]:null);
    }
	
    public int getNumberOfFieldsForLangTag(String LangTag) {// regarding only fields of this particular language
        int langPos = getLangPos(LangTag);
        // Returns -1 both for an unknown tag and when no tag list is set.
        return ((langPos<0)? -1:fields[langPos].size());
    }
    
    // returns the collection of fields of the given type for the given language, or null
    public WYfieldItemsCollection getFieldsOfType(String LangTag, int FieldType)
    {
        int LangPos = getLangPos(LangTag);
        return (LangPos>=0? fields[LangPos].get(FieldType,null):null);
    }
    
    // returns an array of numbers, that are the field types present in this code for this particular language
    public int[] getAllFieldTypesForLang(String LangTag){
        int[] tipusCamps;
        int LangPos = getLangPos(LangTag);
        if (LangPos<0) tipusCamps=null;
        else
        {
            int nTipusCamps = fields[LangPos].size();
            tipusCamps = new int[nTipusCamps];
            // Types come out in ascending order, as SparseArray keeps its keys sorted.
            for (int i=0; i<nTipusCamps; i++) tipusCamps[i] = fields[LangPos].keyAt(i);
        }
        return tipusCamps;
    }

    public String getListOfAllLangTagsInCode(boolean includeUniversalLangIfPresent)
    {
        String resultLangTags="";
        // Before SetOffLangTags numLangs is -1, so the loop does not run and "" is returned.
        int limit= numLangs;
        for (int i=0; i<=limit; i++) {
            String currentLangTag=OfflineLangTags[i];
            if (!includeUniversalLangIfPresent && LangTagUniversal.equalsIgnoreCase(currentLangTag)) continue;
            // ";" goes only between entries. For example: "un;ca_ES;es_ES", or "ca_ES;es_ES" when
            // the universal tag is skipped. The universal tag is at index 0, so skipping it leaves
            // no leading separator.
            resultLangTags+=currentLangTag+((i<limit)?";":"");
        }
        return resultLangTags;
    }

}
