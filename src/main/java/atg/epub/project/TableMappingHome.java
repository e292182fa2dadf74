/*
 * Declares the lookup of a table mapping of either kind by its id, with FinderException when there
 * is none.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/** Home of the TableMappings of the publishing repository */
public interface TableMappingHome extends javax.ejb.EJBLocalHome
{
  TableMapping findByPrimaryKey(String pId) throws FinderException, EJBException;
}
