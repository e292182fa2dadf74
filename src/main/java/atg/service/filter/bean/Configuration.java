package atg.service.filter.bean;

import atg.nucleus.GenericService;

/**
 * This is a generic configuration component for the bean filters.
 */
public class Configuration extends GenericService {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/Configuration.java#2 $$Change: 768621 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();
    
    
    /** 
     * Getter method for the defaultMaxNestingDepth
     * @return Value for property "DefaultMaxNestingDepth" assigned to this
     *         component in the .properties file.
     */
    public int getDefaultMaxNestingDepth() {
        return mDefaultMaxNestingDepth;
    }

    /**
     * Sets the value of property "DefaultMaxNestingDepth" to the parameter
     * given.
     * 
     * @param pDefaultMaxNestingDepth
     *            int value to assign to defaultMaxNestingDepth.
     */
    public void setDefaultMaxNestingDepth(int pDefaultMaxNestingDepth) {
        mDefaultMaxNestingDepth = pDefaultMaxNestingDepth;
    }

    /**
     * Stays -1 until set from the component configuration. This class only stores the value and
     * applies no range check to it.
     */
    private int mDefaultMaxNestingDepth = -1;
}
