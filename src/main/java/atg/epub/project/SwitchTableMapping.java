/*
 * Declares the local bean view of a table mapping with two parallel groups of settings, each a
 * datasource name, prefix and suffix, plus an id, a removal check, copying into another mapping
 * and instance write steps.
 */
package atg.epub.project;

/**
 * This specifies the methods that a SwitchTableMapping implementation 
 * supports.  It can be used as a generic wrapper to access any of the 
 * various implemenations directly.
 *
 */

public interface SwitchTableMapping extends javax.ejb.EJBLocalObject,atg.epub.project.TableMapping {
/**
 * The First accessors form one group; the Second accessors further down mirror them field for
 * field.
 */
public String getFirstDatasourceName() throws javax.ejb.EJBException;

public void setFirstDatasourceName(String pFirstDatasourceName) throws javax.ejb.EJBException;

public String getFirstPrefix() throws javax.ejb.EJBException;

public void setFirstPrefix(String pFirstPrefix) throws javax.ejb.EJBException;

public String getFirstSuffix() throws javax.ejb.EJBException;

public void setFirstSuffix(String pFirstSuffix) throws javax.ejb.EJBException;

public String getId() throws javax.ejb.EJBException;

public void setId(String pId) throws javax.ejb.EJBException;

public String getSecondDatasourceName() throws javax.ejb.EJBException;

public void setSecondDatasourceName(String pSecondDatasourceName) throws javax.ejb.EJBException;

public String getSecondPrefix() throws javax.ejb.EJBException;

public void setSecondPrefix(String pSecondPrefix) throws javax.ejb.EJBException;

public String getSecondSuffix() throws javax.ejb.EJBException;

public void setSecondSuffix(String pSecondSuffix) throws javax.ejb.EJBException;

public boolean isRemoved() throws javax.ejb.EJBException;

public void copyTo(SwitchTableMapping pReceiver) throws javax.ejb.EJBException;

public void writeInstance() throws javax.ejb.EJBException;

public void prepareInstanceForWrite() throws javax.ejb.EJBException;

/**
 * Implicitly public like every interface method despite lacking the modifier, and the only method
 * here that declares no EJBException.
 */
boolean _isMutable();
}
