package atg.xcl;

import org.w3c.dom.Element;

//
// Handler for function elements
//
public interface FunctionBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/FunctionBuilder.java#2 $$Change: 768621 $";

    /**
     * Build the function for the given element
     */
    public Function buildFunction(ContextBuilder pBuilder, Element pElement)
        throws XclException;
}
