package atg.rmi.context;

import atg.core.net.RegisteringUnicastRemoteObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class implements the {@link ContextualSkeleton} interface
 * remote skeleton for a contextual invocation to an object.<p>
 *
 * It follows the role of a typical skeleton implementation.  Upon
 * being called for a method, and if a handler is installed, it
 * delegates the method invocation to the local handler for further
 * processing.  If there is no handler installed, it simply
 * reflectively invokes the method on the underlying object.
 *
 */

public class ContextualSkeletonImpl
  extends RegisteringUnicastRemoteObject
  implements ContextualSkeleton, Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualSkeletonImpl.java#2 $$Change: 768621 $";

  /** the real object */
  private Object mTarget;
  /** the handler to delegate to */
  private ContextualSkeletonHandler mHandler;

  /**
   * A table used to lookup methods by method key
   * Keyed by Class => Table
   *       Table keyed by method key => java.lang.reflect.Method
   */
  private static Map sMethodTableCache = new WeakHashMap(11);
  /**
   * Caches each Method's key string. Both caches use weak keys, so an entry can be dropped once
   * its key is otherwise unreachable.
   */
  private static Map sMethodKeyCache = new WeakHashMap(11);

  /**
   * pHandler may be null. invoke then calls the method on pTarget directly.
   */
  public ContextualSkeletonImpl(Object pTarget, ContextualSkeletonHandler pHandler)
    throws RemoteException
  {
    mTarget = pTarget;
    mHandler = pHandler;
  }

  public Object invoke(String pMethodKey, Object[] pArgs, Object pContext)
    throws InvocationTargetException, RemoteException
  {
    try {
      // The table comes from the target's runtime class and its superclasses. So any method of
      // their Remote interfaces is callable, even if the proxy lists fewer interfaces.
      Method method = (Method) getMethodTable(mTarget.getClass()).get(pMethodKey);
      // The catch below rethrows this RemoteException unwrapped.
      if (method == null)
        throw new RemoteException("No method found for method key " + pMethodKey);
      
      // With a handler installed the method is not invoked here. The handler decides whether and
      // how mTarget is called.
      if (mHandler != null)
        return mHandler.invoke(mTarget, method, pArgs, pContext);

      try {
        return method.invoke(mTarget, pArgs);
      } catch (InvocationTargetException exc) {
        // Unwrapping here lets the catch below wrap the target's own exception exactly once. A
        // RemoteException from the target goes out unwrapped.
        throw exc.getTargetException();
      }

    } catch (RemoteException re) {
      throw re;
    } catch (Throwable t) {
      // Everything else reaches the stub wrapped in InvocationTargetException, which
      // ContextualStub unwraps. This includes handler failures and IllegalAccessException.
      throw new InvocationTargetException(t);
    }
  }


  /**
   * Returns a table for mapping method keys to Method objects for a
   * specified class. If no table exists, creates one.
   *
   * @param pClass the class to get the method table for.
   * @return the table for pClass
   */
  private static Map getMethodTable(Class pClass)
  {
    // Lookup and build happen under one lock, so two threads never build a table for the same
    // class at the same time.
    synchronized (sMethodTableCache) {
      // If we haven't encountered an object of this class yet, set up
      // the table.
      HashMap table = (HashMap) sMethodTableCache.get(pClass);
      if (table == null) {
        table = new HashMap(11);
        
        // Look up the hierarchy to find Remote interfaces.
        for (Class cl = pClass; cl != null; cl = cl.getSuperclass()) {
          // getInterfaces returns only directly declared interfaces, hence the walk up the
          // superclass chain.
          Class[] interfaces = cl.getInterfaces();
          for (int i = 0; i < interfaces.length; i++) {
            if (Remote.class.isAssignableFrom(interfaces[i])) {
              // Add each method of the Remote interface, keyed by its
              // name and parameter types so overloads stay distinct.
              try {
                // getMethods on an interface also returns methods of its superinterfaces, so those
                // get keys too. A method reached through several interfaces maps to one key, and
                // the last one stored wins.
                Method[] methods = interfaces[i].getMethods();
                for (int j = 0; j < methods.length; j++) {
                  Method m = methods[j];
                  table.put(getMethodKey(m), m);
                }
              } catch (SecurityException exc) {
                // could log this error
              }
            }
          }
        }
        
        // An empty table is cached too. A class with no Remote interface fails every lookup
        // without the table being rebuilt.
        sMethodTableCache.put(pClass, table);
      }
      return (Map) table;
    }
  }


  /**
   * Generates a method key into the specified table for the specified
   * method.  The method key is a description of the called method.
   *
   * @param pMethod the method to generate the key for.
   * @return the method key (the method name and parameter types,
   *         encoded as a String).
   */
  static String getMethodKey(Method pMethod)
  {
    synchronized (sMethodKeyCache) {
      String key = (String) sMethodKeyCache.get(pMethod);
      if (key == null) {
        // The return type is left out, matching Java's rule that overloads differ only by
        // parameters. For example, void put(String, int[]) gives "put(Ljava/lang/String;[I)".
        StringBuffer sb = new StringBuffer(pMethod.getName());
        sb.append('(');
        Class[] params = pMethod.getParameterTypes();
        for (int i = 0; i < params.length; i++)
          sb.append(getTypeDescriptor(params[i]));
        sb.append(')');
        
        key = sb.toString();
        sMethodKeyCache.put(pMethod, key);
      }
      return key;
    }
  }
  
  
  /**
   * Returns a descriptor of a given class for the purpose of embedding it in
   * a method key that uniquely represents a method signature.
   */
  private static String getTypeDescriptor(Class pClass)
  {
    // These are the JVM descriptor letters, such as J for long and Z for boolean.
    if (pClass.isPrimitive()) {
      if (pClass == int.class)     return "I";
      if (pClass == boolean.class) return "Z";
      if (pClass == byte.class)    return "B";
      if (pClass == char.class)    return "C";
      if (pClass == short.class)   return "S";
      if (pClass == long.class)    return "J";
      if (pClass == float.class)   return "F";
      if (pClass == double.class)  return "D";
      if (pClass == void.class)    return "V";
      throw new Error("unrecognized primitive type: " + pClass);
    } else if (pClass.isArray()) {
      // Arrays nest one "[" per dimension: String[][] gives "[[Ljava/lang/String;".
      return "[" + getTypeDescriptor(pClass.getComponentType());
    }
    // getName uses $ for nested classes, so Map.Entry gives "Ljava/util/Map$Entry;".
    return "L" + pClass.getName().replace('.', '/') + ";";
  }
}
