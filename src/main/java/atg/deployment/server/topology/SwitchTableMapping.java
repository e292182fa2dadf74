package atg.deployment.server.topology;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.ejb.EJBException;

/**
 * <p>
 * The switch mapping indentifies a set of tables that are used when publishing.  Two of each table must be identified
 * in order to perform a switch.
 *
 * @see SwitchTableMapping#getFirstDatasourceName()
 * @see SwitchTableMapping#getSecondDatasourceName()
 * @see SwitchTableMapping#getFirstPrefix()
 * @see SwitchTableMapping#getFirstSuffix()
 * @see SwitchTableMapping#getSecondPrefix()
 * @see SwitchTableMapping#getSecondSuffix()
 */
public class SwitchTableMapping extends TableMapping implements Externalizable {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/SwitchTableMapping.java#2 $$Change: 768693 $";

  //-------------------------------------
  /**
   * Wraps the given switch table mapping.
   */
  public SwitchTableMapping(atg.epub.project.SwitchTableMapping pValue) {
    // The switch mapping is stored by the base class, and every accessor below delegates to it.
    // The no-argument constructor leaves it null, so those calls would throw NullPointerException.
    super(pValue);
  }

  //-------------------------------------
  /**
   * Creates an instance without a wrapped mapping.
   */
  protected SwitchTableMapping() {
  }

  //-------------------------------------
  /**
   * Convenience method to provide our get wrapped behaviors. The superclass returns a generic TableMapping
   * which is tedious to cast to the proper subclass.
   *
   * @return The wrapped object with the appropriate subtype.
   */
  protected atg.epub.project.SwitchTableMapping getWrapped() {
    // The cast holds for instances built through the public constructor, which only takes the
    // switch subtype.
    return (atg.epub.project.SwitchTableMapping) super.getWrapped();
  }

  //-------------------------------------
  /**
   * Get the name of the first datasource that should be used during switching.
   *
   * @return The name of the firsts datasource that should be used during switching
   */
  public String getFirstDatasourceName() throws EJBException {
    // Each side has a datasource name plus a table prefix and suffix. All six values live on the
    // wrapped mapping and are read fresh on each call.
    return getWrapped().getFirstDatasourceName();
  }

  //-------------------------------------
  /**
   * Get the prefix for the tables of the first datasource that should be switched.
   *
   * @return The tables in the firsts datasource that should be switched;
   */
  public String getFirstPrefix() throws EJBException {
    return getWrapped().getFirstPrefix();
  }

  //-------------------------------------
  /**
   * Get the suffix for the tables of the first datasource that should be switched.
   *
   * @return The tables in the firsts datasource that should be switched;
   */
  public String getFirstSuffix() throws EJBException {
    return getWrapped().getFirstSuffix();
  }

  //-------------------------------------
  /**
   * Get the name of the second datasource that should be switched.
   *
   * @return The name of the second datasource that should be switched.
   */
  public String getSecondDatasourceName() throws EJBException {
    // The second side mirrors the first: its own datasource name, prefix and suffix.
    return getWrapped().getSecondDatasourceName();
  }

  //-------------------------------------
  /**
   * Get the prefix for the tables of the second datasource that should be switched.
   *
   * @return The tables in the second datasource that should be switched
   */
  public String getSecondPrefix() throws EJBException {
    return getWrapped().getSecondPrefix();
  }

  //-------------------------------------
  /**
   * Get the suffix for the tables of the second datasource that should be switched.
   *
   * @return The tables in the second datasource that should be switched
   */
  public String getSecondSuffix() throws EJBException {
    return getWrapped().getSecondSuffix();
  }

  //-------------------------------------
  /**
   * Set the name of the first datasource that should be used during switching.
   *
   * @param pValue Name of the first data source to be switched.
   */
  public void setFirstDatasourceName(String pValue) throws EJBException {
    // Setters write straight through to the wrapped mapping. Nothing here checks for null values
    // or requires the two sides to differ.
    getWrapped().setFirstDatasourceName(pValue);
  }

  //-------------------------------------
  /**
   * Set the name of the second datasource that should be used during switching.
   *
   * @param pValue Name of the second data source to be switched.
   */
  public void setSecondDatasourceName(String pValue) throws EJBException {
    getWrapped().setSecondDatasourceName(pValue);
  }

  //-------------------------------------
  /**
   * Set the prefix for the tables of the first datasource that should be switched.
   *
   * @param pValue Tables in the first data source to be switched
   */
  public void setFirstPrefix(String pValue) throws EJBException {
    getWrapped().setFirstPrefix(pValue);
  }

