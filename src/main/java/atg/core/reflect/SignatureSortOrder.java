/*
 * Gives MethodSignatures a total order for SortOrder users, comparing them part by part and
 * stopping at the first difference; both arguments are cast, so anything else fails with
 * ClassCastException.
 */
package atg.core.reflect;

import atg.core.util.SortOrder;

/**
 * Orders MethodSignatures by method name, then parameter count, then parameter type names, then
 * return type name. Two signatures order as 0 exactly when they have the same name, parameter
 * types and return type.
 */
public class SignatureSortOrder implements SortOrder
{
  /** The shared instance. */
  public static final SignatureSortOrder SORT_ORDER = new SignatureSortOrder();

  public int order(Object pObject1, Object pObject2) {
    MethodSignature sig1 = (MethodSignature) pObject1;
    MethodSignature sig2 = (MethodSignature) pObject2;
    int ret = sig1.getMethodName().compareTo(sig2.getMethodName());
    if (ret != 0)
      return ret;
    Class[] params1 = sig1.getParameterTypes();
    Class[] params2 = sig2.getParameterTypes();
    // Fewer parameters sort first whatever their types, so f(String) comes before f(int, int).
    if (params1.length != params2.length)
      return params1.length < params2.length ? -1 : 1;
    for (int i = 0; i < params1.length; i++) {
      // Full class names are compared as strings, so "int" sorts before "java.lang.String", and
      // String[] compares by its getName form "[Ljava.lang.String;".
      ret = params1[i].getName().compareTo(params2[i].getName());
      if (ret != 0)
        return ret;
    }
    return sig1.getReturnType().getName().compareTo(sig2.getReturnType().getName());
  }
}
