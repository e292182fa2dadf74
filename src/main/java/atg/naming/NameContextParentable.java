package atg.naming;

/**
 * <p>
 * Use this interface to indicate the object can return its naming context
 * chain.  This is primarily used by components so that their configuration
 * data can be inherited from parent nodes in the tree.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/naming/NameContextParentable.java#2 $$Change: 768621 $
 */

public interface NameContextParentable {

    /** Class version string */
    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextParentable.java#2 $$Change: 768621 $";

    /** Get the name context chain */
    public NameContext getNameContext ();
}
