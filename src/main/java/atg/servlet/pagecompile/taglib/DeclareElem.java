/*
 * Wraps one string value in a serializable value object. equals compares the value with two nulls
 * counting as equal. hashCode matches it by reducing to the value's String hash, or 0 when null.
 * copyPropertiesTo hands the same reference to the target.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// DeclareElem
////////////////////////////////////////////
class DeclareElem implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/DeclareElem.java#2 $$Change: 768621 $";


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
     * The reference comparison only avoids reassigning the same object, so the result equals a
     * direct assignment, null included.
     */
    public void setValue(String pValue) {
        if (mValue != pValue) {
            mValue = pValue;
        }
    }

    //-----------------------------------
    // constructors
    //-----------------------------------
    public DeclareElem() {
    }

    public DeclareElem(String pValue) {
	mValue = pValue;
    }

    public void copyPropertiesTo(DeclareElem target) {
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
        if (!(pObj instanceof DeclareElem))
            return false;

        DeclareElem obj = (DeclareElem)pObj;
        // Identity covers both-null and same-object cases. Otherwise one null means unequal, and
        // two non-null strings go to String.equals.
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
        // Multiplying the starting 0 by 29 keeps 0, so value "ab" hashes to 3105, the same as
        // "ab".hashCode().
        ret *= 29;
        if (getValue() != null)
            ret += getValue().hashCode();

        return ret;
    }

}


// END DeclareElem
