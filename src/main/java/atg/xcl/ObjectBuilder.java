package atg.xcl;

import org.w3c.dom.Element;

//
// Handler for component-type elements
//
public interface ObjectBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/ObjectBuilder.java#2 $$Change: 768621 $";

    /**
     * create the component for the given element
     */
    public Object buildObject(ContextBuilder pBuilder, Element pElement)
        throws XclException;
}
