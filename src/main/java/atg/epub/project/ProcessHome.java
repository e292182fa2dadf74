/*
 * Local home for processes, with lookup by process id.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/** Home of the processes of the publishing repository */
public interface ProcessHome extends javax.ejb.EJBLocalHome
{
  Process findById(String pId) throws FinderException, EJBException;
}
