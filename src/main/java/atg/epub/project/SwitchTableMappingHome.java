/*
 * Declares the lookup of a switch table mapping by its id, reporting a missing one with
 * FinderException.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/** Home of the SwitchTableMappings of the publishing repository */
public interface SwitchTableMappingHome extends javax.ejb.EJBLocalHome
{
  SwitchTableMapping findByPrimaryKey(String pId) throws FinderException, EJBException;
}
