package atg.xcl;

import org.w3c.dom.Element;

/**
 * This class can be used to construct objects that have an
 * empty constructor.
 */

public class DefaultObjectBuilder
  implements ObjectBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/DefaultObjectBuilder.java#2 $$Change: 768621 $";

  public Object buildObject(ContextBuilder builder, Element element)
    throws XclException
  {
    String className = element.getAttribute("class");
    // DOM returns an empty string for a missing attribute, so a missing and an empty class
    // attribute both end in the error below.
    if (className.length()>0) {
      try {
        // The class needs a public no-argument constructor and must be reachable by Class.forName
        // from this class's loader.
        return Class.forName(className).newInstance();
      }
      catch (Exception exc) {
        exc.printStackTrace();
        throw new XclException(className + ": " +exc);
      }
    }
    else {
      throw new XclException("A class attribute must be specified");
    }
  }
}
