package valbeRa;

import android.content.Context;

import java.util.HashMap;
import java.util.Vector;

// ------------------------------------------------------------------
//  WYlangs handles language stuff for WhereYou App
// ------------------------------------------------------------------
public final class WYlangs {
    private final static String DefaultUIlang="ca";

    // Interface language
    private static Vector<String> _AvailableUIlangs=new Vector<String>();
    private static String _langInterf = "ca";
    private static String _userLangs = "";  // ordenats per preferencia

    private static HashMap<String, String> _NativeLangNames;

    static {
        _AvailableUIlangs=new Vector<String>();
        _AvailableUIlangs.add("ca");
        _AvailableUIlangs.add("es");
        _AvailableUIlangs.add("en");
        _AvailableUIlangs.add("fr");
        _NativeLangNames=new HashMap<String, String>();
        _NativeLangNames.put("ca","Catal\u00e0");
        _NativeLangNames.put("ca_ES","Catal\u00e0");
        _NativeLangNames.put("ca_V","Valenci\u00e0");
        _NativeLangNames.put("es","Castellano/Espa\u00f1ol");
        _NativeLangNames.put("es_ES","Espa\u00f1ol (Espa\u00f1a)");
        _NativeLangNames.put("en","English");
        _NativeLangNames.put("en_EN","English (England)");
        _NativeLangNames.put("en_GB","English (Great Britain)");
        _NativeLangNames.put("fr","Fran\u00e7ais");
        _NativeLangNames.put("fr_FR","Fran\u00e7ais (France)");
        _NativeLangNames.put("it","Italiano");
        _NativeLangNames.put("eu","Euskara");
        _NativeLangNames.put("gl","Galego");
        _NativeLangNames.put("de","Deutsch");
        _NativeLangNames.put("an","Aragon\u00e9s");
        _NativeLangNames.put("oc","Aran\u00e9s/Occitan");
        _NativeLangNames.put("ast","Asturianu");
        _NativeLangNames.put("pt","Portugu\u00eas");
        _NativeLangNames.put("mwl","Mirand\u00e9s");
        _NativeLangNames.put("ext","Estreme\u00f1u");
        _NativeLangNames.put("es_CL","Espa\u00f1ol (Chile)");
        _NativeLangNames.put("es_AR","Espa\u00f1ol (Argentina)");
        _NativeLangNames.put("un","[Universal]");
    }

    // adds a default region to a bare 2-letter language code
    // (ex: get "es_ES" from "es"); other codes are returned unchanged
    public static String getLangAndRegion(String justLang)
    {
        // Only exactly 2-character codes get a region. For example "ES" becomes "es_ES", while
        // "ast" and "es_AR" come back unchanged. A null code throws NullPointerException.
        String langAndRegion=justLang;     // If only language specified in User languages with method will try to guess default region
        if (justLang.length()==2) {
            if ("ca".equalsIgnoreCase(justLang)) langAndRegion="ca_ES";
            if ("es".equalsIgnoreCase(justLang)) langAndRegion="es_ES";
            if ("fr".equalsIgnoreCase(justLang)) langAndRegion="fr_FR";
            if ("en".equalsIgnoreCase(justLang)) langAndRegion="en_GB";
            if ("it".equalsIgnoreCase(justLang)) langAndRegion="it_IT";
            if ("eu".equalsIgnoreCase(justLang)) langAndRegion="eu_ES";
            if ("gl".equalsIgnoreCase(justLang)) langAndRegion="gl_ES";
            if ("de".equalsIgnoreCase(justLang)) langAndRegion="de_DE";
            if ("an".equalsIgnoreCase(justLang)) langAndRegion="an_ES";
            if ("oc".equalsIgnoreCase(justLang)) langAndRegion="oc_ES";
            if ("pt".equalsIgnoreCase(justLang)) langAndRegion="pt_PT";
        }
        return langAndRegion;
    }
    public static String getLangWithoutRegion(String langAndRegion)
    {
        String justLang=langAndRegion;
        // Only the form xx_YY is shortened: "es_CL" gives "es". A code like "ast_ES" is returned
        // whole, unlike stripRegionOffLangCode.
        if (langAndRegion.length()==5 && "_".equals(langAndRegion.substring(2,3))) justLang=langAndRegion.substring(0,2);   // i.e.: es_ES, th_TH, etc.
        return justLang;
    }

