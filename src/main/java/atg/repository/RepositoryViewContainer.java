package atg.repository;

public interface RepositoryViewContainer {
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/RepositoryViewContainer.java#2 $$Change: 768621 $";


  /**
   * Returns the view registered under viewName. getViewNames lists the names this container knows.
   */
  public RepositoryView getView(String viewName) throws RepositoryException;

  /**
   * Returns a String array of the views that this container knows about
   */
  public String[] getViewNames();

} // RepositoryViewContainer
