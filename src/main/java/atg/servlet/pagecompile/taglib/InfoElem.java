/*
 * Keeps one string value in a public, serializable value object. equals matches two nulls or two
 * String-equal values. hashCode agrees by reducing to the value's String hash, or 0 for null.
 * copyPropertiesTo gives the target the same String reference through its setter.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// InfoElem
////////////////////////////////////////////
public class InfoElem  implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/InfoElem.java#2 $$Change: 768621 $";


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
     * Skipping assignment of an identical reference changes nothing, so the result is the same as
     * plain assignment.
     */
    public void setValue(String pValue) {
        if (mValue != pValue) {
            mValue = pValue;
        }
    }

    //-----------------------------------
    // constructors
    //-----------------------------------
    public InfoElem() {
    }

    public InfoElem(String pValue) {
	mValue = pValue;
    }

    public void copyPropertiesTo(InfoElem target) {
	target.setValue(getValue());
    }

    //-----------------------------------
    // output methods
    //-----------------------------------

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        // The trailing markers are plain comments and have no effect on the output.
        buf.append("(");  // $NON-NLS-0$$
        buf.append("value" + ": " + getValue() + "  "); // $NON-NLS-0$$
        buf.append(")");  // $NON-NLS-0$$
        return buf.toString();
    }

    //-----------------------------------
    // equals() method
    //-----------------------------------

    public boolean equals(Object pObj) {
        if (!(pObj instanceof InfoElem))
            return false;

        InfoElem obj = (InfoElem)pObj;
        // Identity covers both-null and same-object cases. After that, one null means unequal, and
        // only non-null pairs reach String.equals.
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
        // 0 times 29 stays 0, so value "x" hashes to 120, the same as "x".hashCode().
        ret *= 29;
        if (getValue() != null)
            ret += getValue().hashCode();

        return ret;
    }

}


// END InfoElem
