package atg.deployment.server.topology;

import atg.core.util.WrapperUnwrapper;

/**
 * Converts between principal asset enumeration values and their string constants.
 *
 */
class PrincipalAssetEnumWrapperUnWrapper implements WrapperUnwrapper {
    //-------------------------------------
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/PrincipalAssetEnumWrapperUnWrapper.java#2 $$Change: 768693 $";

    //-------------------------------------
    /** Wrap the provided object. */
    public Object wrap (Object pValue) {
      // Null or not, that is the question.
      if (pValue == null) return null;

      // What's that behind the mask . Can't be...
      Class vClass = pValue.getClass();

      // Only strings are converted, by exact case-sensitive match. "all" or " ALL" comes back
      // unchanged as a String, not as an enum.
      if (String.class.isAssignableFrom(vClass)){
          if (pValue.toString().equals("ALL")){
              return PrincipalAssetEnum.ALL;
          }
          if (pValue.toString().equals("REPOSITORY")){
              return PrincipalAssetEnum.REPOSITORY;
          }
          if (pValue.toString().equals("VFS")){
              return PrincipalAssetEnum.VFS;
          }
          if (pValue.toString().equals("NONE")){
              return PrincipalAssetEnum.NONE;
          }
      }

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

      // Each enum's toString is compared against the four names, and the matching name is returned
      // as a plain String. An enum whose toString matches none is returned as the enum itself.
      if (PrincipalAssetEnum.class.isAssignableFrom(vClass)){
          if (((PrincipalAssetEnum)pValue).toString().equals("ALL")) { 
                return "ALL";
          }
          if (((PrincipalAssetEnum)pValue).toString().equals("REPOSITORY")) { 
                return "REPOSITORY";
          }
          if (((PrincipalAssetEnum)pValue).toString().equals("VFS")) { 
                return "VFS";
          }
          if (((PrincipalAssetEnum)pValue).toString().equals("NONE")) { 
                return "NONE";
          }      
      }

      // Nope, not found it!
      return pValue;
    }
}

//-------------------------------------
// EOF
//-------------------------------------
