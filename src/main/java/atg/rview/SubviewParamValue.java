/*
 * Holds one subview parameter value, fixed at construction and returned unchanged, since there is
 * no setter.
 */
package atg.rview;

class SubviewParamValue 
{
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SubviewParamValue.java#2 $$Change: 768621 $";  

    Object mValue;

    /**
     * Retrieves the value of the parameter.
     */
    public Object getValue () {
        return mValue;
    }

    /**
     * Constructor.
     */
    public SubviewParamValue (Object pValue) {
        mValue = pValue;
    }

}
