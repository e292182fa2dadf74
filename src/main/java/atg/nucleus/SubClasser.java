/*
 * Lets a hook replace the class Nucleus instantiates and then see the new instance: getSubClass is
 * asked first for the class to create, and createdInstance is told afterwards about the object
 * made from it. MultiSubClasser chains several hooks in registration order, each receiving the
 * class the previous one returned. Utilities.createInstanceUsingSubClasser performs the whole
 * sequence with a no-argument constructor, using the base class unchanged when no hook is given.
 */
package atg.nucleus;

import java.util.ArrayList;

/**
 * This interface allows objects to modify how Nucleus will
 * instantiate objects.
 */
public interface SubClasser {
  
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/nucleus/SubClasser.java#2 $$Change: 768621 $";

  /**
   * Returns the class that should be instantiated where the baseClass
   * would normally be instantiated.
   *
   * @param baseClass the normal type to be instantiated
   * @param nucleus Current Nucleus
   * @param configuration The PropertyConfiguration used to initialize the service
   * @param previousInstance the instance that we're about to replace, or null
   * @return a substitute class
   */
  Class getSubClass
    (Class baseClass,
     Nucleus nucleus,
     PropertyConfiguration configuration,
     Object previousInstance) 
                            throws InstantiationException, IllegalAccessException;
  
  /**
   * Called after an instance has been created.
   */
  void createdInstance(Object instance,
                       Nucleus nucleus,
                       PropertyConfiguration configuration,
                       Object previousInstance);
  
  //**********************************************************************
  /**
   * Helper to ease the implementation of multiple SubClassers.
   */
  public static class MultiSubClasser implements SubClasser {
    /**
     * Hooks in the order they were added; duplicates are kept and then run twice.
     */
    ArrayList<SubClasser> mSubClassers = new ArrayList<SubClasser>();
    
    public void addSubClasser(SubClasser pSubClasser) {
      mSubClassers.add(pSubClasser);
    }
    
    public Class getSubClass
      (Class pClass,
       Nucleus pNucleus,
       PropertyConfiguration pPropertyConfiguration,
       Object pPreviousInstance) 
          throws InstantiationException, IllegalAccessException
    {
      Class curClass = pClass;

      // Each hook sees the previous hook's choice, not the original base class; with hooks A then
      // B mapping Base to SubA and SubA to SubB, the result is SubB, so the last hook has the
      // final say.
      for (SubClasser subClasser : mSubClassers) {
        curClass = subClasser.getSubClass(curClass, pNucleus,
                          pPropertyConfiguration, pPreviousInstance);        
      }
      
      return curClass;
    }
    
    public void createdInstance
      (Object pInstance,
       Nucleus pNucleus,
       PropertyConfiguration pPropertyConfiguration,
       Object pPreviousInstance) 
    {
      // Every hook is notified in the same order, including those whose getSubClass returned its
      // input unchanged.
      for (SubClasser subClasser : mSubClassers) {
        subClasser.createdInstance(pInstance, pNucleus,
                          pPropertyConfiguration, pPreviousInstance);        
      }
    }
    
  }
  
  
  //**********************************************************************
  
  /**
   * Helper class to assist users of SubClassers.
   */
  public static class Utilities {
    
    public static Object createInstanceUsingSubClasser
      (SubClasser pSubClasser,
       Class pClass,
       Nucleus pNucleus, 
       PropertyConfiguration pConfiguration, 
       Object pPreviousInstance) 
    throws InstantiationException, IllegalAccessException
    {
      Class clazz = pClass;
      
      if (pSubClasser != null)
        clazz = pSubClasser.getSubClass(pClass, pNucleus, pConfiguration, pPreviousInstance);
      
      // Needs an accessible no-argument constructor on the chosen class; if instantiation throws,
      // the exception reaches the caller and createdInstance is not called.
      Object objNew = clazz.newInstance();
      
      if (pSubClasser != null)
        pSubClasser.createdInstance(objNew, pNucleus, pConfiguration, pPreviousInstance);
      
      return objNew;
    }
    
  }

}
