/*
 * Container builder for java.util.Vector. buildObject returns a new empty Vector each time, and
 * addToContainer appends each child in call order. configureContainer does nothing.
 */
package atg.xcl;

import java.util.Vector;

import org.w3c.dom.Element;

public class VectorBuilder
  implements ObjectBuilder, ContainerBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/VectorBuilder.java#2 $$Change: 768621 $";

  //
  // Implementation of the ObjectBuilder interface
  //
  
  public Object buildObject(ContextBuilder builder, Element element) {
    return new Vector();
  }

  //
  // Implementation of the ContainerBuilder interface
  //
  
  public void configureContainer(ContextBuilder builder, Object parent, 
				 Element xe) {
  }

  /**
   * The parent must be the Vector made by buildObject, otherwise the cast fails.
   */
  public void addToContainer(ContextBuilder builder, 
			     Object parent, Object child, Element xe) {
      ((Vector )parent).addElement(child);
  }
}
