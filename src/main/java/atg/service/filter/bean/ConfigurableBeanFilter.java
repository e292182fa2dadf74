/*
 * Holds the configuration model for bean filters and resolves which filter configuration applies
 * for a requested id. A FilterConfiguration gathers PropertyConfiguration entries keyed by
 * property name. findFilterConfiguration chooses one FilterConfiguration from a map, and
 * ClassBeanFilter calls it once per class in a hierarchy until it gets a non-null result. Each
 * PropertyConfiguration then controls whether its property is emitted, where its value is read
 * from, and whether that value is wrapped for further filtering.
 */
package atg.service.filter.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base class for configurable bean filters. This provides data structures for filter and
 * property configurations and the lookup of a filter configuration by filter id.
 */
public class ConfigurableBeanFilter {

    //-------------------------------------
    /**
     * Find the {@link FilterConfiguration} instance for the given filter id, deferring to the default filter configuration
     * if one is specified.
     */
    protected static FilterConfiguration findFilterConfiguration(Map<String, FilterConfiguration> pFilterConfigs, FilterConfiguration pDefaultFilter,
            String pFilterId) {
        // A null result means neither the id nor a default matched, and ClassBeanFilter then moves
        // on to the next class in the hierarchy.
        FilterConfiguration filterConfig = null;
        // A null id skips the map lookup and goes straight to the default. For example, a null id
        // with a default "full" returns "full".
        if (pFilterId != null) {
            filterConfig = pFilterConfigs.get(pFilterId);
        }

        // This also covers an id that has no entry. For example, "summary" missing from the map
        // returns pDefaultFilter, which may itself be null.
        if (filterConfig == null) {
            filterConfig = pDefaultFilter;
        }
        return filterConfig;
    }

    // -------------------------------------
    // inner classes
    // -------------------------------------

    static class FilterConfiguration implements Comparable<FilterConfiguration> {

        public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/ConfigurableBeanFilter.java#2 $$Change: 768621 $";

        /** Serialization classid for this class */
        public static final long serialVersionUID = CLASS_VERSION.hashCode();

        public String getId() {
            return mId;
        }

        public void setId(String pId) {
            mId = pId;
        }

        public String getIncludeFilter() {
            return mIncludeFilter;
        }

        public void setIncludeFilter(String pIncludeFilter) {
            this.mIncludeFilter = pIncludeFilter;
        }

        public boolean isDefaultInclude() {
            return mDefaultInclude;
        }

        public void setDefaultInclude(boolean pDefaultInclude) {
            mDefaultInclude = pDefaultInclude;
        }

        /**
         * When false, ClassBeanFilter emits only the configured properties. When true, it emits
         * every introspected bean property plus any configured extras.
         */
        private boolean mDefaultInclude = false;

        /**
         * The live map is returned, so ClassBeanFilter copies it before removing entries while it
         * iterates.
         */
        public Map<String, PropertyConfiguration> getProperties() {
            return mProperties;
        }

        private Map<String, PropertyConfiguration> mProperties = new HashMap<String, PropertyConfiguration>();

        public FilterConfiguration(String pId, String pIncludeFilter, boolean pDefaultInclude, List<PropertyConfiguration> pProperties) {
            mId = pId;
            mIncludeFilter = pIncludeFilter;
            mDefaultInclude = pDefaultInclude;
            // Entries are keyed by getName(), so a later entry with the same name replaces an
            // earlier one. A null list throws NullPointerException here.
            for (PropertyConfiguration p : pProperties) {
                mProperties.put(p.getName(), p);
            }
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("\n\tfilter[");
            // id
            b.append("id=");
            b.append(getId());
            b.append(",");
            // properties
            b.append("properties=");
            b.append(getProperties());
            b.append("]");
            return b.toString();
        }

        @Override
        public int compareTo(FilterConfiguration rhs) {
            // Orders configurations by id using String ordering.
            if (mId != null) {
                return mId.compareTo(rhs.getId());
            }
            // When this id is null and rhs is non-null, the result is 1, which places this
            // configuration after rhs.
            return (rhs == null) ? 0 : 1;
        }

        private String mId;

        private String mIncludeFilter;

    }

    // -------------------------------------

    static class PropertyConfiguration implements Comparable<PropertyConfiguration> {

        public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/ConfigurableBeanFilter.java#2 $$Change: 768621 $";

        /** Serialization classid for this class */
        public static final long serialVersionUID = CLASS_VERSION.hashCode();

        public String getName() {
            return mName;
        }

        public void setName(String pName) {
            mName = pName;
        }

        /**
         * When non-empty, ClassBeanFilter stores the value wrapped in a FilteredProperty with this
         * id instead of storing the raw value.
         */
        public String getFilterId() {
            return mFilterId;
        }

        public void setFilterId(String pFilterId) {
            mFilterId = pFilterId;
        }

        /**
         * This is the path read from the target object, while getName() stays the key in the
         * result. A null or empty target falls back to the name.
         */
        public String getTarget() {
            return mTarget;
        }

        public void setTarget(String pTarget) {
            mTarget = pTarget;
        }

        /**
         * When non-empty, ClassBeanFilter reads the value through this customizer together with
         * getAttributes(). Otherwise it uses a sub-property lookup on the target path.
         */
        public String getPropertyCustomizer() {
            return mPropertyCustomizer;
        }

        public void setPropertyCustomizer(String pPropertyCustomizer) {
            mPropertyCustomizer = pPropertyCustomizer;
        }

        /**
         * When true, ClassBeanFilter leaves the property out of the result entirely, even if the
         * bean exposes it.
         */
        public Boolean isHidden() {
            return mHidden;
        }

        public void setHidden(Boolean pHidden) {
            mHidden = pHidden;
        }

        /**
         * Used only when a property customizer path is set, where it is passed along to the
         * customizer.
         */
        public Map<String, String> getAttributes() {
            return mAttributes;
        }

        public void setAttributes(Map<String, String> pAttributes) {
            mAttributes = pAttributes;
        }

        public PropertyConfiguration(String pName, String pFilterId, String pTarget, String pPropertyCustomizer, Boolean pHidden,
                Map<String, String> pAttributes) {
            mName = pName;
            mFilterId = pFilterId;
            mTarget = pTarget;
            mPropertyCustomizer = pPropertyCustomizer;
            mHidden = pHidden;
            mAttributes = pAttributes;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("\n\t\tproperty[");
            // name
            b.append("name=");
            b.append(getName());
            b.append(",");
            // filter-id
            b.append("filter-id=");
            b.append(getFilterId());
            b.append(",");
            // target
            b.append("target=");
            b.append(getTarget());
            b.append(",");
            // property-customizer
            b.append("property-customizer=");
            b.append(getPropertyCustomizer());
            b.append(",");
            // hidden
            b.append("hidden=");
            b.append(isHidden());
            b.append(",");
            // attributes
            b.append("attributes=");
            b.append(getAttributes());
            b.append("]\n");
            return b.toString();
        }

        @Override
        public int compareTo(PropertyConfiguration rhs) {
            if (mName != null) {
                // Orders property configurations by name, following the same null handling as
                // FilterConfiguration.compareTo.
                return mName.compareTo(rhs.getName());
            }
            return (rhs == null) ? 0 : 1;
        }

        private String mName;

        private String mFilterId;

        private String mTarget;

        private String mPropertyCustomizer;

        private Boolean mHidden;

        private Map<String, String> mAttributes;
    }

}
