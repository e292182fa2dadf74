package atg.service.idgen;

/**
 * Thrown when an id can't be generated.
 */
public class IdGeneratorException extends Exception {

  public IdGeneratorException(String pMessage) {
    super(pMessage);
  }

  public IdGeneratorException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
