/*
 * Declares the accessors shared by SwitchTableMapping_PV and OnlineTableMapping_PV: an id, a
 * TableMappingType, a version, and the removal, copy and write methods.
 */
package atg.epub.project.pv;

import atg.epub.project.TableMapping;
import atg.epub.project.TableMappingType;

public interface TableMapping_PV
  extends TableMapping
{
  String getId()
    throws javax.ejb.EJBException;

  void setId(String pId)
    throws javax.ejb.EJBException;

  TableMappingType getType()
    throws javax.ejb.EJBException;

  void setType(TableMappingType pType)
    throws javax.ejb.EJBException;

  /**
   * Only a getter exists for version here, and an int return cannot be null, so getHasVersion
   * supplies a separate boolean.
   */
  int getVersion()
    throws javax.ejb.EJBException;

  boolean getHasVersion()
    throws javax.ejb.EJBException;

  boolean isRemoved()
    throws javax.ejb.EJBException;

  void copyTo(atg.epub.project.TableMapping pTarget)
    throws javax.ejb.EJBException;

  void writeInstance()
    throws javax.ejb.EJBException;

  void prepareInstanceForWrite()
    throws javax.ejb.EJBException;

  /**
   * @return <code>true</code> if the underlying
   * RepositoryItem for this TableMapping instance is
   * mutable; <code>false</code> otherwise.
   */
  boolean _isMutable();
}
