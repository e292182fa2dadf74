/*
 * Stores one string value in a serializable value object. equals treats two nulls as equal and
 * compares non-null values with String.equals. hashCode follows the same rule, giving the value's
 * String hash, or 0 for null. copyPropertiesTo copies the reference into the target through its
 * setter.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// DescriptionElem
////////////////////////////////////////////
class DescriptionElem implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/DescriptionElem.java#2 $$Change: 768621 $";


    //-----------------------------------
    // member variables
    //-----------------------------------

    String mValue;

    //-----------------------------------
    // property "value"
    //-----------------------------------

    public String getValue() {
        return mValue;
    }

    /**
     * Assigning only when the reference differs has the same effect as always assigning, null
     * included.
     */
    public void setValue(String pValue) {
        if (mValue != pValue) {
            mValue = pValue;
        }
    }

    //-----------------------------------
    // constructors
    //-----------------------------------
    public DescriptionElem() {
    }

    public DescriptionElem(String pValue) {
	mValue = pValue;
    }

    /**
     * Source and target end up sharing one String reference. target must not be null.
     */
    public void copyPropertiesTo(DescriptionElem target) {
	target.setValue(getValue());
    }

    //-----------------------------------
    // output methods
    //-----------------------------------

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("(");
        buf.append("value" + ": " + getValue() + "  ");
        buf.append(")");
        return buf.toString();
    }

    //-----------------------------------
    // equals() method
    //-----------------------------------

    public boolean equals(Object pObj) {
        if (!(pObj instanceof DescriptionElem))
            return false;

        DescriptionElem obj = (DescriptionElem)pObj;
        // Identity first handles both-null and same-object cases. A single null then means
        // unequal, and two non-null values reach String.equals.
        if (getValue() != obj.getValue()) {
            if (getValue() == null  ||  obj.getValue() == null  ||
    		!((getValue()).equals(obj.getValue()))) {
	        return false;
            }
	}

        return true;
    }

    //-----------------------------------
    // hashCode() method
    //-----------------------------------

    public int hashCode() {
        int ret = 0;
        // With ret starting at 0, the multiply leaves 0, so value "a" hashes to 97, exactly
        // "a".hashCode().
        ret *= 29;
        if (getValue() != null)
            ret += getValue().hashCode();

        return ret;
    }

}


// END DescriptionElem
