/*
 * A checked exception for checkpoint failures. Each of its constructors passes the message and
 * cause straight to Exception.
 */
package atg.deployment;

public class CheckpointException extends Exception {
    //-------------------------------------
    /**
     * class version string
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/CheckpointException.java#2 $$Change: 768621 $";

    public CheckpointException() {
      super();
    }

    public CheckpointException(String pStr) {
      super(pStr);
    }

    /**
     * When the message is omitted, Exception uses the cause's toString as the message if the cause
     * is non-null.
     */
    public CheckpointException(Throwable pSourceException) {
      super(pSourceException);
    }

    public CheckpointException(String pStr, Throwable pSourceException) {
      super(pStr, pSourceException);
    }
}
