package atg.deployment.server.topology;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.ejb.EJBException;

/**
 * <p>
 * The online mapping indentifies a set of tables that are used when publishing.
 */
public class OnlineTableMapping extends TableMapping implements Externalizable {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/OnlineTableMapping.java#2 $$Change: 768693 $";

  //-------------------------------------
  /**
   * Wraps the given online table mapping.
   */
  public OnlineTableMapping(atg.epub.project.OnlineTableMapping pValue) {
    // The mapping is stored by the base class, and every getter and setter here delegates to it.
    // An instance built with the protected no-argument constructor holds null, so those calls
    // throw NullPointerException.
    super(pValue);
  }

  //-------------------------------------
  /**
   * Creates an instance without a wrapped mapping.
   */
  protected OnlineTableMapping() {
  }

  //-------------------------------------
  /**
   * Convenience method to provide our get wrapped behaviors. The superclass returns a generic TableMapping
   * which is tedious to cast to the proper subclass.
   *
   * @return The wrapped object with the appropriate subtype.
   */
  protected atg.epub.project.OnlineTableMapping getWrapped() {
    // The cast holds for instances built through the public constructor, which only takes the
    // online subtype. A null wrapped value casts to null.
    return (atg.epub.project.OnlineTableMapping) super.getWrapped();
  }

  //-------------------------------------

  public String getPrefix() throws EJBException {
    // The value is read from the wrapped mapping on each call; nothing is cached here.
    return getWrapped().getPrefix();
  }

  //-------------------------------------

  public String getSuffix() throws EJBException {
    return getWrapped().getSuffix();
  }

  //-------------------------------------

  /**
   * Set the mapping's prefix.
   *
   * @param pValue Mapping's prefix.
   * @throws EJBException
   */
  public void setPrefix(String pValue) throws EJBException {
    getWrapped().setPrefix(pValue);
  }

  //-------------------------------------

  /**
   * Set the mapping's suffix.
   *
   * @param pValue Mapping's suffx.
   * @throws EJBException
   */
  public void setSuffix(String pValue) throws EJBException {
    getWrapped().setSuffix(pValue);
  }

  //-------------------------------------
  // External Object framework
  //-------------------------------------
  @Override
  public void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
  }

  //-------------------------------------

  @Override
  public void writeExternal(ObjectOutput pOut) throws IOException {
  }

  //------------------------------------
  // Object overriding
  //------------------------------------
  @Override
  public boolean equals(Object pOnlineTableMapping) {
    // Prefix and suffix must match; a null value only equals another null value.
    if (pOnlineTableMapping == null) {
      return false;
    }

    // instanceof also accepts subclasses of this class.
    if (!(pOnlineTableMapping instanceof OnlineTableMapping)) {
      return false;
    }

    // are the prefixes unequal?
    OnlineTableMapping thisMapping = this;
    OnlineTableMapping otherMapping = (OnlineTableMapping) pOnlineTableMapping;

    // Both non-null are compared with equals and exactly one null is unequal. Both null counts as
    // equal, so a null prefix never equals "".
    if ((thisMapping.getPrefix() != null) && (otherMapping.getPrefix() != null)) {
      if (!thisMapping.getPrefix().equals(otherMapping.getPrefix())) {
        return false;
      }
    } else if ((thisMapping.getPrefix() != null) || (otherMapping.getPrefix() != null)) {
      return false;
    }

    // are the suffixes unequal?
    if ((thisMapping.getSuffix() != null) && (otherMapping.getSuffix() != null)) {
      if (!thisMapping.getSuffix().equals(otherMapping.getSuffix())) {
        return false;
      }
    } else if ((thisMapping.getSuffix() != null) || (otherMapping.getSuffix() != null)) {
      return false;
    }

    return true;
  }

  //-------------------------------------

  @Override
  public int hashCode() {
    return getWrapped().hashCode();
  }

  //-------------------------------------

  @Override
  public String toString() {
    // A null prefix or suffix prints as "null".
    return "OnlineTableMapping [Prefix=" + getPrefix() + ", Suffix=" + getSuffix() + "]";
  }
}

//-------------------------------------
// EOF
//-------------------------------------
