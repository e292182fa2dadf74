package atg.service.filter.bean;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies class-specific filter configurations to beans, using the first class in the class hierarchy of the
 * target object that has a matching filter configuration.
 */
public class ClassBeanFilter extends ConfigurableBeanFilter {

    //-------------------------------------
    /**
     * Filter the given bean according to the class configuration for the object.
     */
    static Object filterBean(Object pTargetObject, String pFilterId, Map<String, BeanConfiguration> pBeanConfigs, List<Class> pClassHierarchy,
            ApplicationLogging pLog) throws BeanFilterException {
        // Holds the filtered view, keyed by output property name. A HashMap keeps no order, so
        // callers must not rely on property order.
        Map<String, Object> rtn = new HashMap<String, Object>(20);

        // The first class in pClassHierarchy, in list order, whose bean configuration yields a
        // filter for pFilterId (or a default filter) wins, and later classes are never consulted.
        // With the list from ClassHierarchyCacheAdapter, the class itself is checked first and its
        // superclass comes before its own interfaces.
        FilterConfiguration matchFilterConfig = null;
        String className = null;
        for (Class c : pClassHierarchy) {
            className = c.getName();
            BeanConfiguration beanConfig = pBeanConfigs.get(className);
            if (beanConfig == null) {
                continue;
            }

            // A class that has a bean configuration but neither the requested filter nor a default
            // is skipped, so lookup falls through to the next class in the hierarchy.
            FilterConfiguration filterConfig = findFilterConfiguration(beanConfig.getFilters(), beanConfig.getDefaultFilter(), pFilterId);
            if (filterConfig == null) {
                continue;
            }

            matchFilterConfig = filterConfig;
            if (pLog.isLoggingDebug()) {
                pLog.logDebug("Applying filter " + filterConfig.getId() + " from bean filter " + beanConfig.getName() + " for object of class " + className);
            }
            break;
        }

        // The result type depends on the outcome: a Map of properties when a filter matched,
        // otherwise the target object itself, unchanged.
        if (matchFilterConfig != null) {
            // We found a matching filter!
            if (matchFilterConfig.isDefaultInclude()) {
                try {
                    // In default-include mode every introspected property is emitted with its
                    // plain value, unless a property configuration of the same name overrides or
                    // hides it.
                    DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(pTargetObject);
                    String[] propertyNames = beanInfo.getPropertyNames();
                    // This map will be updated as we iterate by removing each property configuration encountered while iterating over the properties.
                    Map<String, PropertyConfiguration> propertyConfigs = new HashMap<String, PropertyConfiguration>(matchFilterConfig.getProperties());

                    // Entries are removed from the copy, not from
                    // matchFilterConfig.getProperties(). That is the live map shared by every call
                    // using this filter configuration, and removing from it would strip the
                    // configuration for later calls.
                    for (String propertyName : propertyNames) {

                        // Removing the entry here also keeps the second pass from handling the
                        // property again. A hidden bean property is therefore omitted entirely
                        // rather than re-added.
                        PropertyConfiguration propConfig = propertyConfigs.remove(propertyName);

                        if (propConfig == null) {
                            // No property configuration matching the property name. Get the property value for the target object and add it to the result map.
                            Object propValue = BeanFilterImpl.getPropertyValue(pTargetObject, propertyName, pLog);
                            // There was no override configuration for this property. It should have the standard representation in the filtered object.
                            rtn.put(propertyName, propValue);
                        } else {
                            // Do not add the property if it is hidden.
                            if (!propConfig.isHidden()) {
                                // The output key is the configured name, while the value is read
                                // through the target name, which falls back to the name when
                                // empty. For example, name=total with target=amount reads amount
                                // and stores it under total.
                                String propName = propConfig.getName();
                                String targetName = propConfig.getTarget();
                                if (StringUtils.isEmpty(targetName)) {
                                    targetName = propConfig.getName();
                                }
                                String propCustomizerPath = propConfig.getPropertyCustomizer();

                                Object propValue;
                                // A property customizer path takes precedence over plain
                                // sub-property lookup. The attributes reach only the customizer.
                                if (!StringUtils.isEmpty(propCustomizerPath)) {
                                    propValue = BeanFilterImpl.getPropertyCustomizerPropertyValue(pTargetObject, targetName,
                                            propCustomizerPath, propConfig.getAttributes(), pLog);
                                } else {
                                    propValue = BeanFilterImpl.getSubPropertyValue(pTargetObject, targetName, pLog);
                                }

                                String filterId = propConfig.getFilterId();
                                if (!StringUtils.isEmpty(filterId)) {
                                    // The property value has to be filtered. Create a FilteredProperty object for further processing.
                                    FilteredProperty filteredProp = new FilteredProperty(filterId, propValue);
                                    rtn.put(propName, filteredProp);
                                } else {
                                    // There was override configuration for this property. However, it does not have a filter. Add the property
                                    // value without any additional attribute information.
                                    rtn.put(propName, propValue);
                                }
                            }
                        }
                    }

                    // Now iterate over property configs for properties that don't exist on the
                    // actual object's bean info.
                    if (!propertyConfigs.isEmpty()) {
                        // We need to grab the properties explicitly.
                        for (PropertyConfiguration propConfig : propertyConfigs.values()) {
                            // Do not add the property if it is hidden.
                            if (!propConfig.isHidden()) {
                                // Same handling as the first pass: the target falls back to the
                                // name, a customizer wins over sub-property lookup, and a filter
                                // id wraps the value in FilteredProperty.
                                String propName = propConfig.getName();
                                String targetName = propConfig.getTarget();
                                if (StringUtils.isEmpty(targetName)) {
                                    targetName = propConfig.getName();
                                }
                                String propCustomizerPath = propConfig.getPropertyCustomizer();

                                Object propValue;
                                if (!StringUtils.isEmpty(propCustomizerPath)) {
                                    propValue = BeanFilterImpl.getPropertyCustomizerPropertyValue(pTargetObject, targetName,
                                            propCustomizerPath, propConfig.getAttributes(), pLog);
                                } else {
                                    propValue = BeanFilterImpl.getSubPropertyValue(pTargetObject, targetName, pLog);
                                }

                                String filterId = propConfig.getFilterId();
                                if (!StringUtils.isEmpty(filterId)) {
                                    // The property value has to be filtered. Create a FilteredProperty object for further processing.
                                    FilteredProperty filteredProp = new FilteredProperty(filterId, propValue);
                                    rtn.put(propName, filteredProp);
                                } else {
                                    // There was override configuration for this property. However, it does not have a filter. Add the property
                                    // value without any additional attribute information.
                                    rtn.put(propName, propValue);
                                }
                            }
                        }

                    }

                } catch (IntrospectionException e) {
                    // An introspection failure aborts the whole filter, and no partial map is
                    // returned.
                    throw new BeanFilterException(e);
                }
            } else {
                // Only copy the elements in the map. Do not attempt to use introspection on this particular
                // class to determine its properties.
                Map<String, PropertyConfiguration> propConfigs = matchFilterConfig.getProperties();
                // Without default include, only configured properties are read. A filter with no
                // property configurations yields an empty map, not the target object.
                for (PropertyConfiguration propConfig : propConfigs.values()) {
                    // Do not add the property if it is hidden.
                    if (!propConfig.isHidden()) {
                        String propName = propConfig.getName();
                        String targetName = propConfig.getTarget();
                        if (StringUtils.isEmpty(targetName)) {
                            targetName = propName;
                        }
                        String propCustomizerPath = propConfig.getPropertyCustomizer();

                        Object propValue;
                        if (!StringUtils.isEmpty(propCustomizerPath)) {
                            propValue = BeanFilterImpl.getPropertyCustomizerPropertyValue(pTargetObject, targetName, propCustomizerPath,
                                    propConfig.getAttributes(), pLog);
                        } else {
                            propValue = BeanFilterImpl.getSubPropertyValue(pTargetObject, targetName, pLog);
                        }

                        String filterId = propConfig.getFilterId();
                        if (!StringUtils.isEmpty(filterId)) {
                            // The property value has to be filtered. Create a FilteredProperty object for further processing.
                            FilteredProperty filteredProp = new FilteredProperty(filterId, propValue);
                            rtn.put(propName, filteredProp);
                        } else {
                            // There was override configuration for this property. However, it does not have a filter. Add the property
                            // value without any additional attribute information.
                            rtn.put(propName, propValue);
                        }
                    }
                }

            }
            return rtn;
        }

        // No matching filter found.
        if (pLog.isLoggingDebug()) {
            pLog.logDebug("No filter found for object of class '" + pTargetObject.getClass().getName() + "'.");
        }
        // No class in the hierarchy matched, so the target is handed back as is; the debug log
        // above is the only trace of the miss.
        return pTargetObject;
    }

