/*
 * Checked exception carrying a message and, optionally, the underlying I/O or encoding cause.
 */
package atg.xml;

/**
 * Thrown when an XML file cannot be found, read or handled.
 */
public class XMLFileException extends Exception {

  public XMLFileException(String pMessage) {
    super(pMessage);
  }

  public XMLFileException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
