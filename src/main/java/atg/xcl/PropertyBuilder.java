package atg.xcl;

import org.w3c.dom.Element;

//
// Handler for property assignments
//
public interface PropertyBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/PropertyBuilder.java#2 $$Change: 768621 $";

    /**
     * Assign a property to the given component
     */
    public void assignProperty(ContextBuilder pBuilder,
                               Object pComponent, 
                               String pPropertyName, 
                               Object pPropertyValue,
                               Element pElement)
        throws XclException;
}