    // -------------------------------------
    // inner classes
    // -------------------------------------

    static class BeanConfiguration {
        
        public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/ClassBeanFilter.java#3 $$Change: 788278 $";

        /** Serialization classid for this class */
        public static final long serialVersionUID = CLASS_VERSION.hashCode();

        String getName() {
            return mName;
        }

        FilterConfiguration getDefaultFilter() {
            return mDefaultFilter;
        }

        void setDefaultFilter(FilterConfiguration pDefaultFilter) {
            mDefaultFilter = pDefaultFilter;
        }

        Map<String, FilterConfiguration> getFilters() {
            return mFilters;
        }

        BeanConfiguration(String pName, FilterConfiguration pDefaultFilter, Map<String, FilterConfiguration> pFilters) {
            mName = pName;
            // A null filter map becomes an empty one, so findFilterConfiguration can look up any
            // id and fall back to the default filter.
            mFilters = (pFilters != null) ? pFilters : new HashMap<String, FilterConfiguration>(4);
            mDefaultFilter = pDefaultFilter;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("\nbean[");
            // name
            b.append("name=");
            b.append(getName());
            b.append(",");
            // default-filter
            b.append("default-filter=");
            b.append(getDefaultFilter());
            b.append(",");
            // filters
            b.append("filters=");
            b.append(getFilters());
            b.append("]");
            return b.toString();
        }

        private String mName;

        private FilterConfiguration mDefaultFilter;

        private Map<String, FilterConfiguration> mFilters;

    }

}
