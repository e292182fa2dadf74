package atg.naming;

/**
 * <p>
 * A name context which allows listeners to listen to name bindings to this
 * object.
 *
 * @see NameContextBindingListener
 */

public interface NameContextBindingEventSource extends NameContext {

  /**
   * BindingNotifier keeps these listeners in a lazily created list. Removing one that was never
   * added does nothing.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextBindingEventSource.java#2 $$Change: 768621 $";

    /**
     * <p>
     * Add a naming listener to this component.
     *
     */
    public void addNameContextBindingListener(NameContextBindingListener pListener);


    /**
     * <p>
     * Remove this listener from this component
     */
    public void removeNameContextBindingListener(NameContextBindingListener pListener);

}
