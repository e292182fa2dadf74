package atg.xcl;

import org.w3c.dom.Element;

//
// Handler for container-type elements
//
public interface ContainerBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/ContainerBuilder.java#2 $$Change: 768621 $";

    /**
     * Configure the given parent component to activate its children.
     */
    public void configureContainer(ContextBuilder pBuilder, Object pParent,
                                   Element pContainerElement)
        throws XclException;

    /**
     * Add a child component to the given parent container.
     */
    public void addToContainer(ContextBuilder pBuilder, Object pParent, 
                               Object pChild, Element pChildElement)
        throws XclException;
}
