package atg.xcl;

import org.w3c.dom.Node;

//
// Context builder must be accessible to ObjectBuilder, PropertyBuilder ...
//
public interface ContextBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/ContextBuilder.java#2 $$Change: 768621 $";

    /**
     * returns Context under construction
     */
    public XclContext getContext();

    /**
     * returns named element or object built from the given node
     */
    public Object buildObject(Node pNode)
	throws XclException,
	    UnsatisfiedReferenceException;

    /**
     * returns the value built from the given node
     */
    public XclValue buildValue(Node pNode)
	throws XclException,
	    UnsatisfiedReferenceException;
}
