/*
 * Local home for online table mappings, with lookup by primary key only.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/** Home of the OnlineTableMappings of the publishing repository */
public interface OnlineTableMappingHome extends javax.ejb.EJBLocalHome
{
  OnlineTableMapping findByPrimaryKey(String pId) throws FinderException, EJBException;
}
