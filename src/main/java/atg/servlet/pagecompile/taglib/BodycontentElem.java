/*
 * Holds a single string value in a serializable value object. equals treats two nulls as equal and
 * otherwise uses String.equals. hashCode agrees with it, because the leading multiply on zero
 * leaves just the value's String hash, or 0 for null.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// BodycontentElem
////////////////////////////////////////////
class BodycontentElem implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/BodycontentElem.java#2 $$Change: 768621 $";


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

    public void setValue(String pValue) {
        // Skips only reassigning the identical reference, so the effect is the same as plain
        // assignment.
        if (mValue != pValue) {
            mValue = pValue;
        }
    }

    //-----------------------------------
    // constructors
    //-----------------------------------
    public BodycontentElem() {
    }

    public BodycontentElem(String pValue) {
	mValue = pValue;
    }

    /**
     * The target gets the same String reference. target must not be null.
     */
    public void copyPropertiesTo(BodycontentElem target) {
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
        if (!(pObj instanceof BodycontentElem))
            return false;

        BodycontentElem obj = (BodycontentElem)pObj;
        // Identity handles both-null and same-object cases. A lone null means unequal, and two
        // non-null values go to String.equals.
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
        // 0 times 29 is still 0, so the value "a" hashes to 97, exactly "a".hashCode().
        ret *= 29;
        if (getValue() != null)
            ret += getValue().hashCode();

        return ret;
    }

}


// END BodycontentElem
