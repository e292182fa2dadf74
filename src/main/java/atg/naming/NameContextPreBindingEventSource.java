package atg.naming;

/**
 * <p>
 * A name context which allows listeners to listen to name bindings to this
 * object.
 *
 * @see NameContextPreBindingListener
 * @version $Id: //product/DAS/version/10.2/Java/atg/naming/NameContextPreBindingEventSource.java#2 $$Change: 768621 $
 */

public interface NameContextPreBindingEventSource extends NameContext {

  /**
   * Prebinding listeners are kept apart from binding listeners. BindingNotifier sends them only
   * prebound and preunbound events, and only for elements that are not null.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextPreBindingEventSource.java#2 $$Change: 768621 $";

  /**
   * <p>
   * Add a naming listener to this component.
   *
   */
  public void addNameContextPreBindingListener(NameContextPreBindingListener
                                                 pListener);


  /**
   * <p>
   * Remove this listener from this component
   */
  public void removeNameContextPreBindingListener(NameContextPreBindingListener
    pListener);

}
