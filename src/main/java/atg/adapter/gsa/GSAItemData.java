package atg.adapter.gsa;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable holder of an item's id, removed state and current properties.
 *
 */
public class GSAItemData implements Serializable {

    /**
     * Serialized instances are matched against this value, so change it whenever the field layout
     * changes incompatibly.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Version
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAItemData.java#2 $$Change: 768621 $";

    // repository id
    String mRepositoryId;

    /** Sets mRepositoryId. */
    public void setRepositoryId (String pRepositoryId) {
        mRepositoryId = pRepositoryId;
    }

    /** Returns mRepositoryId */
    public String getRepositoryId () {
        return mRepositoryId;
    }

    // The current properties
    HashMap<String, Object> mCurrentProperties = null;

    /**  Returns mCurrentProperties */
    public HashMap<String, Object> getCurrentProperties() {
        // Returns the map itself, not a copy, so changes made through it alter this data.
        return mCurrentProperties;
    }

    /** Sets mCurrentProperties. */
    public void setCurrentProperties (HashMap<String, Object> pCurrentProperties) {
        mCurrentProperties = pCurrentProperties;
    }


    // removed boolean
    boolean mRemoved = false;

    /** Sets mRemoved. */
    public void setRemoved (boolean pRemoved) {
        mRemoved = pRemoved;
    }

    /** Returns mRemoved */
    public boolean isRemoved () {
        return mRemoved;
    }

    /** Constructor with id, removed flag and properties.
     * @param pRepositoryId unique identifier for the data
     * @param pIsRemoved if true, then the corresponding item is removed
     * @param pCurrentProperties mapping of property names to values 
     */
    public GSAItemData(String pRepositoryId, boolean pIsRemoved,
                       HashMap<String, Object> pCurrentProperties) {
        mRepositoryId = pRepositoryId;
        mRemoved = pIsRemoved;
        // The map reference is stored as given: no copy is made and null is accepted.
        mCurrentProperties = pCurrentProperties;
    }

    /** Returns readable toString representation of this data.
     * @return The readable string representation of this data.
     */
    @Override
    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        // Example: id "a1", removed, one property name=x gives "[id=a1 removed
        // currentProperties={name=x}".
        strbuf.append("[id=").append(mRepositoryId).append(" ");
        if (mRemoved) {
            strbuf.append("removed ");
        }
        strbuf.append("currentProperties=").append(mCurrentProperties);
        return strbuf.toString();
    }

}
