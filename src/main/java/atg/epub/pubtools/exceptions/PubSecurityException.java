/*
 * Signals a failure caused by a security issue. It extends PubException and, like its siblings,
 * can be built from a message, a cause, or both.
 */
package atg.epub.pubtools.exceptions;

/**
 * Class to throw exceptions caused by security issues
 */
public class PubSecurityException extends PubException {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubSecurityException.java#2 $$Change: 768693 $";
  
    public PubSecurityException(String msg, Throwable cause) {
      super(msg, cause);
    }
  
    public PubSecurityException(Throwable cause) {
      super(cause);
    }
  
    public PubSecurityException(String msg) {
      super(msg);
    }
  }
