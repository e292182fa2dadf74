package atg.service.actor;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.el.PropertyNotWritableException;

/**
 * This is an EL Resolver for accessing ActorContext attributes,
 * falling back to request and session attributes.
 */
public class AttributeELResolver extends ELResolver {
  //----------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/AttributeELResolver.java#2 $$Change: 791340 $";
  
  //----------------------------------------
  // Properties
  //----------------------------------------
  protected ActorContext mActorContext;
  
  //----------------------------------------
  /**
   * Gets the mActorContext.
   * @return ActorContext the mActorContext
   */
  public ActorContext getActorContext() {
    return mActorContext;
  }
  
  /**
   * Sets the mActorContext.
   * @param pActorContext represents the mActorContext to set
   */
  public void setActorContext(ActorContext pActorContext) {
    this.mActorContext = pActorContext;
  }

  //----------------------------------------
  /**
   * Constructor
   */
  public AttributeELResolver(ActorContext pActorContext) {
    mActorContext = pActorContext;
  }
  
  //----------------------------------------
  /**
   * Do not support new resolver methods.
   * @return null
   */
  @Override
  public Class<?> getCommonPropertyType(ELContext pContext, Object pBase) {
    // Returning null here tells tools that no common property type is offered.
    return null;
  }
  
  //----------------------------------------
  /**
   * Do not support new resolver methods.
   * @return null
   */
  @Override
  public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext pContext, Object pBase) {
    // The EL API allows null here, meaning no feature descriptors are offered.
    return null;
  }

  //----------------------------------------
  @Override
  public Class<?> getType(ELContext pContext, Object pBase, Object pProperty)
      throws NullPointerException, PropertyNotFoundException, ELException {
    //A context is required
    if(pContext == null) {
      throw new NullPointerException();
    }
    
    //only top level names are resolved here
    if(pBase == null) {
      // Claims every top-level name as Object, matching getValue, which resolves every top-level
      // name.
      pContext.setPropertyResolved(true);
      return Object.class;
    }

    //leave the property unresolved and return null
    return null;
  }

  //----------------------------------------
  @Override
  public Object getValue(ELContext pContext, Object pBase, Object pProperty)
      throws NullPointerException, PropertyNotFoundException, ELException {
    //A context is required
    if(pContext == null) {
      throw new NullPointerException();
    }
    
    //only top level names are resolved here
    if(pBase != null) {
      // Property access on a non-null base is left unresolved so other resolvers in the chain can
      // handle it.
      return null;
    }
    
    //get the property value so long as we can, else return null
    Object attributevalue = null; 
    if(pBase == null) {
      //Resolved the property
      pContext.setPropertyResolved(true);
      
      //if the actor context is not null try to extract the attribute
      if(mActorContext != null) {
        // Top-level EL identifiers arrive as strings, so the cast holds for names.
        attributevalue = mActorContext.getAttribute((String)pProperty);
      }
      
      //if the attribute value is null try retrieving it from the 
      //HttpServletRequest as an attribute if it's not null
      if((attributevalue == null)) {
        // The lookup order is actor context, then request attribute, then session attribute, and
        // the first non-null value wins. If all three are null, the name still counts as resolved
        // and evaluates to null.
        DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
      
        if(req != null) {
          attributevalue = req.getAttribute((String)pProperty);
        
          //if the attribute value is null try retrieving it from the 
          //HttpSession as an attribute if it's not null
          if(attributevalue == null) { 
            // Under the servlet API, the no-argument getSession creates a session when none
            // exists, so looking up an unknown name can start one.
            attributevalue = req.getSession().getAttribute((String)pProperty);
          }
        }
      }
    }
    
    //return
    return attributevalue;
  }

  //----------------------------------------
  @Override
  public boolean isReadOnly(ELContext pContext, Object pBase, Object pProperty)
      throws NullPointerException, PropertyNotFoundException, ELException {
    //since these properties can't be written return TRUE all the time.
    return true;
  }

  //----------------------------------------
  @Override
  public void setValue(ELContext pContext, Object pBase, Object pProperty,
      Object pValue) throws NullPointerException, PropertyNotFoundException,
      PropertyNotWritableException, ELException {
    //We don't support writable properties currently
    throw new UnsupportedOperationException();
  }
}
