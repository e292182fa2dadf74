package atg.repository;

/**
 * This exception indicates that another user has deleted or modified the
 * item before this operation could be completed.
 *
 */
public class ConcurrentUpdateException extends RepositoryException {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/ConcurrentUpdateException.java#2 $$Change: 768621 $";


/**
 * Each constructor passes its message and cause straight to RepositoryException.
 */
public ConcurrentUpdateException() {
  super();
}

public ConcurrentUpdateException(String str) {
  super(str);
}

public ConcurrentUpdateException(Throwable sourceException) {
  super(sourceException);
}

public ConcurrentUpdateException(String str, Throwable sourceException) {
  super(str, sourceException);
}
}
