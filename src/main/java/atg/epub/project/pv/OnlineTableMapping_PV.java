package atg.epub.project.pv;

import atg.epub.project.OnlineTableMapping;

/**
 * <p>
 * The pv variety remote interface for the OnlineTableMapping
 * EJB.
 * </p>
 *
 */
public interface OnlineTableMapping_PV
  extends OnlineTableMapping, TableMapping_PV
{
  /**
   * These accessors are redeclared from the parent interfaces so that each one declares
   * EJBException, like the other pv views.
   */
  public String getId()
    throws javax.ejb.EJBException;

  public void setId(String pId)
    throws javax.ejb.EJBException;

  public String getPrefix()
    throws javax.ejb.EJBException;

  public void setPrefix(String pPrefix)
    throws javax.ejb.EJBException;
  
  public String getSuffix()
    throws javax.ejb.EJBException;

  public void setSuffix(String pSuffix)
    throws javax.ejb.EJBException;

  boolean isRemoved()
    throws javax.ejb.EJBException;

  /**
   * Takes the base OnlineTableMapping type, so any OnlineTableMapping can be the copy target.
   */
  void copyTo(atg.epub.project.OnlineTableMapping pTarget)
    throws javax.ejb.EJBException;

  void writeInstance()
    throws javax.ejb.EJBException;

  void prepareInstanceForWrite()
    throws javax.ejb.EJBException;

  /**
   * @return <code>true</code> if the underlying
   * RepositoryItem for this OnlineTableMapping instance is
   * mutable; <code>false</code> otherwise.
   */
  boolean _isMutable();
}
