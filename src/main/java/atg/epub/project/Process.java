/*
 * Local interface of a publishing process. It links the process to its current and previous
 * projects and holds a reference to its data item; writeInstance stores the changes. complete and
 * delete end the process.
 */
package atg.epub.project;

import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryItem;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/** A publishing process: the workflow run that makes, deploys and ends its projects */
public interface Process extends javax.ejb.EJBLocalObject
{
  String getDisplayName() throws EJBException;

  /** The current project, or null */
  Project getProject() throws EJBException;

  /** The project before the current one, or null */
  Project getLastProject() throws EJBException;

  /** Sets the item holding the process's own data */
  void setProcessData(RepositoryItem pProcessData) throws EJBException;

  /** Stores the changes made to the process */
  void writeInstance() throws EJBException;

  void complete() throws TransactionDemarcationException, EJBException;

  /**
   * Declares InvalidStateException for a process whose project still blocks removal.
   */
  void delete() throws InvalidStateException, RemoveException, TransactionDemarcationException, EJBException;
}
