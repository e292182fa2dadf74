package atg.service.filter.bean;

/**
 * This wrapper class indicates that a property value should have the filter associated with filterId applied to it. This is
 * used for situations where the filterId cannot be determined from the property value for nested objects. For example, consider
 * the following object model:
 * <pre>
 *   class Order {
 *     List&lt;Item&gt; getItems() {
 *     }
 *   }
 *   class Item {
 *   }
 * </pre>
 * Here, if the 'items' property needs to have a filterId of 'xyz', then a BeanFilter implementation will return the
 * 'items' property in a FilteredProperty wrapper with the filter id of 'xyz'.
 *
 */
public class FilteredProperty {
    
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/FilteredProperty.java#2 $$Change: 768621 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /**
     * Built by ClassBeanFilter for each configured property with a non-empty filter id. The value
     * is the raw property value, not yet filtered, and may be null. Both fields stay mutable
     * through the setters.
     */
    public FilteredProperty(String pFilterId, Object pPropertyValue) {
        this.mFilterId = pFilterId;
        this.mPropertyValue = pPropertyValue;
    }

    public String getFilterId() {
        return mFilterId;
    }

    public void setFilterId(String pFilterId) {
        this.mFilterId = pFilterId;
    }

    public Object getPropertyValue() {
        return mPropertyValue;
    }

    public void setPropertyValue(Object pPropertyValue) {
        this.mPropertyValue = pPropertyValue;
    }

    private String mFilterId;

    private Object mPropertyValue;
}
