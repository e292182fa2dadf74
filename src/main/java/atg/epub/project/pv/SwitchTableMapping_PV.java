/*
 * Declares accessors for two parallel sets of datasource name, prefix and suffix, one set reached
 * through the First methods and one through the Second methods. It adds these to the id, removal,
 * copy and write methods inherited from TableMapping_PV. Every method may throw
 * javax.ejb.EJBException, which is unchecked, so callers need no catch clause.
 */
package atg.epub.project.pv;

import atg.epub.project.SwitchTableMapping;

public interface SwitchTableMapping_PV
  extends SwitchTableMapping, TableMapping_PV
{
  String getFirstDatasourceName()
    throws javax.ejb.EJBException;

  void setFirstDatasourceName(String pDatasourceName)
    throws javax.ejb.EJBException;

  String getFirstPrefix()
    throws javax.ejb.EJBException;

  void setFirstPrefix(String pPrefix)
    throws javax.ejb.EJBException;

  String getFirstSuffix()
    throws javax.ejb.EJBException;

  void setFirstSuffix(String pSuffix)
    throws javax.ejb.EJBException;

  /**
   * getId and setId repeat the signatures declared in TableMapping_PV, so an implementing class
   * supplies a single method for each.
   */
  String getId()
    throws javax.ejb.EJBException;

  void setId(String pId)
    throws javax.ejb.EJBException;

  String getSecondDatasourceName()
    throws javax.ejb.EJBException;

  void setSecondDatasourceName(String pDatasourceName)
    throws javax.ejb.EJBException;

  String getSecondPrefix()
    throws javax.ejb.EJBException;

  void setSecondPrefix(String pPrefix)
    throws javax.ejb.EJBException;

  String getSecondSuffix()
    throws javax.ejb.EJBException;

  void setSecondSuffix(String pSuffix)
    throws javax.ejb.EJBException;

  boolean isRemoved()
    throws javax.ejb.EJBException;

  /**
   * Takes a SwitchTableMapping, so it overloads rather than overrides TableMapping_PV's copyTo; a
   * call whose argument has static type SwitchTableMapping binds to this one.
   */
  void copyTo(atg.epub.project.SwitchTableMapping pTarget)
    throws javax.ejb.EJBException;

  void writeInstance()
    throws javax.ejb.EJBException;

  void prepareInstanceForWrite()
    throws javax.ejb.EJBException;

  /**
   * @return <code>true</code> if the underlying
   * RepositoryItem for this SwitchTableMapping instance is
   * mutable; <code>false</code> otherwise.
   */
  boolean _isMutable();
}
