/*
 * Converts change-tracking repository collection wrappers into plain java.util copies: a map
 * becomes a HashMap, a set a HashSet, a list an ArrayList. The filter registers itself in the
 * given registry under ChangeAwareValue. doApplyFilter returns null for null input, and throws
 * BeanFilterException for objects that are not ChangeAwareValue or are one of none of the three
 * kinds.
 */
package atg.service.filter.bean;

import atg.adapter.gsa.ChangeAwareList;
import atg.adapter.gsa.ChangeAwareMap;
import atg.adapter.gsa.ChangeAwareSet;
import atg.adapter.gsa.ChangeAwareValue;
import atg.nucleus.annotation.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Converts ChangeAware collections to java collection types.
 * 
 *
 */
@Service(requiredProperties="beanFilterRegistry")
public class ChangeAwareBeanFilter extends RegisterableBeanFilterImpl {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/ChangeAwareBeanFilter.java#2 $$Change: 768621 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  private static final String ERROR_EXPECTED_CHANGE_AWARE = 
    "atg.service.filter.bean.ChangeAwareBeanFilter.errorExpectedChangeAwareValue";
  
  private static final String ERROR_UNKNOWN_CHANGE_AWARE_TYPE = 
    "atg.service.actor.ChangeAwareBeanFilter.errorUnknownChangeAwareType";

  /* (non-Javadoc)
   * @see atg.service.filter.bean.RegisterableBeanFilter#register(atg.service.filter.bean.BeanFilterRegistry)
   */
  @Override
  public void register(BeanFilterRegistry pRegistry) throws BeanFilterException {
    // Registered under the ChangeAwareValue type rather than each concrete collection type, and
    // with no filter id.
    pRegistry.registerFilter(ChangeAwareValue.class, this);
  }
  
  /* (non-Javadoc)
   * @see atg.service.filter.bean.BeanFilterImpl#doApplyFilter(java.lang.Object, java.lang.String, java.util.Map)
   */
  @Override
  public Object doApplyFilter(Object pTargetObject, String pFilterId, 
      Map<atg.service.filter.bean.BeanFilterRegistry.FilterOptionKey, ?> pOptions)
  throws BeanFilterException 
  {
    if (pTargetObject == null) {
      return null;
    }
    
    // Rejects values of any other type; the message names the actual class.
    if (! (pTargetObject instanceof ChangeAwareValue)) {
      String msg = Messages.getString(ERROR_EXPECTED_CHANGE_AWARE, new Object[] {pTargetObject.getClass()});
      throw new BeanFilterException(msg);
    }
    
    // The map check runs first, so a value implementing more than one of these types is copied as
    // a map.
    if (pTargetObject instanceof ChangeAwareMap) {
      // The copy is shallow: it holds the same element references, but later changes to the copy
      // or the original do not affect the other.
      return new HashMap((ChangeAwareMap)pTargetObject);
    } else if (pTargetObject instanceof ChangeAwareSet) {
      return new HashSet((ChangeAwareSet)pTargetObject);
    } else if (pTargetObject instanceof ChangeAwareList) {
      return new ArrayList((ChangeAwareList)pTargetObject);
    } else {
      // Reached by any ChangeAwareValue that is neither a map, a set nor a list.
      String msg = Messages.getString(ERROR_UNKNOWN_CHANGE_AWARE_TYPE, new Object[] {pTargetObject.getClass()});
      throw new BeanFilterException(msg);
    }
  }
  
}
