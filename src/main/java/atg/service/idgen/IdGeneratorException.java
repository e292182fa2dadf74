package atg.service.idgen;

/**
 * Thrown when an id can't be generated.
 */
public class IdGeneratorException extends Exception {
}
