/*
 * Coherence filter that accepts only entry-deleted map events and rejects inserts and updates; it
 * holds no state.
 */
package atg.adapter.gsa.externalcache;

import com.tangosol.util.Filter;
import com.tangosol.util.MapEvent;

import java.io.Serializable;

public class CoherenceDeletedFilter 
  implements Filter, Serializable {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/CoherenceDeletedFilter.java#2 $$Change: 768621 $";

  // This filter picks up entries for deleted events only.
  public boolean evaluate (Object pEvent) {
    // Anything other than a MapEvent fails this cast with ClassCastException.
    MapEvent event = (MapEvent)pEvent;
    return (event.getId() == MapEvent.ENTRY_DELETED);
  }

}
