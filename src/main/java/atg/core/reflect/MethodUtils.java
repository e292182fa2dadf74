/*
 * Formats a MethodSignature as source-like text, putting the return type, the name and the
 * comma-separated parameter types into one StringBuffer.
 */
package atg.core.reflect;

/**
 * Static helpers for method signatures.
 */
public class MethodUtils
{
  /**
   * Returns the signature as "ReturnType name(Param1, Param2)". The long form names types in
   * full ("java.lang.String[]"), the short form without their package ("String[]").
   */
  public static String getMethodSignatureString(MethodSignature pSignature, boolean pLongForm) {
    StringBuffer sb = new StringBuffer();
    sb.append(typeName(pSignature.getReturnType(), pLongForm));
    sb.append(' ').append(pSignature.getMethodName()).append('(');
    Class[] params = pSignature.getParameterTypes();
    for (int i = 0; i < params.length; i++) {
      if (i > 0)
        sb.append(", ");
      sb.append(typeName(params[i], pLongForm));
    }
    sb.append(')');
    return sb.toString();
  }

  /** The name of a type as Java source writes it, in full or without its package. */
  static String typeName(Class pClass, boolean pLongForm) {
    // For Map.Entry the long form gives "java.util.Map$Entry" and the short form gives "Entry";
    // arrays get "[]" in both forms.
    return pLongForm ? pClass.getTypeName() : pClass.getSimpleName();
  }
}
