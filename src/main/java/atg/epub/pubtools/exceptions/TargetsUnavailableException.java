/*
 * PubException raised when targets are unavailable; unlike its siblings it accepts only a message,
 * with no cause.
 */
package atg.epub.pubtools.exceptions;

public class TargetsUnavailableException extends PubException {
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/TargetsUnavailableException.java#2 $$Change: 768693 $";
    public TargetsUnavailableException(String pMsg) {
        super(pMsg);

    }

}
