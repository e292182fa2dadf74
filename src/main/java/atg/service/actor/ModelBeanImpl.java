package atg.service.actor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation class for both the ModelBean and Map interfaces.
 * The class can wrap an instance of a source JavaBean and implement the Model methods.
 * In addition, this class can also be used as a Map by applying additional property values
 * to a HashMap implementation of the Map interface.
 */
public class ModelBeanImpl
    implements Map<String,Object>, ModelBean
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelBeanImpl.java#2 $$Change: 768621 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode();
  
  //-------------------------------------------------------------------------
  // Constructors
  //-------------------------------------------------------------------------
  
  /**
   * Create a {@link ModelBean ModelBean}. This will result in a ModelBean whose
   * Source is null.
   */
  public ModelBeanImpl() {
    // The source starts null, so the Map view holds only additional properties until a source is
    // set.
    super();
  }
  
  /**
   * Create a ModelBean upon a source 
   * 
   * @param pSource the source JavaBean to wrap
   */
  public ModelBeanImpl(Object pSource) {
    super();
    mSource = pSource;
  }
    
  //-------------------------------------------------------------------------
  // Property accessors
  //-------------------------------------------------------------------------

  /**
   * @return the source of this ModelBean
   */
  public Object getSource() {
    return mSource;
  }
  
  /**
   * @param value
   * Set the source provider object
   */
  public void setSource(Object value) {
    mSource = value;
  }
  
  /**
   * @return the additional properties of this ModelBean
   */
  public Map<String,Object> getAdditionalProperties() {
    return mAdditionalProperties;
  }
  
  /**
   * @param value
   * Set the additional Properties map
   */
  public void setAdditionalProperties(Map<String,Object> value) {
    mAdditionalProperties = value;
  }

  //-------------------------------------------------------------------------
  // Implementation methods
  //-------------------------------------------------------------------------
  
  /**
   * Implements a reference like mechanism to set an attribute value on
   * an entity.<br>For example, a setAttribute("Part.Component.Color", key, "red")
   * will set the attribute value "red" for the key on the leaf entity reached by
   * traversing the "Part.Component.Color" route.
   */
  public void setAttribute(String pAttributePath, Model.AttributeKey pKey, Object value) {
    // The path is resolved to a leaf Model and the attribute is set on that leaf, not on this
    // bean.
    List<Object> childKeys = ModelHelper.getChildKeys(pAttributePath);
    Model leafModel = ModelHelper.wrap(this, childKeys, false);
    leafModel.setAttribute(pKey, value);
  }

  
  /**
   * Implements a reference like mechanism to get attributes on an entity.
   */
  public Object getAttribute(String pAttributePath, AttributeKey pKey) {
    List<Object> childKeys = ModelHelper.getChildKeys(pAttributePath);
    // An unresolved path yields null rather than an exception.
    Model child = ModelHelper.getChild(this, childKeys);
    if (child == null) {
      return null;
    }
    return child.getAttribute(pKey);
  }


  /**
   * Implements a reference like mechanism to get values.
   */
  public Object getSubValue(String pAttributePath) {
    List<Object> childKeys = ModelHelper.getChildKeys(pAttributePath);
    return ModelHelper.getSubValue(this, childKeys);
  }

  /*
   * (non-Javadoc)
   * @see atg.service.actor.ModelBean#putSubValue(java.lang.String, java.lang.Object)
   */
  public void putSubValue(String pAttributePath, Object value) {
    List<Object> childKeys = ModelHelper.getChildKeys(pAttributePath);
    ModelHelper.putSubValue(this, childKeys, value);
  }
  
  /**
   * Set an attribute for this Model.
   * @param pKey The key for which I want to set the attribute.
   * @param value The value to use.
   */
  public void setAttribute(AttributeKey pKey, Object value) {
    // Attributes are kept apart from both the source and the additional properties, so they never
    // appear through the Map interface.
    mAttributes.put(pKey, value);
  }

  /**
   * Get an attribute that was set for this Model.
   * @param pKey The key.
   * @return The attribute value, or null.
   */
  public Object getAttribute(AttributeKey pKey) {
    
    return mAttributes.get(pKey);
  }
  
  //-------------------------------------------------------------------------
  // Map isomorphism methods
  //-------------------------------------------------------------------------
    

  /* (non-Javadoc)
   * @see java.util.Map#clear()
   */
  public void clear() {
    // Only additional properties are cleared. Source properties stay visible through get, keySet
    // and values.
    mAdditionalProperties.clear();
  }

  /* (non-Javadoc)
   * @see java.util.Map#containsKey(java.lang.Object)
   */
  public boolean containsKey(Object key) {
    // Defined through get, so a key mapped to null, or a non-String key, reports false.
    return get(key) != null;
  }

  /* (non-Javadoc)
   * @see java.util.Map#containsValue(java.lang.Object)
   */
  public boolean containsValue(Object value) {
    // Additional properties are checked first. Source values are then compared with equals, with
    // null matching null. Checked bean exceptions are rethrown unchecked because Map methods
    // cannot declare them.
    if (mAdditionalProperties.containsValue(value))
      return true;
    if (getSource() != null) {
      try {
        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(mSource);
        
        String[] propertyNames = beanInfo.getPropertyNames();
        if (propertyNames != null)
        {
          for (String propertyName : propertyNames) {
            try {
              Object v = DynamicBeans.getPropertyValue(mSource, propertyName);
              boolean match = value == null ? v == null : value.equals(v);
              if (match)
                return true;
            } catch (PropertyNotFoundException e) {
              throw new RuntimeException("Error getting property value for property " +
                  propertyName + " for class " + mSource.getClass());
            }
          }
        }
      } catch (IntrospectionException e) {
        throw new RuntimeException("Error getting beanInfo for class " +
            mSource.getClass());
      }
      return false;
    }    
    return false;
  }

  /* (non-Javadoc)
   * @see java.util.Map#entrySet()
   */
  public Set<Map.Entry<String,Object>> entrySet() {
    // addedKeys ensures each name yields one entry even when it exists both as an additional
    // property and on the source.
    Set<String>               addedKeys = new HashSet<String>(50);

    Set<Map.Entry<String,Object>> entrySet = new HashSet<Map.Entry<String, Object>>();
    
    entrySet.addAll(mAdditionalProperties.entrySet());
    addedKeys.addAll(mAdditionalProperties.keySet());
    if (getSource() != null) {
      try
      {
        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(mSource);
        
        String[] propertyNames = beanInfo.getPropertyNames();
        if (propertyNames != null)
        {
          for (String propertyName : propertyNames) {
            if (propertyName != null) {
              // Additional properties take precedence over source bean properties
              if (addedKeys.add(propertyName)) {
                try {
                  Object v = DynamicBeans.getPropertyValue(mSource, propertyName);
                  // Source entries are snapshots. setValue on them changes only the entry, never
                  // the source bean.
                  entrySet.add((Map.Entry<String,Object>)new ModelBeanImplEntry<String, Object>(propertyName, v));
                } catch (PropertyNotFoundException e) {
                  throw new RuntimeException("Error getting property value for property " +
                      propertyName + " for class " + mSource.getClass());
                }
              }
            } 
          } 
        }
      } catch (IntrospectionException e) {
        throw new RuntimeException("Error getting beanInfo for class " +
            mSource.getClass());
      }
    }
    
    return entrySet;
  }

  /* (non-Javadoc)
   * @see java.util.Map#get(java.lang.Object)
   */
  public Object get(Object pKey) {
    // Null and non-String keys always yield null.
    if(pKey == null) {
      return null;
    }
    Object returnvalue = null;
    if(pKey instanceof String) {
      returnvalue = mAdditionalProperties.get(pKey);

      // A null additional value falls through to the source, so storing null does not hide a
      // source property. A name the source lacks yields null.
      if (returnvalue == null && getSource() != null) {
        try {
          returnvalue = DynamicBeans.getPropertyValue(getSource(), (String) pKey);
        } catch (PropertyNotFoundException e) {
          // not a property of the source: treated as absent
        }
      } 
    }
    return returnvalue;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // The hash is taken from the additional properties only. Source properties do not contribute.
    return mAdditionalProperties.hashCode();
  }

  /* (non-Javadoc)
   * @see java.util.Map#isEmpty()
   */
  public boolean isEmpty() {
    return size() == 0;
  }

  /* (non-Javadoc)
   * @see java.util.Map#keySet()
   */
  public Set<String> keySet() {
    Set<String> keys = new HashSet<String>();
    keys.addAll(mAdditionalProperties.keySet());
    // Names found in both places collapse to one key because the result is a Set.
    if (mSource != null) {
      try 
      {
        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(mSource);
        
        String[] propertyNames = beanInfo.getPropertyNames();
        if (propertyNames != null) {
          for (String propertyName : propertyNames) {
            keys.add(propertyName);
          }
        }
      } catch (IntrospectionException e) {
        throw new RuntimeException("Error getting beanInfo for class " +
            mSource.getClass());
      }
    }
    return keys;
  }

  /* (non-Javadoc)
   * @see java.util.Map#put(java.lang.Object, java.lang.Object)
   */
  public Object put(String pKey, Object pValue) {
    // Writes go only to the additional properties, never to the source. A source property of the
    // same name is then shadowed in get and entrySet. The value passed in is returned.
    Object returnvalue = pValue;
    mAdditionalProperties.put(pKey, pValue);
    return returnvalue;
  }

  /* (non-Javadoc)
   * @see java.util.Map#putAll(java.util.Map)
   */
  public void putAll(Map<? extends String, ? extends Object> m) {
    // A null map is ignored rather than rejected.
    if (m == null)
      return;
    for (Entry<? extends String, ? extends Object> entry : m.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }

  /* (non-Javadoc)
   * @see java.util.Map#remove(java.lang.Object)
   */
  public Object remove(Object key) {
    // Only additional properties can be removed. Removing one that shadowed a source property
    // makes the source value visible again through get.
    return mAdditionalProperties.remove(key);
  }

  /* (non-Javadoc)
   * @see java.util.Map#size()
   */
  public int size() {
    int count = 0;
    
    count = mAdditionalProperties.size();
    if (getSource() != null) {
      try {
        // The count adds the source's property names that no additional property shadows.
        // isEmpty relies on this total, so any source with properties makes the bean non-empty.
        String[] propertyNames = DynamicBeans.getBeanInfo(getSource()).getPropertyNames();
        if (propertyNames != null) {
          for (String propertyName : propertyNames) {
            if (!mAdditionalProperties.containsKey(propertyName))
              count++;
          }
        }
      } catch (IntrospectionException e) {
        throw new RuntimeException("Error getting beanInfo for class " +
                                   getSource().getClass());
      }
    }
    return count;
  }

  /* (non-Javadoc)
   * @see java.util.Map#values()
   */
  public Collection<Object> values() {
    List<Object> values = new ArrayList<Object>();
    // Additional values come first, then one value per source property name, in the order the bean
    // info reports them.
    values.addAll(mAdditionalProperties.values());
    if (getSource() != null) {
      try {
        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(mSource);
        
        String[] propertyNames = beanInfo.getPropertyNames();
        if (propertyNames != null)
        {
          for (String propertyName : propertyNames) {
            try {
              Object value = DynamicBeans.getPropertyValue(mSource, propertyName);
              values.add(value);
            } catch (PropertyNotFoundException e) {
              throw new RuntimeException("Error getting property value for property " +
                  propertyName + " for class " + mSource.getClass());
            }
          }
        }
      } catch (IntrospectionException e) {
        throw new RuntimeException("Error getting beanInfo for class " +
            mSource.getClass());
      }
    }
    return values;
  }
  
  //-------------------------------------------------------------------------
  // Member variables
  //-------------------------------------------------------------------------
      
  private Object             mSource;
  private Map<String,Object> mAdditionalProperties = new HashMap<String, Object>(20);  
  private Map<AttributeKey, Object> mAttributes = new HashMap<AttributeKey, Object>();
  
  //-------------------------------------------------------------------------
  
  final class ModelBeanImplEntry<K,V> implements Map.Entry<K,V> {

    /**
     * A plain key/value pair used for source-derived entries in entrySet, detached from both the
     * bean and the additional-properties map.
     */
    public ModelBeanImplEntry(K key, V value)
    {
      this.key = key;
      this.value = value;
    }

    public K getKey()
    {
      return this.key;
    }

    public V getValue()
    {
      return this.value;
    }

    public V setValue(V value)
    {
      V old = this.value;
      this.value = value;
      return old;
    }

    private final K key;
    private V value;
  }

}
