package atg.naming;

/**
 * An interface for NameContexts that is needed by the CookieManager and the
 * SessionNamingContextService.  This method is needed when an incoming cookie
 * or session has no ID.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/naming/NameContextCreator.java#2 $$Change: 768621 $
 */

public interface NameContextCreator extends NameContext {

    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextCreator.java#2 $$Change: 768621 $";

    /**
     * Create a new child name context.  This method is used when a session or
     * cookie id is requested, <b>and we don't find the current session or
     * cookie id in the cached set.</b>  This includes a cookie id where
     * "shouldNotCreate" is false.  In this case, the component owning this
     * name context should create a new child name context.  For
     * most current components, parent = this.  However, some components may
     * want to share the same name context and thus the child context may be a
     * copy of this.
     */
    public NameContext createChildNameContext();
}
