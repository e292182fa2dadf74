/*
 * Builds a SetWrapper whose converter turns each Map.Entry into a MapEntryWrapper carrying the key
 * and value converters, and reverses that conversion on the way in.
 */
package atg.core.util;

import java.util.Map;
import java.util.Set;

/**
 * The entry set of a MapWrapper: each Map.Entry of the wrapped set is shown as a MapEntryWrapper
 * with the map's key and value converters.
 */
public class MapEntrySetWrapper extends SetWrapper {

  public MapEntrySetWrapper(Set pWrapped, final WrapperUnwrapper pKeyWrapperUnwrapper,
                            final WrapperUnwrapper pValueWrapperUnwrapper) {
    super(pWrapped, new WrapperUnwrapper() {
      public Object wrap(Object pValue) {
        return pValue == null ? null
          : new MapEntryWrapper((Map.Entry) pValue, pKeyWrapperUnwrapper, pValueWrapperUnwrapper);
      }

      public Object unwrap(Object pValue) {
        // A MapEntryWrapper is replaced by what its getWrapped returns, so contains and remove
        // search the backing set for its own entry; any other object passes through unchanged.
        return (pValue instanceof MapEntryWrapper) ? ((MapEntryWrapper) pValue).getWrapped() : pValue;
      }
    });
  }
}
