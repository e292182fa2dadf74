/*
 * Answers the three top-level names model, nucleus and param, and only when the base is null.
 * getValue fetches the current request on every call, so nucleus and param follow the request
 * current at evaluation time, while model is the map fixed at construction. Every other name is
 * left unresolved for later resolvers, and the three names can't be assigned.
 */
package atg.service.actor;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.beans.FeatureDescriptor;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotWritableException;

/**
 * Resolves the implicit objects of actor expressions: <code>model</code>, the
 * model map the chain fills; <code>nucleus</code>, the name resolver of the
 * current request (the global Nucleus without one); <code>param</code>, the
 * current request's parameters by name.
 */
public class ActorImplicitObjectELResolver extends ELResolver {

  public static final String MODEL = "model";
  public static final String NUCLEUS = "nucleus";
  public static final String PARAM = "param";

  /** The model map of the run */
  protected ModelMap mModelMap;

  /**
   * @param pModelMap the model map the chain fills
   */
  public ActorImplicitObjectELResolver(ModelMap pModelMap) {
    mModelMap = pModelMap;
  }

  @Override
  public Object getValue(ELContext pContext, Object pBase, Object pProperty) {
    if (pContext == null) {
      throw new NullPointerException();
    }
    // A non-null base means a property of some object, not an implicit name.
    if (pBase != null) {
      return null;
    }
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (MODEL.equals(pProperty)) {
      pContext.setPropertyResolved(true);
      return mModelMap;
    }
    if (NUCLEUS.equals(pProperty)) {
      pContext.setPropertyResolved(true);
      // When there is a request, the request itself is the name resolver; outside a request the
      // global Nucleus is used.
      return (request != null) ? request : Nucleus.getGlobalNucleus();
    }
    // Without a request, param stays unresolved rather than becoming an empty map.
    if (PARAM.equals(pProperty) && request != null) {
      pContext.setPropertyResolved(true);
      // Only get works: each lookup calls request.getParameter, so a parameter with several values
      // gives its first. The map iterates as empty, so size and containsKey see no entries.
      return new AbstractMap<String, String>() {
        @Override
        public String get(Object pName) {
          return request.getParameter((String)pName);
        }
        @Override
        public Set<Entry<String, String>> entrySet() {
          return Collections.emptySet();
        }
      };
    }
    return null;
  }

  @Override
  public Class<?> getType(ELContext pContext, Object pBase, Object pProperty) {
    Object value = getValue(pContext, pBase, pProperty);
    return (value == null) ? null : value.getClass();
  }

  @Override
  public void setValue(ELContext pContext, Object pBase, Object pProperty, Object pValue) {
    // Only the three implicit names are refused; any other assignment is ignored here.
    if (pBase == null && (MODEL.equals(pProperty) || NUCLEUS.equals(pProperty) || PARAM.equals(pProperty))) {
      throw new PropertyNotWritableException(String.valueOf(pProperty));
    }
  }

  @Override
  public boolean isReadOnly(ELContext pContext, Object pBase, Object pProperty) {
    return true;
  }

  @Override
  public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext pContext, Object pBase) {
    return null;
  }

  @Override
  public Class<?> getCommonPropertyType(ELContext pContext, Object pBase) {
    return (pBase == null) ? String.class : null;
  }
}
