package atg.epub.pubtools.exceptions;

import atg.core.exception.ContainerException;

/**
 * This is the subclass of ContainerException for all Publishing
 * Utilities throwables.
 * All Publishing Utilities exceptions should be derived from this
 * exception.  In this way, all related exceptions can be caught
 * by all applications at once if they want.
 * 
 *
 */
public class PubException extends ContainerException {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubException.java#2 $$Change: 768693 $";
  
    /**
     * These constructors mirror ContainerException, so subclasses can pass a message, a cause or
     * both straight through.
     */
    public PubException(String msg, Throwable cause) {
      super(msg, cause);
    }
  
    public PubException(Throwable cause) {
      super(cause);
    }
  
    public PubException(String msg) {
      super(msg);
    }
  }
