package atg.naming;

/**
 * <p>
 * The basic element in a NameContext. It can support binding listeners and know
 * its name and parent naming context.
 */

public interface NameContextElement extends NameContextBindingListener {

  /**
   * Through NameContextBindingListener, every element, including every NameContext, can receive
   * bound and unbound calls.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextElement.java#2 $$Change: 768621 $";

    /**
     * <p>
     * Returns the name of the node in the parent name context.
     *
     * @return the name of the element
     *
     */
    public String getName();


    /**
     * BindingNotifier answers this by asking its wrapped context for that context's own enclosing
     * context.
     */
    public NameContext getNameContext();

}
