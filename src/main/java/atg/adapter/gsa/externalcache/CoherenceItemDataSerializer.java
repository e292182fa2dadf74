/*
 * Writes and reads item data as a POF object with three indexed fields: repository id at 0,
 * removed flag at 1, property map at 2.
 */
package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.GSAItemData;

import com.tangosol.io.pof.PofReader;
import com.tangosol.io.pof.PofSerializer;
import com.tangosol.io.pof.PofWriter;

import java.io.IOException;
import java.util.HashMap;

// POF serializer implemented for internal GSAItemData class

public class CoherenceItemDataSerializer 
  implements PofSerializer {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/CoherenceItemDataSerializer.java#2 $$Change: 768621 $";

  public Object deserialize(PofReader pIn) throws IOException {
    String repositoryId = pIn.readString(0);
    boolean removed = pIn.readBoolean(1);
    // Reading into a new HashMap keeps the raw cast valid; the indexes here must match those that
    // serialize writes.
    HashMap<String, Object> currentProperties = (HashMap)pIn.readMap(2, new HashMap());
    pIn.readRemainder();
    return new GSAItemData(repositoryId, removed, 
                           currentProperties);
  }

  public void serialize(PofWriter pOut, Object pObj) throws IOException {
    GSAItemData itemData = (GSAItemData)pObj;
    pOut.writeString(0, itemData.getRepositoryId());
    pOut.writeBoolean(1, itemData.isRemoved());
    pOut.writeMap(2, itemData.getCurrentProperties(), String.class);
    // A null remainder ends the object with no extra fields, which readRemainder consumes on the
    // read side.
    pOut.writeRemainder(null);
  }
  
}
