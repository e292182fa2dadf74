package atg.service.filter.bean;

import atg.nucleus.annotation.Service;
import atg.repository.dp.DerivedMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A BeanFilter class to filter maps, replacing a DerivedMap with a HashMap.
 */
@Service(requiredProperties="beanFilterRegistry")
public class DerivedMapBeanFilter extends RegisterableBeanFilterImpl {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/DerivedMapBeanFilter.java#3 $$Change: 788278 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /** The error message key when this bean filter is applied to an incompatible target object */
    private static final String ERROR_EXPECTED_DERIVED_MAP = "atg.service.filter.bean.DerivedMapBeanFilter.errorExpectedDerivedMap";

    
    @Override
    public void register(BeanFilterRegistry pRegistry) throws BeanFilterException {
        // Registers under the DerivedMap class so the registry routes DerivedMap targets to this
        // filter.
        pRegistry.registerFilter(DerivedMap.class, this);
    }
    
    
    /**
     * Filter a DerivedMap into a HashMap.
     *
     *
     * @param pTargetObject
     *            The target object to filter.
     * @param pFilterId
     *            The filter id to apply to the target object.
     * @return The filter HashMap
     *
     * @throws BeanFilterException
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object doApplyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) throws BeanFilterException {

        // A null target passes through as null instead of being rejected.
        if (pTargetObject == null) {
            return null;
        }

        // Any other type is an error, and the message reports the actual class.
        if (!( pTargetObject instanceof DerivedMap)) {
            String msg = Messages.getString(ERROR_EXPECTED_DERIVED_MAP, new Object[] {pTargetObject.getClass()});
            throw new BeanFilterException(msg);
        }

        // Copies the entries into a new HashMap, which keeps no entry order. Keys and values are
        // shared, and later changes to the DerivedMap do not reach the result.
        return new HashMap<Object, Object>((DerivedMap) pTargetObject);
    }

}
