package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameContext;
import atg.nucleus.naming.NameEnumeration;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Enumeration;

/**
 * Class GenericRMIContext2 This is an extension of GenericRMIContext that implements the interface
 * ComponentNameContext instead of the base interface NameContext.
 *
 * <P>This allows you to add components to the name context hierarchy with ComponentNames.
 *
 * @see ComponentNameContext
 * @see GenericRMIContext
 * @beaninfo description: This is an extension of GenericRMIContext that implements
 *ComponentNameContext (an interface class) instead of NameContext. (a base class)
 */

public class GenericRMIContext2 extends GenericRMIContext implements ComponentNameContext {

    //-------------------------------------
    // CVS version
    //-------------------------------------

    /**
     * Class version identifier.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GenericRMIContext2.java#4 $$Change: 788278 $";

    //-------------------------------------
    /**
     * Whether or not insertion of component A into namecontext B, when A is already
     * inserted into C, should give a stack trace.
     */
    private static final boolean kStackTraceWhenComponentHasTwoParentNameContexts = false;


    //-------------------------------------
    /**
     * Construct a generic context with a specific concurrency model in mind.
     */

    public GenericRMIContext2(GenericContext.ConcurrencyModel pConcurrencyModel)
        throws RemoteException
    {
        super(pConcurrencyModel);
    }

    //-------------------------------------
    /**
     * Create a generic context.  If you pass in true, then you have it optimized for highly concurrent
     * usage.  If false, then not.
     */
    //-------------------------------------

    public GenericRMIContext2(boolean pOptimizeForConcurrency)
        throws RemoteException
    {
        super(pOptimizeForConcurrency);
    }

    //-------------------------------------
    /**
     * Create a generic context that is not optimized for concurrency.
     */
    //-------------------------------------

    public GenericRMIContext2()
        throws RemoteException
    {
    }

    //-------------------------------------
    /**
     * Calls getElement(ComponentName).
     *
     * @param pName - the name to get the element that belongs to
     * @see #getElement(ComponentName)
     */
    //-------------------------------------

    @Override
    public Object getElement(String pName)
    {
        // Keys here are ComponentNames, so every String entry point converts the name before
        // touching the dictionary.
        return (getElement(ComponentName.getComponentName(pName)));
    }

    //-------------------------------------
    /**
     * Calls putElement(atg.nucleus.naming.ComponentName, Object);
     *
     * @param pName - the name of the element to put this element into
     * @param pElement - the element to put in
     * @see #putElement(ComponentName, Object)
     */
    //-------------------------------------

    @Override
    public void putElement(String pName, Object pElement)
    {
        // Goes through the ComponentName form, so listeners get the same notifications as for a
        // direct ComponentName put.
        putElement(ComponentName.getComponentName(pName), pElement);
    }

    //-------------------------------------
    /**
     * Removes the element from this name context.  Simply calls removeElement(atg.nucleus.naming.ComponentName).
     *
     * @see #removeElement(ComponentName)
     **/
    //-------------------------------------

    @Override
    public void removeElement(String pName)
    {
        removeElement(ComponentName.getComponentName(pName));
    }

    //-------------------------------------
    /**
     * Checks if the given element name is bound in this name context.  Simply calls
     * isElementBound(atg.nucleus.naming.ComponentName).
     *
     * @see #isElementBound(ComponentName)
     */
    //-------------------------------------

    @Override
    public boolean isElementBound(String pName)
    {
        return (isElementBound(ComponentName.getComponentName(pName)));
    }

    //-------------------------------------
    /**
     * Lists element names in a namecontext, wrapping the ComponentName keys in a NameEnumeration.
     */
    //-------------------------------------

    @Override
    public Enumeration listElementNames()
    {
        // The raw keys are ComponentName objects, so they are wrapped rather than returned
        // directly as in the superclass.
        return (new NameEnumeration(getElements().keys()));
    }

    //-------------------------------------
    /**
     * Inserts an element keyed by a ComponentName into the internal data structures.
     *
     * @param pName - the name to put the object it.
     * @param pObject - the object to put in
     * @return the old value
     */
    //-------------------------------------

    private Object internalNamePutElement(ComponentName pName, Object pObject)
    {
        // The superclass still does the locking and, under DISPOSABLE, the snapshot copy.
        return super.internalPutElement(pName, pObject);
    }


    //-------------------------------------
    /**
     * Removes an element keyed by a ComponentName from the internal data structures.
     *
     * @param pName - name of element to be removed.
     * @see GenericRMIContext
     **/
    //-------------------------------------

    private Object internalNameRemoveElement(ComponentName pName)
    {
        return super.internalRemoveElement(pName);
    }

    //-------------------------------------
    /**
     * Leverage off of the generic elements dictionary defined at the superclass.
     */
    //-------------------------------------

    private final Dictionary<ComponentName, Object> getNameElements()
    {
        // The cast holds because every write in this class passes a ComponentName key.
        return (Dictionary<ComponentName, Object>)super.getElements();
    }

    //-------------------------------------
    /**
     * Return the element associated with the specified name.
     */
    //-------------------------------------

    public Object getElement(ComponentName pName)
    {
        return getNameElements().get(pName);
    }

    //-------------------------------------
    // Implementation of NameContext
    //-------------------------------------

    //-------------------------------------
    /**
     * Put a component out in the namespace, notifying the pre-binding and binding listeners about the
     * removed and the added element.  A null element removes the binding.
     *
     * @param pName - name of element to put in
     * @param pElement - element to put into this name context
     */
    //-------------------------------------

    public void putElement(ComponentName pName, Object pElement)
    {

        // A null pName throws NullPointerException, at the latest when getName() is called.
        // Listeners receive pName.getName(), not the ComponentName.
        Object val = getNameElements().get(pName);
        preNotifyRemovedObject (pName.getName(), val);

        preNotifyAddedObject (pName.getName(), pElement);

        // As in the superclass, a null element removes the binding. The value pre-notified as
        // removed can differ from the one reported after the swap.
        val = internalNamePutElement(pName, pElement);

        notifyRemovedObject (pName.getName(), val);

        notifyAddedObject (pName.getName(), pElement);
    }


    //-------------------------------------
    /**
     * Remove the element associated with the specified name
     *
     * @param pName - name of element to remove
     */
    //-------------------------------------

    public void removeElement(ComponentName pName)
    {
        // Pre-listeners see the value read here. The post-notification carries what was actually
        // removed, null if the name was unbound.
        Object val = getNameElements().get(pName);
        preNotifyRemovedObject (pName.getName(), val);

        val = internalNameRemoveElement(pName);

        notifyRemovedObject (pName.getName(), val);
    }

    //-------------------------------------
    /**
     * Check if the specified name is associated with an element.
     *
     * @param pName - component for which we ask whether or not it's in this namespace
     */
    //-------------------------------------

    public boolean isElementBound(ComponentName pName)
    {
        // Null values are never stored, so non-null means bound.
        return (getNameElements().get(pName) != null);
    }

    //-------------------------------------
    /**
     * Makes and returns a new GenericRMIContext2 using the same concurrency optimization setting as this
     * context.
     *
     * @return a new namecontext to insert beneath this root namecontext
     */
    //-------------------------------------

    @Override
    public NameContext createChildNameContext()
    {
        try {
            // Keeps children as GenericRMIContext2 so they also take ComponentName keys. A
            // CONCURRENT parent still yields a DISPOSABLE child.
            return new GenericRMIContext2(isOptimizedForConcurrency());
        }
        catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

}
