package atg.rview.definitionfile;

/**
 * Collection of data related to one subview parameter.
 */
public class SubviewParameter {

    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/definitionfile/SubviewParameter.java#2 $$Change: 768621 $";

    /** property {@link type} */
    Class mType;
    public Class getType() {
        return mType;
    }
    public void setType(Class pType) {
        if (mType != pType)
            mType = pType;
    }

    /** property {@link parameter} */
    String mParameter;
    public String getParameter() {
        return mParameter;
    }
    public void setParameter(String pParameter) {
        if (mParameter != pParameter)
            mParameter = pParameter;
    }

    /** default constructor */
    public SubviewParameter() {
        super();
    }

    /** convenience constructor which sets all properties */
    public SubviewParameter (Class pType, String pParameter) {
        mType = pType;
        mParameter = pParameter;
    }

    /** copy all known attributes to supplied object */
    public void copyPropertiesTo(SubviewParameter target) {
        // Goes through the target's setters, so a subclass that overrides a setter sees the call.
        // The values are shared, not copied.
        target.setType(getType());
        target.setParameter(getParameter());
    }

    /** convert object to a readable string */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("(");
        buf.append("type: " + getType() + "  ");
        buf.append("parameter: " + getParameter() + "  ");
        buf.append(")");
        return buf.toString();
    }

    /** is this object equal to supplied object? */
    public boolean equals(Object pObj) {
        // Uses instanceof, so an instance of a subclass can compare equal. A null argument returns
        // false.
        if (!(pObj instanceof SubviewParameter))
            return false;
        SubviewParameter obj = (SubviewParameter) pObj;
        // Two null types count as equal. The reference check settles identical objects before
        // equals is called. The parameter check below follows the same rule.
        if (getType() != obj.getType() && (getType() == null || obj.getType() == null || !getType().equals(obj.getType())))
            return false;
        if (getParameter() != obj.getParameter() && (getParameter() == null || obj.getParameter() == null || !getParameter().equals(obj.getParameter())))
            return false;
        return true;
    }

    /** generate hash code value */
    public int hashCode() {
        // Hashes type, then parameter, the same fields equals compares. A null field adds 0. With
        // type null and parameter "a", the result is "a".hashCode(), which is 97.
        int ret = 0;
        // prime number multiplicative hashCode algorithm
        ret *= 29;
        if (getType() != null)
            ret += getType().hashCode();
        ret *= 29;
        if (getParameter() != null)
            ret += getParameter().hashCode();
        return ret;
    }

}
