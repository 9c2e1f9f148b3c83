/*
 * Classifies the integer field type ids that key each language's field collection: whether a type
 * holds several values, counts as an offline field, ends a field list or is a standard coded
 * field, plus its display name. Each predicate switches over the same constants, so unlisted ids
 * fall to the default branch. Display names are delegated to WYlangs.
 */
package valbeRa;

import android.content.Context;

// ------------------------------------------------------------------
//  A WYfieldTypeSpec specifies a set of properties for each field type
// ------------------------------------------------------------------
public final class WYfieldTypeSpec
{
    public static final int IdField_Name=1;
    public static final int IdField_ShortDescr=2;
    public static final int IdField_PhoneNumber=3;
    public static final int IdField_eMail=4;
    public static final int IdField_URL=5;
    public static final int IdField_Address=6;
    public static final int IdField_ZipPostalCode=7;
    /**
     * Ids 8 to 12 have no constant here, so every switch below sends them to its default case.
     */
    public static final int IdField_LastFieldMark=13;

    // Returns true if the field may hold several values;
    // for the other fields adding a value overwrites the existing one
    static boolean isMultivalue(int FieldType)
    {
        boolean MultivalueField;
        switch (FieldType)
        {
            // Only phone numbers are multivalue, so AddField appends a second phone but replaces
            // element 0 for any other type already present.
            case IdField_PhoneNumber:       // one or more phones/fax numbers
                MultivalueField=true;
                break;
            case IdField_Name:
            case IdField_ShortDescr:
            case IdField_URL:
            case IdField_Address:
            case IdField_ZipPostalCode:
            case IdField_eMail:
                MultivalueField=false;
                break;
            // Unknown ids, for example 9, are treated as single-valued and get overwritten.
            default:
                MultivalueField=false;
        }
        return MultivalueField;
    }

    // Conservative (Offline) fields
    static boolean isValidOfflineField(int FieldType) {
        boolean isValid;
        switch (FieldType)
        {
            case IdField_Name:
            case IdField_ShortDescr:
            case IdField_URL:
            case IdField_eMail:
            case IdField_PhoneNumber:
            case IdField_Address:
            case IdField_ZipPostalCode:
            // The end marker counts as a valid offline field even though isStandardCodedField
            // returns false for it.
            case IdField_LastFieldMark:
                isValid=true;
                break;
            default:
                isValid=false;
        }
        return isValid;
    }

    static boolean isEndFieldMarker(int FieldType) {
        return FieldType==IdField_LastFieldMark;
    }
    static boolean isStandardCodedField(int FieldType) {
        boolean isStandard;
        switch (FieldType)
        {
            case IdField_Address:
            case IdField_ZipPostalCode:
            case IdField_URL:
            case IdField_eMail:
            case IdField_Name:
            case IdField_ShortDescr:
                isStandard=true;
                break;
            // These explicit cases give the same false as the default branch.
            case IdField_PhoneNumber:
            case IdField_LastFieldMark:
                isStandard=false;
                break;
            default:
                isStandard=false;
        }
        return isStandard;
    }

    // Default Name is the field name displayed in the current interface language
    static String getDefaultName(int FieldType, Context context) {
        // WYlangs.getLangInterf returns an empty string, so the name falls back to "ca"; for
        // example, type 1 yields "Nom".
        return WYlangs.getFieldName(FieldType, context);
    }
}
