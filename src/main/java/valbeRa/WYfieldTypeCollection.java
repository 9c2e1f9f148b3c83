package valbeRa;

import android.util.SparseArray;

/* Collection of all different types of Fields in a language, but no field multiple values handling
 */
public class WYfieldTypeCollection {

    /**
     * Keyed by field type (the IdField_* values). Each entry holds every value stored for that
     * type.
     */
    private SparseArray<WYfieldItemsCollection> fieldValues;

    // Constructor
    public WYfieldTypeCollection()
    {
        fieldValues= new SparseArray<WYfieldItemsCollection>();
    }

    public WYfieldItemsCollection get(int i) {
        // Returns null when no value of this type was stored. AddField relies on this to create
        // the entry.
        return fieldValues.get(i,null);
    }
    public WYfieldItemsCollection get(int i, WYfieldItemsCollection defaultFieldValue)  //no exception: get or return oneByeDefault
    {
        return fieldValues.get(i,defaultFieldValue);
    }

    /**
     * SparseArray.append also accepts a key smaller than the existing ones, and the keys stay
     * sorted.
     */
    public void append(int i, WYfieldItemsCollection fieldItems) { fieldValues.append(i, fieldItems); }
    public int size() { return fieldValues.size(); }
    public int keyAt(int i) { return fieldValues.keyAt(i); }

    public void setFieldValues(SparseArray<WYfieldItemsCollection> fieldValues)
    {
        // Keeps the caller's array itself, so later changes through either reference are shared.
        this.fieldValues = fieldValues;
    }
}
