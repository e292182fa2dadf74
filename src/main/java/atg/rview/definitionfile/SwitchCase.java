package atg.rview.definitionfile;

/**
 * a single switch option
 */
public class SwitchCase {

    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/definitionfile/SwitchCase.java#2 $$Change: 768621 $";

    /** property {@link caseValue} */
    String mCaseValue;
    public String getCaseValue() {
        return mCaseValue;
    }
    public void setCaseValue(String pCaseValue) {
        if (mCaseValue != pCaseValue)
            mCaseValue = pCaseValue;
    }

    /** property {@link caseClass} */
    Class mCaseClass;
    public Class getCaseClass() {
        return mCaseClass;
    }
    public void setCaseClass(Class pCaseClass) {
        if (mCaseClass != pCaseClass)
            mCaseClass = pCaseClass;
    }

    /** default constructor */
    public SwitchCase() {
        super();
    }

    /** convenience constructor which sets all properties */
    public SwitchCase (String pCaseValue, Class pCaseClass) {
        mCaseValue = pCaseValue;
        mCaseClass = pCaseClass;
    }

    /** copy all known attributes to supplied object */
    public void copyPropertiesTo(SwitchCase target) {
        // Goes through the target's setters and shares the same String and Class references.
        target.setCaseValue(getCaseValue());
        target.setCaseClass(getCaseClass());
    }

    /** convert object to a readable string */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("(");
        buf.append("caseValue: " + getCaseValue() + "  ");
        buf.append("caseClass: " + getCaseClass() + "  ");
        buf.append(")");
        return buf.toString();
    }

    /** is this object equal to supplied object? */
    public boolean equals(Object pObj) {
        // Uses instanceof, so an instance of a subclass can compare equal. A null argument returns
        // false.
        if (!(pObj instanceof SwitchCase))
            return false;
        SwitchCase obj = (SwitchCase) pObj;
        // Two null case values count as equal. The reference check settles identical objects
        // first. caseClass below follows the same rule.
        if (getCaseValue() != obj.getCaseValue() && (getCaseValue() == null || obj.getCaseValue() == null || !getCaseValue().equals(obj.getCaseValue())))
            return false;
        if (getCaseClass() != obj.getCaseClass() && (getCaseClass() == null || obj.getCaseClass() == null || !getCaseClass().equals(obj.getCaseClass())))
            return false;
        return true;
    }

    /** generate hash code value */
    public int hashCode() {
        // Hashes caseValue, then caseClass, the fields equals compares. A null adds 0. With
        // caseValue "a" and caseClass null: 97 times 29 gives 2813.
        int ret = 0;
        // prime number multiplicative hashCode algorithm
        ret *= 29;
        if (getCaseValue() != null)
            ret += getCaseValue().hashCode();
        ret *= 29;
        if (getCaseClass() != null)
            ret += getCaseClass().hashCode();
        return ret;
    }

}
