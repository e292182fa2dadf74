/*
 * Holds the five string fields of one tag-library attribute entry as a serializable value object.
 * Every field stays a raw String, so nothing here checks or converts flags such as required or
 * rtexprvalue. equals and hashCode both cover all five fields and treat two nulls as equal, which
 * keeps equal objects at equal hashes. copyPropertiesTo pushes each field through the target's
 * setters.
 */
package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

////////////////////////////////////////////
// AttributeElem
////////////////////////////////////////////
class AttributeElem implements Serializable {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
	"/taglib/AttributeElem.java#2 $$Change: 768621 $";


    //-----------------------------------
    // member variables
    //-----------------------------------

    String mName;
    /**
     * Kept as text. No method in this class checks whether it reads true or false.
     */
    String mRequired;
    String mRtexprvalue;
    String mType;
    String mDescription;

    //-----------------------------------
    // property "name"
    //-----------------------------------

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        // The reference check only skips reassigning the same object, so the outcome matches a
        // plain assignment, null included.
        if (mName != pName) {
            mName = pName;
        }
    }

    //-----------------------------------
    // property "required"
    //-----------------------------------

    public String getRequired() {
        return mRequired;
    }

    public void setRequired(String pRequired) {
        if (mRequired != pRequired) {
            mRequired = pRequired;
        }
    }

    //-----------------------------------
    // property "rtexprvalue"
    //-----------------------------------

    public String getRtexprvalue() {
        return mRtexprvalue;
    }

    public void setRtexprvalue(String pRtexprvalue) {
        if (mRtexprvalue != pRtexprvalue) {
            mRtexprvalue = pRtexprvalue;
        }
    }

    //-----------------------------------
    // property "type"
    //-----------------------------------

    public String getType() {
        return mType;
    }

    public void setType(String pType) {
        if (mType != pType) {
            mType = pType;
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
    public AttributeElem() {
    }

    /**
     * Stores the arguments directly without going through the setters. Any of them may be null.
     */
    public AttributeElem(String pName, String pRequired, String pRtexprvalue, String pType, String pDescription) {
	mName = pName;
	mRequired = pRequired;
	mRtexprvalue = pRtexprvalue;
	mType = pType;
	mDescription = pDescription;
    }

    /**
     * The target ends up sharing the same String references. The source is left unchanged, and
     * target must not be null.
     */
    public void copyPropertiesTo(AttributeElem target) {
	target.setName(getName());
	target.setRequired(getRequired());
	target.setRtexprvalue(getRtexprvalue());
	target.setType(getType());
	target.setDescription(getDescription());
    }

    //-----------------------------------
    // output methods
    //-----------------------------------

    public String toString() {
        // Each field is printed as label, colon, value and two spaces, and null prints as the word
        // null, for example "(name: x  required: null  ...)".
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("(");
        buf.append("name" + ": " + getName() + "  ");
        buf.append("required" + ": " + getRequired() + "  ");
        buf.append("rtexprvalue" + ": " + getRtexprvalue() + "  ");
        buf.append("type" + ": " + getType() + "  ");
        buf.append("description" + ": " + getDescription() + "  ");
        buf.append(")");
        return buf.toString();
    }

    //-----------------------------------
    // equals() method
    //-----------------------------------

    public boolean equals(Object pObj) {
        if (!(pObj instanceof AttributeElem))
            return false;

        AttributeElem obj = (AttributeElem)pObj;
        // The identity test covers both-null and same-object cases. After it, a single null means
        // unequal, and only two non-null values reach String.equals.
        if (getName() != obj.getName()) {
            if (getName() == null  ||  obj.getName() == null  ||
    		!((getName()).equals(obj.getName()))) {
	        return false;
            }
	}
        if (getRequired() != obj.getRequired()) {
            if (getRequired() == null  ||  obj.getRequired() == null  ||
    		!((getRequired()).equals(obj.getRequired()))) {
	        return false;
            }
	}
        if (getRtexprvalue() != obj.getRtexprvalue()) {
            if (getRtexprvalue() == null  ||  obj.getRtexprvalue() == null  ||
    		!((getRtexprvalue()).equals(obj.getRtexprvalue()))) {
	        return false;
            }
	}
        if (getType() != obj.getType()) {
            if (getType() == null  ||  obj.getType() == null  ||
    		!((getType()).equals(obj.getType()))) {
	        return false;
            }
	}
        if (getDescription() != obj.getDescription()) {
            if (getDescription() == null  ||  obj.getDescription() == null  ||
    		!((getDescription()).equals(obj.getDescription()))) {
	        return false;
            }
	}

        // Reached only when all five fields matched.
        return true;
    }

    //-----------------------------------
    // hashCode() method
    //-----------------------------------

    public int hashCode() {
        // The multiply by 29 runs before each field, and a null field adds 0. Starting from 0, the
        // first multiply leaves 0, so the result is
        // (((name*29+required)*29+rtexprvalue)*29+type)*29+description, with int overflow
        // wrapping. Only description "a" gives 97, while only type "a" gives 97*29 = 2813.
        int ret = 0;
        ret *= 29;
        if (getName() != null)
            ret += getName().hashCode();
        ret *= 29;
        if (getRequired() != null)
            ret += getRequired().hashCode();
        ret *= 29;
        if (getRtexprvalue() != null)
            ret += getRtexprvalue().hashCode();
        ret *= 29;
        if (getType() != null)
            ret += getType().hashCode();
        ret *= 29;
        if (getDescription() != null)
            ret += getDescription().hashCode();

        return ret;
    }

}


// END AttributeElem
