package atg.service.filter.bean;

import atg.core.exception.ContainerException;

/**
 * Signals an error while applying a bean filter to an object.
 *
 */
public class BeanFilterException extends ContainerException {

  /**
   * A fixed serial version keeps serialized instances readable as long as this value is unchanged.
   */
  private static final long serialVersionUID = 3934999736886754947L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilterException.java#2 $$Change: 768621 $";

  /**
   * Creates a <code>BeanFilterException</code> with no detail.
   */
  public BeanFilterException() {
    super();
  }

  /**
   * Creates a <code>BeanFilterException</code> with
   * the specified detail message.
   * @param pStr the detailed error message
   */
  public BeanFilterException (String pStr) {
    super (pStr);
  }
  
  /**
   * Creates a <code>BeanFilterException</code> with
   * the specified source exception.
   * @param pSourceException the source exception
   */
  public BeanFilterException (Throwable pSourceException) {
    // The source is kept as the cause. BeanFilterImpl uses this to wrap reflection failures, so
    // callers only need to handle this one type.
    super (pSourceException);
  }
  
  /**
   * Creates a <code>BeanFilterException</code> with
   * the specified detail message and source exception.
   * @param pStr the detailed error message
   * @param pSourceException the source exception
   */
  public BeanFilterException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
