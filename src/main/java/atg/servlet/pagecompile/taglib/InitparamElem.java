/*
 * Holds the three string fields of an init-param entry in a serializable value object. equals
 * compares all three fields, treating two nulls as equal. hashCode mixes the same three fields
 * with null as 0, so equal objects hash alike. copyPropertiesTo passes each field through the
 * target's setters, so both objects share the same String references.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// InitparamElem
////////////////////////////////////////////
class InitparamElem implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/InitparamElem.java#2 $$Change: 768621 $";


    //-----------------------------------
    // member variables
    //-----------------------------------

    String mParamname;
    String mParamval;
    String mDescription;

    //-----------------------------------
    // property "paramname"
    //-----------------------------------

    public String getParamname() {
        return mParamname;
    }

    /**
     * The reference comparison only skips reassigning the same object, so the effect is plain
     * assignment, null included.
     */
    public void setParamname(String pParamname) {
        if (mParamname != pParamname) {
            mParamname = pParamname;
        }
    }

    //-----------------------------------
    // property "paramval"
    //-----------------------------------

    public String getParamval() {
        return mParamval;
    }

    public void setParamval(String pParamval) {
        if (mParamval != pParamval) {
            mParamval = pParamval;
        }
    }

    //-----------------------------------
    // property "description"
    //-----------------------------------

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        if (mDescription != pDescription) {
            mDescription = pDescription;
        }
    }

    //-----------------------------------
    // constructors
    //-----------------------------------
    public InitparamElem() {
    }

    /**
     * Assigns the fields directly without the setters. Any argument may be null.
     */
    public InitparamElem(String pParamname, String pParamval, String pDescription) {
	mParamname = pParamname;
	mParamval = pParamval;
	mDescription = pDescription;
    }

    /**
     * target must not be null. The source is not modified.
     */
    public void copyPropertiesTo(InitparamElem target) {
	target.setParamname(getParamname());
	target.setParamval(getParamval());
	target.setDescription(getDescription());
    }

    //-----------------------------------
    // output methods
    //-----------------------------------

    public String toString() {
        // Prints label, colon, value and two spaces per field, with null printed as null, for
        // example "(paramname: a  paramval: null  description: null  )".
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("(");
        buf.append("paramname" + ": " + getParamname() + "  ");
        buf.append("paramval" + ": " + getParamval() + "  ");
        buf.append("description" + ": " + getDescription() + "  ");
        buf.append(")");
        return buf.toString();
    }

    //-----------------------------------
    // equals() method
    //-----------------------------------

    public boolean equals(Object pObj) {
        if (!(pObj instanceof InitparamElem))
            return false;

        InitparamElem obj = (InitparamElem)pObj;
        // Identity handles both-null and same-object cases. Otherwise a single null fails the
        // match, and non-null pairs go to String.equals.
        if (getParamname() != obj.getParamname()) {
            if (getParamname() == null  ||  obj.getParamname() == null  ||
    		!((getParamname()).equals(obj.getParamname()))) {
	        return false;
            }
	}
        if (getParamval() != obj.getParamval()) {
            if (getParamval() == null  ||  obj.getParamval() == null  ||
    		!((getParamval()).equals(obj.getParamval()))) {
	        return false;
            }
	}
        if (getDescription() != obj.getDescription()) {
            if (getDescription() == null  ||  obj.getDescription() == null  ||
    		!((getDescription()).equals(obj.getDescription()))) {
	        return false;
            }
	}

        // Reached only after all three fields matched.
        return true;
    }

    //-----------------------------------
    // hashCode() method
    //-----------------------------------

    public int hashCode() {
        // Computes (paramname*29+paramval)*29+description, with null as 0 and int overflow
        // wrapping, because the first multiply acts on 0. Only paramname "a" gives 97*29*29 =
        // 81577, while only description "a" gives 97.
        int ret = 0;
        ret *= 29;
        if (getParamname() != null)
            ret += getParamname().hashCode();
        ret *= 29;
        if (getParamval() != null)
            ret += getParamval().hashCode();
        ret *= 29;
        if (getDescription() != null)
            ret += getDescription().hashCode();

        return ret;
    }

}


// END InitparamElem