    public static String getNativeLangName(String langCodeISO)
    {
        String result = _NativeLangNames.get(langCodeISO);
        // An unknown code still gives a non-null text that contains the code, so callers can print
        // it directly.
        if (result==null) result="???getNatLngName("+langCodeISO+")";
        return result;
    }


    // Sets the interface language if it is one of the available UI languages; returns false otherwise
    public static boolean setLangInterf(String langInterf, Context context) {
        // The language is accepted only if it is in _AvailableUIlangs, compared case-sensitively.
        int pos=_AvailableUIlangs.indexOf(langInterf);
        if (pos<0) return false;
        _langInterf=langInterf;
        return true;
    }
    public static String getLangInterf(Context context) {
        return "";
    }
    // Preferred languages of the user
    public static void setUserLangs(String userLangs, Context context){_userLangs=userLangs;}
    public static String getUserLangs(Context context){
        return "";
    }



    // Returns the field name in the current interface language
    public static String getFieldName(int FieldType, Context context){
        String currentLang= getLangInterf(context);
        // An empty or null interface language falls back to DefaultUIlang.
        if (currentLang==null || currentLang.isEmpty()) currentLang = DefaultUIlang;
        return getFieldName(FieldType, currentLang, context);
    }

    // Returns the name of the field type in the specified language
    public static String getFieldName(int FieldType, String langISOcode, Context context){
        String name;
        String lang = langISOcode;
        // The universal tag has no field names of its own, so it is resolved to the interface
        // language.
        if ("un".equalsIgnoreCase(langISOcode)) lang=getLangInterf(context);  // Universal code: we assume user read the code in current locale
        // codes shorter than 2 characters fall through to the error text
        String langPrefix = (lang.length()>=2) ? lang.substring(0,2) : lang;

        if ("ca".equalsIgnoreCase(langPrefix))
        {
            switch (FieldType){
                case WYfieldTypeSpec.IdField_Name:  name="Nom"; break;
                case WYfieldTypeSpec.IdField_ShortDescr: name="Resum"; break;
                case WYfieldTypeSpec.IdField_URL: name="URL"; break;
                case WYfieldTypeSpec.IdField_eMail: name="a/e"; break;
                case WYfieldTypeSpec.IdField_PhoneNumber: name="Tel\u00e8fon(s)"; break;
                case WYfieldTypeSpec.IdField_Address: name="Adre\u00e7a postal"; break;
                case WYfieldTypeSpec.IdField_ZipPostalCode: name="Codi Postal"; break;
                case WYfieldTypeSpec.IdField_LastFieldMark: name="<Marca Camp Final>"; break;
                default: name= String.format("ERR: nom de camp %d no definit!!",FieldType); break;
            }
        }
        else if ("es".equalsIgnoreCase(langPrefix))
        {
            switch (FieldType){
                case WYfieldTypeSpec.IdField_Name:  name="Nombre"; break;
                case WYfieldTypeSpec.IdField_ShortDescr: name="Resumen"; break;
                case WYfieldTypeSpec.IdField_URL: name="URL"; break;
                case WYfieldTypeSpec.IdField_eMail: name="Correo-e"; break;
                case WYfieldTypeSpec.IdField_PhoneNumber: name="Tel\u00e9fono(s)"; break;
                case WYfieldTypeSpec.IdField_Address: name="Direcci\u00f3n postal"; break;
                case WYfieldTypeSpec.IdField_ZipPostalCode: name="C\u00f3digo Postal"; break;
                case WYfieldTypeSpec.IdField_LastFieldMark: name="<Marca Campo Final>"; break;
                default: name= String.format("ERR: nombre de campo %d no definido!!",FieldType); break;
            }
        }
        else if ("en".equalsIgnoreCase(langPrefix))
        {
            switch (FieldType){
                case WYfieldTypeSpec.IdField_Name:  name="Name"; break;
                case WYfieldTypeSpec.IdField_ShortDescr: name="Abstract"; break;
                case WYfieldTypeSpec.IdField_URL: name="URL"; break;
                case WYfieldTypeSpec.IdField_eMail: name="e-mail"; break;
                case WYfieldTypeSpec.IdField_PhoneNumber: name="Phone(s)"; break;
                case WYfieldTypeSpec.IdField_Address: name="Postal Address"; break;
                case WYfieldTypeSpec.IdField_ZipPostalCode: name="Zip Code"; break;
                case WYfieldTypeSpec.IdField_LastFieldMark: name="<End-Field Mark>"; break;
                default: name= String.format("ERR: undefined name for field %d!!",FieldType); break;
            }
        }
        else if ("fr".equalsIgnoreCase(langPrefix))
        {
            switch (FieldType){
                case WYfieldTypeSpec.IdField_Name:  name="Nom"; break;
                case WYfieldTypeSpec.IdField_ShortDescr: name="Sommaire"; break;
                case WYfieldTypeSpec.IdField_URL: name="URL"; break;
                case WYfieldTypeSpec.IdField_eMail: name="email"; break;
                case WYfieldTypeSpec.IdField_PhoneNumber: name="T\u00e9l\u00e9phone(s)"; break;
                case WYfieldTypeSpec.IdField_Address: name="Adresse"; break;
                case WYfieldTypeSpec.IdField_ZipPostalCode: name="Code Postal"; break;
                case WYfieldTypeSpec.IdField_LastFieldMark: name="<Marque Finale Champ>"; break;
                default: name= String.format("ERR: nom du champ %d n'est pas d\u00e9fini!!",FieldType); break;
            }
        }
        else{   // No wy language specified
            // An unsupported language still returns non-null text, holding the type and the code.
            name= String.format("ERROR:getFieldName(%d,[%s])",FieldType,lang);   //Lenguaje no definido aqui
        }
        return name;
    }




