/*
 * Wraps a Class so it can be serialized by name. The Class field is transient, so after
 * deserialization getAliasedClass loads it again lazily through loadClass. loadClass tries a
 * loader supplied by a subclass first, then the thread context loader, then the loader of
 * ClassAlias. A null class gives a null name, and getAliasedClass then returns null.
 */
package atg.core.util;

import java.io.Serializable;

/**
 * A serializable stand-in for a Class: it keeps the class name and finds the class again after
 * deserialization, through getCustomClassLoader if a subclass supplies one, else through the
 * thread's context class loader or this class's loader.
 */
public class ClassAlias implements Serializable {

  static final long serialVersionUID = 1L;

  /** The name of the class */
  String mClassName;

  /** The class, once known */
  transient Class mClass;

  public ClassAlias(Class pClass) {
    mClass = pClass;
    mClassName = (pClass == null) ? null : pClass.getName();
  }

  /** Returns the class this alias stands for, loading it by name if needed. */
  public Class getAliasedClass() {
    if (mClass == null && mClassName != null) {
      try {
        // The loaded class is cached in mClass; if loading fails, mClass stays null and a later
        // call tries again.
        mClass = loadClass(mClassName);
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException("Cannot load aliased class " + mClassName, e);
      }
    }
    return mClass;
  }

  /** A class loader to find the class with; null here, subclasses may supply one. */
  protected ClassLoader getCustomClassLoader() {
    return null;
  }

  /** Loads pName through the custom loader, the context loader, then this class's loader. */
  Class loadClass(String pName) throws ClassNotFoundException {
    ClassLoader custom = getCustomClassLoader();
    // If a custom loader is supplied, its ClassNotFoundException propagates and the other loaders
    // are not tried.
    if (custom != null)
      return Class.forName(pName, false, custom);
    ClassLoader context = Thread.currentThread().getContextClassLoader();
    if (context != null) {
      try {
        // Passing false loads the class without running its static initializers.
        return Class.forName(pName, false, context);
      }
      catch (ClassNotFoundException e) {
        // fall through to this class's loader
      }
    }
    return Class.forName(pName, false, ClassAlias.class.getClassLoader());
  }
}
