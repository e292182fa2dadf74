package atg.service.filter.bean;

import atg.nucleus.annotation.Service;
import atg.repository.dp.DerivedSet;

import java.util.HashSet;
import java.util.Map;

/**
 * A BeanFilter class to filter sets, replacing a DerivedSet with a HashSet.
 */
@Service(requiredProperties="beanFilterRegistry")
public class DerivedSetBeanFilter extends RegisterableBeanFilterImpl {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/DerivedSetBeanFilter.java#3 $$Change: 788278 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /** The error message key when this bean filter is applied to an incompatible target object */
    private static final String ERROR_EXPECTED_DERIVED_MAP = "atg.service.filter.bean.DerivedSetBeanFilter.errorExpectedDerivedSet";


    @Override
    public void register( BeanFilterRegistry pRegistry) throws BeanFilterException {
        // Registers under the DerivedSet class so the registry routes DerivedSet targets to this
        // filter.
        pRegistry.registerFilter(DerivedSet.class, this);
    }

    /**
     * Filter a DerivedSet into a HashSet.
     *
     *
     * @param pTargetObject
     *            The target object to filter.
     * @param pFilterId
     *            The filter id to apply to the target object.
     * @return The filter HashSet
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
        if (!( pTargetObject instanceof DerivedSet)) {
            String msg = Messages.getString(ERROR_EXPECTED_DERIVED_MAP, new Object[] {pTargetObject.getClass()});
            throw new BeanFilterException(msg);
        }

        // Copies the elements into a new HashSet, which keeps no element order. The elements are
        // shared, and later changes to the DerivedSet do not reach the result.
        return new HashSet<Object>((DerivedSet)pTargetObject);
    }

}
