package atg.deployment.server.topology;

import atg.core.util.WrapperUnwrapper;

/**
 * Converts between table mappings and their wrapped counterparts.
 *
 */
class TableMappingWrapperUnWrapper implements WrapperUnwrapper {
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/TableMappingWrapperUnWrapper.java#2 $$Change: 768693 $";

    //-------------------------------------
    /** Wrap the provided object. */
    public Object wrap (Object pValue) {
      // Null or not, that is the question.
      if (pValue == null) return null;

      // What's that behind the mask . Can't be...
      Class vClass = pValue.getClass();

      // The online check runs first, so a value assignable to both types is wrapped as an online
      // mapping. A value of neither subtype passes through unwrapped.
      if (atg.epub.project.OnlineTableMapping.class.isAssignableFrom(vClass)) return new OnlineTableMapping((atg.epub.project.OnlineTableMapping) pValue);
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

      // The online check runs first here as well. A plain TableMapping that is neither subtype is
      // returned unchanged rather than unwrapped.
      if (OnlineTableMapping.class.isAssignableFrom(vClass)) return ((OnlineTableMapping) pValue).mWrapped;
      if (SwitchTableMapping.class.isAssignableFrom(vClass)) return ((SwitchTableMapping) pValue).mWrapped;

      // Nope, not found it!
      return pValue;
    }
}

//-------------------------------------
// EOF
//-------------------------------------
