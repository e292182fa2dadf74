package atg.adapter.gsa.externalcache;

import com.tangosol.io.pof.PofReader;
import com.tangosol.io.pof.PofSerializer;
import com.tangosol.io.pof.PofWriter;

import java.io.IOException;

// POF serializer implemented for internal CoherenceDeletedFilter
// Does not actually do anything-- serialized version of CoherenceDeletedFilter is empty.
public class CoherenceDeletedFilterSerializer
  implements PofSerializer {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/CoherenceDeletedFilterSerializer.java#2 $$Change: 768621 $";

  /**
   * Nothing is stored, so the filter is rebuilt from its type alone.
   */
  public Object deserialize(PofReader pIn) throws IOException {
    pIn.readRemainder();
    return new CoherenceDeletedFilter();
  }

  /**
   * No fields are written because the filter has no state.
   */
  public void serialize(PofWriter pOut, Object pObj) throws IOException {
    pOut.writeRemainder(null);
  }
  
}
