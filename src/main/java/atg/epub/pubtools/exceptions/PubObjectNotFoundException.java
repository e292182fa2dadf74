/*
 * Signals that a requested publishing object could not be found. As a PubException subclass it is
 * caught by handlers for the base type, and its three constructors mirror the base: message,
 * cause, or both.
 */
package atg.epub.pubtools.exceptions;

/**
 * 
 * This class is for throwing when certain objects cannot be found
 * 
 */
public class PubObjectNotFoundException extends PubException {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubObjectNotFoundException.java#2 $$Change: 768693 $";
  
    public PubObjectNotFoundException(String msg, Throwable cause) {
      super(msg, cause);
    }
  
    public PubObjectNotFoundException(Throwable cause) {
      super(cause);
    }
  
    public PubObjectNotFoundException(String msg) {
      super(msg);
    }
  }
