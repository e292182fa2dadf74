package atg.nucleus;

/**
 * All ClassLoaders owned by classes in this release that are 
 * held by ClassLoaderService instances should support this interface.
 */

public interface ClassLoaderServiceOwnedClassLoader
{
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ClassLoaderServiceOwnedClassLoader.java#2 $$Change: 768621 $";
  
  /**
   * Returns the owning service. Callers here treat null as having no owner.
   */
  ClassLoaderService getClassLoaderService();
}
