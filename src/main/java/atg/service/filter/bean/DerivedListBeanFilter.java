package atg.service.filter.bean;

import atg.nucleus.annotation.Service;
import atg.repository.dp.DerivedList;

import java.util.ArrayList;
import java.util.Map;

/**
 * A BeanFilter class to filter lists, replacing a DerivedList with an ArrayList.
 */
@Service(requiredProperties="beanFilterRegistry")
public class DerivedListBeanFilter extends RegisterableBeanFilterImpl {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/DerivedListBeanFilter.java#3 $$Change: 788278 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /** The error message key when this bean filter is applied to an incompatible target object */
    private static final String ERROR_EXPECTED_DERIVED_MAP = "atg.service.filter.bean.DerivedListBeanFilter.errorExpectedDerivedList";


    @Override
    public void register( BeanFilterRegistry pRegistry) throws BeanFilterException {
        // Registers under the DerivedList class so the registry routes DerivedList targets to this
        // filter.
        pRegistry.registerFilter(DerivedList.class, this);
    }

    /**
     * Filter a DerivedList into an ArrayList.
     *
     *
     * @param pTargetObject
     *            The target object to filter.
     * @param pFilterId
     *            The filter id to apply to the target object.
     * @return The filter ArrayList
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
        if (!( pTargetObject instanceof DerivedList)) {
            String msg = Messages.getString(ERROR_EXPECTED_DERIVED_MAP, new Object[] {pTargetObject.getClass()});
            throw new BeanFilterException(msg);
        }

        // Copies the elements into a new ArrayList in iteration order. The elements are shared,
        // not copied, and later changes to the DerivedList do not reach the result.
        return new ArrayList<Object>((DerivedList)pTargetObject);
    }

}