    /* determina el idioma que pot ser mostrat del codi de dades.
       retorna una etiqueta d'un idioma de codi, o "" si no n'hi ha cap
       passa els idiomes escrits al codi separats per ; en WYcodeLangsContained ("ca_ES;es_ES;fr;en_EN")
       passa els idiomes del usuari separats per ; en UserListPreferredLanguages
       El UserListPreferredLanguages esta ordenada per importancia.

       PARAM ExactLangMatching indicates validity
         of language found in code when it doesn't exactly match any user language in his preferred list
         false -> valid, true -> invalid
    */
    public static String determineLanguageForShowingCodeData(String WYcodeLangsContained, String UserListPreferredLanguages, boolean ExactLangMatching)
    {
        String[] LangsUser=UserListPreferredLanguages.split(";"); //"ca_ES;es_ES;fr_FR;en_UK;..."
        String[] LangsCodi=WYcodeLangsContained.split(";");

        // i. First, try to find an exact match between user and code languages
        for (String usrLang: LangsUser) for (String codeLang: LangsCodi) if (usrLang.equalsIgnoreCase(codeLang)) return new String(codeLang);

        // ii. Only exact matches allowed
        if (ExactLangMatching) return "";

        // iii. Match ignoring the region part of the language codes
        for (String usrLang: LangsUser) {
            String usrLangMini=stripRegionOffLangCode(usrLang);
            for (String codeLang: LangsCodi) {
                String codeLangMini=stripRegionOffLangCode(codeLang);
                // The code's own tag is returned, not the user's, so it can be used to look fields
                // up. With user "es_AR" and code "fr_FR;es_ES" the result is "es_ES".
                if (usrLangMini.equalsIgnoreCase(codeLangMini)) return new String(codeLang);
            }
        }
        return "";
    }
    public static String determineLanguageForShowingCodeDataFromCode(WYofflineCode codi, String UserListPreferredLanguages, boolean ExactLangMatching)
    {
        // With false the list leaves out the universal tag, so "un" is never chosen here.
        return determineLanguageForShowingCodeData(codi.getListOfAllLangTagsInCode(false),UserListPreferredLanguages,ExactLangMatching);
    }
    private static String stripRegionOffLangCode(String LangCode){
        String result=LangCode;
        // Cuts at the first "_" of any length: "ast_ES" gives "ast". A code without "_" is
        // returned as is.
        int pos=LangCode.indexOf('_');
        if (pos>=0) result=LangCode.substring(0,pos);
        return result;
    }
}