  //-------------------------------------
  /**
   * Set the suffix for the tables of the first datasource that should be switched.
   *
   * @param pValue Tables in the first data source to be switched
   */
  public void setFirstSuffix(String pValue) throws EJBException {
    getWrapped().setFirstSuffix(pValue);
  }

  //-------------------------------------
  /**
   * Set the prefix for the tables of the second datasource that should be switched.
   *
   * @param pValue Tables in the second data source to be switched
   */
  public void setSecondPrefix(String pValue) throws EJBException {
    getWrapped().setSecondPrefix(pValue);
  }

  //-------------------------------------
  /**
   * Set the suffix for the tables of the second datasource that should be switched.
   *
   * @param pValue Tables in the second data source to be switched
   */
  public void setSecondSuffix(String pValue) throws EJBException {
    getWrapped().setSecondSuffix(pValue);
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
  public boolean equals(Object pSwitchTableMapping) {
    if (pSwitchTableMapping == null) {
      return false;
    }

    // instanceof also accepts subclasses of this class.
    if (!(pSwitchTableMapping instanceof SwitchTableMapping)) {
      return false;
    }

    // if any of the important fields are unequal the mappings are unequal; a null value only equals another null
    // value
    SwitchTableMapping thisMapping = this;
    SwitchTableMapping otherMapping = (SwitchTableMapping) pSwitchTableMapping;

    // All six fields follow the same rule. Both non-null are compared with equals, exactly one
    // null is unequal, and both null count as equal. The first difference found returns false.
    if ((thisMapping.getFirstDatasourceName() != null) && (otherMapping.getFirstDatasourceName() != null)) {
      if (!thisMapping.getFirstDatasourceName().equals(otherMapping.getFirstDatasourceName())) {
        return false;
      }
    } else if ((thisMapping.getFirstDatasourceName() != null) || (otherMapping.getFirstDatasourceName() != null)) {
      return false;
    }

    // The comparison is case-sensitive, so a prefix of "A_" does not equal "a_".
    if ((thisMapping.getFirstPrefix() != null) && (otherMapping.getFirstPrefix() != null)) {
      if (!thisMapping.getFirstPrefix().equals(otherMapping.getFirstPrefix())) {
        return false;
      }
    } else if ((thisMapping.getFirstPrefix() != null) || (otherMapping.getFirstPrefix() != null)) {
      return false;
    }

    if ((thisMapping.getFirstSuffix() != null) && (otherMapping.getFirstSuffix() != null)) {
      if (!thisMapping.getFirstSuffix().equals(otherMapping.getFirstSuffix())) {
        return false;
      }
    } else if ((thisMapping.getFirstSuffix() != null) || (otherMapping.getFirstSuffix() != null)) {
      return false;
    }

    // The sides are compared position by position. A mapping whose first and second sides are
    // swapped is therefore not equal to the original.
    if ((thisMapping.getSecondDatasourceName() != null) && (otherMapping.getSecondDatasourceName() != null)) {
      if (!thisMapping.getSecondDatasourceName().equals(otherMapping.getSecondDatasourceName())) {
        return false;
      }
    } else if ((thisMapping.getSecondDatasourceName() != null) || (otherMapping.getSecondDatasourceName() != null)) {
      return false;
    }

    if ((thisMapping.getSecondPrefix() != null) && (otherMapping.getSecondPrefix() != null)) {
      if (!thisMapping.getSecondPrefix().equals(otherMapping.getSecondPrefix())) {
        return false;
      }
    } else if ((thisMapping.getSecondPrefix() != null) || (otherMapping.getSecondPrefix() != null)) {
      return false;
    }

    if ((thisMapping.getSecondSuffix() != null) && (otherMapping.getSecondSuffix() != null)) {
      if (!thisMapping.getSecondSuffix().equals(otherMapping.getSecondSuffix())) {
        return false;
      }
    } else if ((thisMapping.getSecondSuffix() != null) || (otherMapping.getSecondSuffix() != null)) {
      return false;
    }

    // Reached only when all six fields matched under the null rule above.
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
    // Null fields print as "null".
    return "SwitchTableMapping [FirstDatasourceName=" + getFirstDatasourceName() + ", FirstPrefix=" + getFirstPrefix() +
      ", FirstSuffix=" + getFirstSuffix() + ", SecondDatasourceName=" + getSecondDatasourceName() + ", SecondPrefix=" +
      getSecondPrefix() + ", SecondSuffix=" + getSecondSuffix() + "]";
  }
}

//-------------------------------------
// EOF
//-------------------------------------
