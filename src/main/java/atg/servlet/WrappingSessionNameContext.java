package atg.servlet;

import atg.naming.DynamoSessionNameContext;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.servlet.sessiontracking.GenericSessionManager;

import java.io.Serializable;
import java.util.Enumeration;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * This is a wrapping capable session name context, for purposes of dealing
 * with the semantics around session restoration.  The wrapped name context
 * is transient and is looked up again after the session has been restored.
 **/
public class WrappingSessionNameContext
implements NameContext,
	   DynamoSessionNameContext,
	   Serializable,
	   HttpSessionBindingListener 
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/WrappingSessionNameContext.java#2 $$Change: 768621 $";
  
  /* Transient Variables */
  transient NameContext mNameContext;
  
  /**
   * mNameContext is transient, so after deserialization it is null until getValidNameContext looks
   * it up again.
   */
  public WrappingSessionNameContext (NameContext pNameContext)  {
    mNameContext = pNameContext; 
  }

  // some simple glue to be able to implement DynamoSessionNameContext
  // without being stuck with having to implement the additional
  // interface yourself
  public boolean shouldFireSessionStart () { 
    if (mNameContext == null) return false;
    // Assumes the wrapped context is a SessionNameContext; otherwise this cast throws.
    return ((SessionNameContext)mNameContext).shouldFireSessionStart(); 
  }
  public void sessionStartFired () { 
    if (mNameContext != null)
      ((SessionNameContext)mNameContext).sessionStartFired(); 
  }

  public NameContext getWrappedNameContext() { return mNameContext; }

  public void invalidate() { 
    if (mNameContext != null)
      ((DynamoSessionNameContext)mNameContext).invalidate();
  }

  /**
   * return true if we have a valid delegated name context
   **/
  public boolean isValid () { return isWrappedNameContextValid(); }

  /**
   * return true if we have no delegated name context now, as after the
   * session has been restored.
   **/
  public boolean isRestored () { return mNameContext == null; }

  /**
   * if we have, or once had a valid delegated name context return a reference
   * to one (self), otherwise null
   **/
  public NameContext getValidNameContext (HttpSession pSession) 
    { 
      // Null context with no restored marker means this session never had a context to recover.
      if (mNameContext == null &&
          pSession.getAttribute(ServletUtil.SESSION_RESTORED_MARKER) == null)
        return null;

      if (mNameContext == null) {
        GenericSessionManager manager = (GenericSessionManager)
          ServletUtil.getSessionManager();
        // The context is only recovered when the manager reports the serialization bug, keyed by
        // the parent id kept in the marker.
        if (manager.getAttributeSerializationBug()) {
          String psid = ((SessionRestoredMarker)pSession.getAttribute
                         (ServletUtil.SESSION_RESTORED_MARKER)).mParentId;

        
          mNameContext = (NameContext)manager.getElement(psid);

        }
        if (mNameContext == null)
          return null;
      }
      // Reads the mValid field directly rather than calling isValid.
      boolean bValid = ((SessionNameContext)mNameContext).mValid;
      return bValid ? this : null;
    }

  public void valueBound (HttpSessionBindingEvent e) {
    // Each binding of this wrapper into a session adds one to the wrapped context's count, and
    // each unbinding removes one; a restored wrapper with no context changes nothing.
    if (mNameContext != null && 
        mNameContext instanceof SessionNameContext) {
      ((SessionNameContext)mNameContext).incrementWrapperCount();
    }
  }

  public void valueUnbound (HttpSessionBindingEvent event) {
    if (mNameContext != null && 
        mNameContext instanceof SessionNameContext) {
      ((SessionNameContext)mNameContext).decrementWrapperCount();
    }
  }

  
  /* 
   * Utility method: returns true if a wrapped NameContext exists and is valid.
   **/
   
  boolean isWrappedNameContextValid() {
    if(mNameContext == null)
       return false;
    else
       return ((DynamoSessionNameContext)mNameContext).isValid();
  }

  /**
   * NameContext methods, delegated to the wrapped name context
   **/

  public Object getElement(String pName)  { 
    if (mNameContext == null) return null;     
    return mNameContext.getElement(pName); 
  }
  
  /**
   * Unlike getElement, these delegations assume a wrapped context and throw NullPointerException
   * when there is none.
   */
  public void putElement(String pName, Object pElement) { mNameContext.putElement(pName,pElement); }
  
  public void removeElement(String pName)  { mNameContext.removeElement(pName); }
  
  public boolean isElementBound(String pName)
    { return mNameContext.isElementBound(pName); }
  
  public Enumeration listElementNames()
    { return mNameContext.listElementNames(); }

  public Enumeration listElements()
    { return mNameContext.listElements(); }
  
  public NameContext getNameContext()
    { return mNameContext.getNameContext(); }

  public String getName()
    { return mNameContext.getName(); }

  public void nameContextElementBound(NameContextBindingEvent pEvent)
    { mNameContext.nameContextElementBound(pEvent); }

  public void nameContextElementUnbound(NameContextBindingEvent pEvent)
    { mNameContext.nameContextElementUnbound(pEvent); }
  
}
