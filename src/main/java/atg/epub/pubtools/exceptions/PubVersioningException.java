package atg.epub.pubtools.exceptions;

/**
 * Used to throw Exceptions of the version detection and
 * latency checking mechanism.
 */
public class PubVersioningException extends PubException {
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubVersioningException.java#2 $$Change: 768693 $";
  
    /**
     * Constructor
     * @param msg
     * @param cause
     */
    public PubVersioningException(String msg, Throwable cause) {
      // The cause is kept, so the underlying version or latency failure stays reachable from
      // handlers.
      super(msg, cause);
    }
  
    /**
     * Constructor
     * @param cause
     */
    public PubVersioningException(Throwable cause) {
      super(cause);
    }

    /**
     * Constructor
     * @param msg
     */
    public PubVersioningException(String msg) {
      super(msg);
    }
  }
