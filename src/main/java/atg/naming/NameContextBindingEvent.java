package atg.naming;

import java.util.EventObject;

/**
 * <p>
 * A NameContext object containing the binding has changed. Added or removed.
 *
 * @see NameContext
 */

public class NameContextBindingEvent extends EventObject {
    /**
     * <p>
     * static final long serialVersionUID The fixed serial version UID for this
     * class
     */
    static final long serialVersionUID = 3357549008242110057L;

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextBindingEvent.java#2 $$Change: 768621 $";

    /**
     * <p>
     * NameContextBindingEvent constructor
     *
     * @param pName
     * @param pElement
     * @param pNameContext
     */
    public NameContextBindingEvent(String pName, Object pElement, NameContext pNameContext) {
        // The context becomes the event source. EventObject rejects a null source with
        // IllegalArgumentException, so an event always carries a context.
        super(pNameContext);

        mName = pName;
        mElement = pElement;
    }


    /**
     * <p>
     * Returns the name of the object that was added or removed.
     *
     * @return the name of the object that was added or removed
     */
    public String getName() {
        return mName;
    }


    /**
     * <p>
     * Returns the object that was added or removed.
     *
     * @return the object that was added or removed
     */
    public Object getElement() {
        return mElement;
    }


    /**
     * <p>
     * Returns the name context where this object happened
     *
     * @return the name context where this object happened
     */
    public NameContext getNameContext() {
        // The cast always succeeds, because the constructor accepts only a NameContext as the
        // source.
        return (NameContext) getSource();
    }


    /**
     * <p>
     * The name of the object added or removed
     */
    String mName;

    /**
     * <p>
     * The object added or removed
     */
    Object mElement;
}
