package atg.naming;

/**
 * <p>
 * A utility interface for supplying an absolute name for an object.
 */
public interface AbsoluteNameable {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/AbsoluteNameable.java#2 $$Change: 768621 $";

    /**
     * <p>
     * Returns an absolute name for the object
     */
    public String getAbsoluteName();

}
