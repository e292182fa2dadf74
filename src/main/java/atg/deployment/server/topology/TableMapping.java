package atg.deployment.server.topology;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * <p>
 * The base table mapping implements the methods that are common to all mappings. Interaction with mappings is
 * normally done through the subclasses.
 *
 */
public class TableMapping implements Externalizable {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/TableMapping.java#2 $$Change: 768693 $";

  ///////////////////////////////////////
  // Instance Fields
  ///////////////////////////////////////
  atg.epub.project.TableMapping mWrapped;

  //-------------------------------------
  /**
   * Wraps the given table mapping.
   */
  public TableMapping(atg.epub.project.TableMapping pValue) {
    // A null argument is stored as given, and every delegating method then throws
    // NullPointerException.
    mWrapped = pValue;
  }

  //-------------------------------------
  /**
   * Creates an instance without a wrapped mapping.
   */
  protected TableMapping() {
  }

  //-------------------------------------
  /**
   * Convenience method to provide our get wrapped behaviors.
   *
   * @return The wrapped object with the appropriate subtype.
   */
  protected atg.epub.project.TableMapping getWrapped() {
    // Subclasses override this with a narrower return type. The field is package-visible, so
    // TableMappingWrapperUnWrapper reads it directly.
    return mWrapped;
  }

  //-------------------------------------
  /**
   * @return The unique identifier for this object.
   */
  public String getId() throws EJBException {
    // Identity, version and removal state all come from the wrapped item; this class adds no state
    // of its own.
    return getWrapped().getId();
  }

  //-------------------------------------
  /**
   * @return The version identifier for this object.
   */
  public int getVersion() throws EJBException {
    return getWrapped().getVersion();
  }

  //-------------------------------------
  /**
   * @return true if this item was marked as removed.
   */
  public boolean isRemoved() throws EJBException {
    return getWrapped().isRemoved();
  }

  //-------------------------------------
  /**
   * Prepare the item for writing.
   */
  public void prepareInstanceForWrite() throws EJBException {
    getWrapped().prepareInstanceForWrite();
  }

  //-------------------------------------
  /**
   * Remove the wrapped item.
   */
  public void remove() throws RemoveException, EJBException {
    // RemoveException and EJBException from the wrapped item propagate unchanged to the caller.
    getWrapped().remove();
  }

  //-------------------------------------
  /**
   * Write the wrapped item.
   */
  public void writeInstance() throws EJBException {
    getWrapped().writeInstance();
  }

  //-------------------------------------
  // External Object framework
  //-------------------------------------
  public void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
  }

  //-------------------------------------

  public void writeExternal(ObjectOutput pOut) throws IOException {
  }
}

//-------------------------------------
// EOF
//-------------------------------------
