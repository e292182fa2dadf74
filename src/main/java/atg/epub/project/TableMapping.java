/*
 * Contract of a table mapping bean: its id, stored version and type, a copy of its settings onto
 * another mapping, writeInstance to store changes and isRemoved to check the item still exists.
 */
package atg.epub.project;

import javax.ejb.EJBException;

/** How the tables of a deployed repository are named on a target */
public interface TableMapping extends javax.ejb.EJBLocalObject
{
  String getId() throws EJBException;

  void setId(String pId) throws EJBException;

  int getVersion() throws EJBException;

  TableMappingType getType() throws EJBException;

  void setType(TableMappingType pType) throws EJBException;

  boolean isRemoved() throws EJBException;

  /**
   * Copies this mapping's settings onto pReceiver without storing them.
   */
  void copyTo(TableMapping pReceiver) throws EJBException;

  void writeInstance() throws EJBException;

  void prepareInstanceForWrite() throws EJBException;

  boolean _isMutable();
}
