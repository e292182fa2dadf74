package atg.deployment.server.topology;

import atg.core.util.WrapperUnwrapper;

/**
 * Converts between switch table mappings and their wrapped counterparts.
 *
 */
class SwitchTableMappingWrapperUnWrapper implements WrapperUnwrapper {
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/SwitchTableMappingWrapperUnWrapper.java#2 $$Change: 768693 $";

    //-------------------------------------
    /** Wrap the provided object. */
    public Object wrap (Object pValue) {
      // Null or not, that is the question.
      if (pValue == null) return null;

      // What's that behind the mask . Can't be...
      Class vClass = pValue.getClass();

      // isAssignableFrom also accepts subtypes of the switch mapping. Each call builds a new
      // wrapper, so wrapping the same value twice gives two distinct objects.
      if (atg.epub.project.SwitchTableMapping.class.isAssignableFrom(vClass)) return new SwitchTableMapping((atg.epub.project.SwitchTableMapping) pValue);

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

      // Returns the wrapped mapping itself. Any other value, including an OnlineTableMapping,
      // passes through unchanged.
      if (SwitchTableMapping.class.isAssignableFrom(vClass)) return ((SwitchTableMapping) pValue).getWrapped();

      // Nope, not found it!
      return pValue;
    }
}

//-------------------------------------
// EOF
//-------------------------------------
