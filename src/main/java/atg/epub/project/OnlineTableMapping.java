/*
 * Local interface of an online table mapping: it adds a prefix and a suffix to TableMapping, and
 * copyTo copies them onto another mapping.
 */
package atg.epub.project;

import javax.ejb.EJBException;

/** A table mapping of an online deployment: one prefix and suffix around the table names */
public interface OnlineTableMapping extends TableMapping
{
  String getPrefix() throws EJBException;

  void setPrefix(String pPrefix) throws EJBException;

  String getSuffix() throws EJBException;

  void setSuffix(String pSuffix) throws EJBException;

  void copyTo(OnlineTableMapping pReceiver) throws EJBException;
}
