package atg.nucleus;

import atg.core.util.ClassAlias;
import atg.servlet.pagecompile.DynamicReusableClassLoader;

import java.io.Serializable;

public class ClassLoaderServiceClassAlias 
 extends ClassAlias 
 implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ClassLoaderServiceClassAlias.java#3 $$Change: 768621 $";
  
  static final long serialVersionUID = -4378465812696387885L;

  /**
   * Path to its service.
   * Can be null if not used.
   * Checked in getCustomClassLoader.
   */
  String mClassLoaderServicePath;

  public ClassLoaderServiceClassAlias (Class pClass) {
    super(pClass);
    if (null == pClass)
      throw new IllegalArgumentException ("pClass cannot be null");
    
    ClassLoader cl = pClass.getClassLoader();
    if (cl instanceof DynamicReusableClassLoader) {
      cl = ((DynamicReusableClassLoader) cl).getParent();
    }
    
    // The service path is recorded only when the class came from a service-owned loader and a
    // global Nucleus exists. Otherwise it stays null and getCustomClassLoader returns null.
    if (cl instanceof ClassLoaderServiceOwnedClassLoader && Nucleus.getGlobalNucleus() != null) {
      ClassLoaderServiceOwnedClassLoader ownedClassLoader = (ClassLoaderServiceOwnedClassLoader) cl;
        mClassLoaderServicePath = Nucleus.getGlobalNucleus().getAbsoluteNameOf (ownedClassLoader.getClassLoaderService());
    }
  }

  public String getClassLoaderServicePath () { return mClassLoaderServicePath; }
  
  
  /**
   * If we are holding a class loader service path and the global Nucleus is up,
   * resolve the service and ask it for a ClassLoader to use.
   */
  protected ClassLoader getCustomClassLoader () {
    super.getCustomClassLoader();
    
    // The path is resolved on every call, so the loader comes from whichever service is registered
    // at that name now. Returns null when Nucleus is down, the path is unset, or the name does not
    // resolve.
    if (Nucleus.getGlobalNucleus() != null && mClassLoaderServicePath != null) {
      ClassLoaderService cls = (ClassLoaderService) Nucleus.getGlobalNucleus().resolveName (mClassLoaderServicePath);
      if (cls != null)
        return cls.getClassLoader();
    }
    return null;
  }
}
