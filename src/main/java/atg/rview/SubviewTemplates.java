package atg.rview;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Subview templates looked up by their short name.
 */
class SubviewTemplates {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SubviewTemplates.java#2 $$Change: 768621 $";

    Dictionary mTemplates = new Hashtable ();

    /**
     * Constructs an empty SubviewTemplates object.
     */
    public SubviewTemplates ()  {
    }

    /**
     * Adds a named template.
     */
    public void addTemplate (SubviewTemplate pTemplate) {
        // A template whose name is already present replaces the earlier one. A null name makes
        // Hashtable.put throw NullPointerException.
        mTemplates.put (pTemplate.getName (), pTemplate);
    }

    /**
     * Gets a named template.
     */
    public SubviewTemplate getTemplate (String pName) {
        // An unknown name returns null.
        return (SubviewTemplate)mTemplates.get (pName);
    }

    /**
     * Gets an enumeration of the subview names.
     */
    public Enumeration getSubviewNames () {
        // Enumeration order is the hash order, not the order templates were added.
        return mTemplates.keys ();
    }

}
