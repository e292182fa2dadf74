package atg.xcl;

import atg.naming.NameResolver;

/** 
 * A deferred action.
*/
public interface XclAction
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/XclAction.java#2 $$Change: 768621 $";
    /**
     * Perform the action assuming all references that can be 
     * resolved are resolved.
     */
    public void doAction(NameResolver pResolver);
}
