/*
 * A read-only EL resolver. getValue resolves a slash-led string property on a NameResolver base as
 * a component path, and any other string property on a non-null base through DynamicBeans. It
 * marks the context resolved only when it has answered, and getType reuses getValue. Every write
 * it recognises is refused.
 */
package atg.service.actor;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.naming.NameResolver;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotWritableException;

/**
 * Resolves the Dynamo side of actor expressions: a component path on a
 * name resolver (<code>nucleus['/atg/dynamo/service/VMSystem']</code>) and
 * the properties of dynamic beans, read through {@link DynamicBeans}. What it
 * doesn't know is left to the resolvers after it.
 */
public class ActorDynamoELResolver extends ELResolver {

  @Override
  public Object getValue(ELContext pContext, Object pBase, Object pProperty) {
    if (pContext == null) {
      throw new NullPointerException();
    }
    // Top-level names (null base) and non-string keys such as list indexes belong to other
    // resolvers, and returning without setPropertyResolved lets the chain go on.
    if (pBase == null || !(pProperty instanceof String)) {
      return null;
    }
    String name = (String)pProperty;
    // Only a leading slash makes a name a component path; any other name on a NameResolver base is
    // read below as one of its bean properties.
    if (pBase instanceof NameResolver && name.startsWith("/")) {
      pContext.setPropertyResolved(true);
      return ((NameResolver)pBase).resolveName(name);
    }
    try {
      Object value = DynamicBeans.getPropertyValue(pBase, name);
      pContext.setPropertyResolved(true);
      return value;
    }
    catch (PropertyNotFoundException e) {
      // not a property: a method or an error, for the resolvers after this one
      return null;
    }
  }

  @Override
  public Class<?> getType(ELContext pContext, Object pBase, Object pProperty) {
    // The type is that of the current value, so a property holding null gives null, the same as an
    // unresolved one.
    Object value = getValue(pContext, pBase, pProperty);
    return (value == null) ? null : value.getClass();
  }

  @Override
  public void setValue(ELContext pContext, Object pBase, Object pProperty, Object pValue) {
    if (pBase != null && pProperty instanceof String) {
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
    return (pBase == null) ? null : String.class;
  }
}
