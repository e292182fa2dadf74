package atg.repository;

import atg.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is used when defining properties in the Profile Repository.
 * Its presence indicates to the rest of the repository that the property's
 * value should be stored in the user's HttpSession. This property descriptor
 * must come from the profile repository or future behavior is undefined.
 * Subclasses should derive behavior appropriate for the property (read-only
 * property, etc.).
 */
public class SessionPropertyDescriptor
  extends RepositoryPropertyDescriptor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/SessionPropertyDescriptor.java#2 $$Change: 768621 $";


  /**
   * Matched case-insensitively in setValue. Until this attribute is set, the session attribute
   * name falls back to the property name.
   */
  static final String SESSION_ATTRIBUTE_NAME = "sessionAttributeName";
  
  
  //-------------------------------------
  // Member variables
  //-------------------------------------

  String mSessionAttributeName;

  //-------------------------------------
  // Constructors
  //-------------------------------------
    
  /**
   * Creates a new SessionPropertyDescriptor.
   */
  public SessionPropertyDescriptor() {
  }

  /**
   * Creates a new SessionPropertyDescriptor.
   */
  public SessionPropertyDescriptor(String pPropertyName) {
    super(pPropertyName);
  }
    
  /**
   * Creates a new SessionPropertyDescriptor.
   */
  public SessionPropertyDescriptor(String pPropertyName, Class pPropertyType, String pShortDescription) {
    super(pPropertyName,pPropertyType,pShortDescription);
  }
    
  //-------------------------------------
  // Property: Queryable
  //-------------------------------------

  /**
   * Indicates whether this property is queryable. Overrides the method 
   * in the base class to always return false.
   * 
   * @return false
   */
  public boolean isQueryable() {
    // The value lives in the HttpSession rather than in the repository's storage, so queries are
    // never offered on it.
    return false;
  }
    
  //-------------------------------------
  // Method: setPropertyValue
  //-------------------------------------

  /**
   * Sets the value of this property.  Overrides the method in the
   * base class to set the property value in the HttpSession, if this
   * repository is being used within the context of an HTTP servlet.
   *
   * @param pPropertyValue New value for this property
   *
   */
  public void setPropertyValue(RepositoryItemImpl pItem, Object pPropertyValue) {

    // With no current request there is no session to use, so the base class storage holds the
    // value instead.
    HttpServletRequest req = ServletUtil.getCurrentRequest();

    if (req == null) {
      super.setPropertyValue(pItem, pPropertyValue);
    } else {
      // Passing true creates a session when the request has none, so a read or a write through
      // this property can start a session.
      HttpSession session = req.getSession(true);
      if (session == null) {
        super.setPropertyValue(pItem, pPropertyValue);
      } else {
        // The item is not part of the key. Every item accessed through this descriptor in one
        // session shares this single value.
        session.setAttribute(getSessionAttributeName(), pPropertyValue);
      }
    }
  }


  //-------------------------------------
  // Method: getPropertyValue
  //-------------------------------------

  /**
   * Gets the value of this property.  Overrides the method in the
   * base class to get the property value from the HttpSession, if this
   * repository is being used within the context of an HTTP servlet.
   *
   * @return Value of this property
   *
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {

    HttpServletRequest req = ServletUtil.getCurrentRequest();
    if (req == null) {
      return super.getPropertyValue(pItem, pValue);
    }

    HttpSession session = req.getSession(true);
    if (session == null) {
      return super.getPropertyValue(pItem, pValue);
    }

    Object currentValue = session.getAttribute(getSessionAttributeName());

    // An absent attribute (never set, or removed) falls back to the base class value.
    if (currentValue == null) {
      return super.getPropertyValue(pItem, pValue);
    }

    return currentValue;
  }

  //-------------------------------------
  // Method: setValue
  //-------------------------------------

  /**
   * Sets the value of an attribute specific to this property.  Overrides
   * the method in the base class to set <code>mSessionAttributeName</code>.
   * @param pAttributeName Attribute name
   * @param pValue Attribute value
   */
  public void setValue(String pAttributeName, Object pValue) {
    
    // The base class records every attribute first. Here the session name is additionally
    // extracted, and a null name or value leaves it unchanged.
    super.setValue(pAttributeName, pValue);

    if ((pValue == null) || (pAttributeName == null))
      return;
    
    if (pAttributeName.equalsIgnoreCase(SESSION_ATTRIBUTE_NAME)) {
      // Any letter case matches, e.g. "SessionAttributeName". The value is stored as its
      // toString().
      mSessionAttributeName = pValue.toString();
    }
  }

  /**
   * Returns getName() until a sessionAttributeName attribute has been set.
   */
  String getSessionAttributeName() {
    if (mSessionAttributeName == null)
      return getName();
    else
      return mSessionAttributeName;
  }
}
