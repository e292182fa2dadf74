package atg.webservice;

import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecuredObject;
import atg.security.SecurityContext;

import java.util.Map;

/** since we are a wrapper, we are essentially a passthrough
 *  except for the logic we need to set the security context
 *
 */
public class NucleusSecuredWrapper  implements SecuredObject
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/webservice/NucleusSecuredWrapper.java#2 $$Change: 768621 $";

  NucleusSecuredObject mWrapped;
  MethodSecurityContext mMethodSecurityContext;

  /**
   *  Constructor
   */
  NucleusSecuredWrapper(NucleusSecuredObject wrapped,
                        String componentName,
                        String methodName,
                        Map args) 
  {
    mWrapped = wrapped;
    // Read the object's current context before replacing it, so the method context wraps the
    // original one; swapping these steps would make the method context wrap itself.
    SecurityContext sc = wrapped.getSecurityContext();
    mMethodSecurityContext = new MethodSecurityContext
      (sc, wrapped.getFunctionalName(), componentName, methodName, args);
    // From here on the wrapped object checks access against a context that carries the component,
    // method and arguments; nothing in this class puts sc back.
    mWrapped.setSecurityContext(mMethodSecurityContext);
  }

  // These delegate methods work like a regular pass through to mWrapped.
  // we just have to ensure that the security context is set
  public boolean hasAccess( AccessRight right )
    throws atg.security.SecurityException
  { 
    // No context is passed here; the check relies on the method context the constructor installed
    // on mWrapped.
    return mWrapped.hasAccess(right);
  }
  
  public SecurityContext getSecurityContext()
  { 
    // Returns the wrapper's own field rather than asking mWrapped, so a later change to the
    // wrapped object's context does not show here.
    return mMethodSecurityContext;
  }

  public AccessControlList getAccessControlList()
    throws atg.security.SecurityException
  {
    return mWrapped.getAccessControlList();
  }  

  public void setAccessControlList( AccessControlList acl )
    throws atg.security.SecurityException 
  {
    mWrapped.setAccessControlList(acl);
  }

  public boolean supportsAccessControlList()
  {
    return mWrapped.supportsAccessControlList();
  }

  public Persona getOwner()
    throws atg.security.SecurityException 
  {
    return mWrapped.getOwner();
  }

  public void setOwner( Persona persona )
    throws atg.security.SecurityException 
  {
    mWrapped.setOwner(persona);
  }

  public boolean supportsOwner()
  {    
    return mWrapped.supportsOwner();
  }


  // The "unsecuredXXX" methods mirror the secured ones and also
  // delegate straight to mWrapped.
  public AccessControlList unsecuredGetAccessControlList()
    throws atg.security.SecurityException
  {
    return mWrapped.unsecuredGetAccessControlList();
  }

  public void unsecuredSetAccessControlList( AccessControlList acl )
    throws atg.security.SecurityException
  {
    mWrapped.unsecuredSetAccessControlList(acl);
  }

  public Persona unsecuredGetOwner()
    throws atg.security.SecurityException
  {
    return mWrapped.unsecuredGetOwner();
  }

  public void unsecuredSetOwner( Persona owner )
    throws atg.security.SecurityException
  {
    mWrapped.unsecuredSetOwner(owner);
  }


  //--------------------------------------------------------------------------
  /**
   * @return an array of SecuredContainer objects representing the
   * (immediately) containing objects of the wrapped object.
   *
   * @exception atg.security.SecurityException if the wrapped object
   * fails to return its containers.
   **/
  
  public SecuredContainer[] unsecuredGetContainers()
    throws atg.security.SecurityException
  { 
    return mWrapped.unsecuredGetContainers();
  }
}
