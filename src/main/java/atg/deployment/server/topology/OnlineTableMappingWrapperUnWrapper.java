package atg.deployment.server.topology;

import atg.core.util.WrapperUnwrapper;

/**
 * Converts between online table mappings and their wrapped counterparts.
 *
 */
class OnlineTableMappingWrapperUnWrapper implements WrapperUnwrapper {
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/OnlineTableMappingWrapperUnWrapper.java#2 $$Change: 768693 $";

    //-------------------------------------
    /** Wrap the provided object. */
    public Object wrap (Object pValue) {
      // Null or not, that is the question.
      if (pValue == null) return null;

      // What's that behind the mask . Can't be...
      Class vClass = pValue.getClass();

      // isAssignableFrom also accepts subtypes of the online mapping. Each call builds a new
      // wrapper, so wrapping the same value twice gives two distinct objects.
      if (atg.epub.project.OnlineTableMapping.class.isAssignableFrom(vClass)) return new OnlineTableMapping((atg.epub.project.OnlineTableMapping) pValue);

      // Nope, not found it!
      return pValue;
    }

    //-------------------------------------
    /** Unwrap the provided object. */
    public Object unwrap (Object pValue) {
      // Null or not, that is the question.
      if (pValue == null) return null;

      // What's that behind the mask . Can't be...
      Class vClass = pValue.getClass();

      // Returns the wrapped mapping itself. Any other value, including a plain TableMapping,
      // passes through unchanged.
      if (OnlineTableMapping.class.isAssignableFrom(vClass)) return ((OnlineTableMapping) pValue).getWrapped();

      // Nope, not found it!
      return pValue;
    }
}

//-------------------------------------
// EOF
//-------------------------------------
