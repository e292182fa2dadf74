package atg.nucleus;

//------------------------------------------------------------------------
// ComponentProxyFactoryImpl
//------------------------------------------------------------------------

public class ComponentProxyFactoryImpl
  extends  ComponentProxyFactoryBase
  implements ArrayComponentProxyFactory.ArrayComponentProxyFactoryChild
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentProxyFactoryImpl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Property: parentProxyFactory
    
  // Volatile so that every thread sees the latest parent proxy factory.
  volatile ArrayComponentProxyFactory mParentProxyFactory;
  public ArrayComponentProxyFactory getParentProxyFactory() { return mParentProxyFactory; }

  /**
   * @see atg.nucleus.ComponentProxyFactoryBase#setEnabled
   * In addition to the default behavior, notify the parent proxy factory that its enabled
   * setting should be recalculated.
   **/
  public void setEnabled(boolean pEnabled)
  {
    // Only a real change notifies the parent, so setting the same value again triggers no
    // recalculation.
    if (pEnabled != mEnabled) {
      super.setEnabled(pEnabled);
      // There is no parent until addedToArrayComponentProxyFactory runs. Until then only the local
      // flag changes.
      if (mParentProxyFactory != null)
        mParentProxyFactory.recalculateEnabled ();
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Store the parent proxy factory so it can be notified of enabled changes.
   **/

  public void addedToArrayComponentProxyFactory (ArrayComponentProxyFactory pArrayComponentProxyFactory) {
    // The last array factory to add this child replaces any earlier one, which is no longer
    // notified of changes.
    mParentProxyFactory = pArrayComponentProxyFactory;
  }
} // class ComponentProxyFactoryImpl
