/*
 * A HashMap that turns String keys with a "^" marker into ResolveableValue entries instead of
 * plain values. Once such an entry exists, a later put to the same key updates that entry's
 * component name and does not replace it. fromString builds a map from a comma-separated list, and
 * putRaw stores pairs without the "^" handling.
 */
package atg.nucleus;

import atg.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ResolvingMap
    extends HashMap
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ResolvingMap.java#2 $$Change: 768621 $";

  public ResolvingMap()
   {
    super();
  }
  
  public ResolvingMap( int pInitialCapacity, float pLoadFactory ) {
    super( pInitialCapacity, pLoadFactory );
  }

  public ResolvingMap( int pInitialCapacity ) {
    super( pInitialCapacity );
  }

  public ResolvingMap( Map pMap ) {
    super( pMap );
  }

  /**
   * Returns the value for pKey only when it is a ResolveableValue. A missing key and a plain value
   * both give null.
   */
  public ResolveableValue getResolveableValue(Object pKey)
  {
    Object value = get(pKey);
    ResolveableValue rv = null;
    
    if (value instanceof ResolveableValue)
      rv = (ResolveableValue) value;
      
    return rv;
  }   

  public boolean isResolveableValue(Object pKey)
  {
    ResolveableValue rv = getResolveableValue(pKey);
    return rv != null;
  } 
  
	/**
	 * Only String keys get special handling. A key with "^" after its first character stores a new
	 * ResolveableValue under the text before the last "^", and pValue is dropped. For example,
	 * put("a^=", x) maps "a" to a ResolveableValue built from "a" and true. A following put("a",
	 * "/x/y") then finds that entry and sets its component name to "/x/y".
	 */
	public Object put(Object pKey, Object pValue)
	{
    Object res = null;
    
    if (pKey instanceof String)
    {
      String key = (String)pKey;
      // The lookup uses the full key, so a marker key such as "a^=" never matches the entry stored
      // under "a".
      ResolveableValue rv = getResolveableValue(key);
      if (rv == null)
      {
        int ilink = key.lastIndexOf("^");
        // The test is > 0, not >= 0, so a key that starts with "^", such as "^=", is stored as an
        // ordinary key.
        if (ilink > 0)
        {
          String baseKey = key.substring(0, ilink);
          res = super.put(baseKey, new ResolveableValue(baseKey, key.endsWith("^=")));
        }
        else
        {
          res = super.put(key, pValue);
        }
      }
      else
      {
        // In this branch the returned "previous value" is the old component name, not the map
        // entry. pValue is cast to String, so a non-String value throws ClassCastException.
        res = rv.getComponentName();
        rv.setComponentName((String) pValue);
      }
    }
    else
    {
      res = super.put(pKey, pValue);
    }
    
		return res;
	}

	/**
	 * Stores the pair as given, so a key with "^" stays literal and an existing ResolveableValue
	 * is overwritten.
	 */
	public Object putRaw(Object pKey, Object pValue) {
        return super.put(pKey, pValue);
	}
	
	/**
	 * Each pair is sorted by its operator: "^=" is tested first, then "^+=", then "=". Keys are
	 * trimmed but values are not, so "b= 1" stores " 1". Pairs without "=" are dropped, and putRaw
	 * keeps put's "^" parsing from running a second time.
	 */
	public static ResolvingMap fromString(String pKeyValuePairs)
	{
    ResolvingMap resmap = new ResolvingMap();
		String pairs[] = StringUtils.splitStringAtCharacterWithQuoting(pKeyValuePairs, ',');
		for (int i = 0; i < pairs.length; i++)
		{
			String pair = pairs[i];
			int ix = pair.indexOf('=');
			int rix = pair.indexOf("^=");
			int rpix = pair.indexOf("^+=");
			// "^=" must be tested before plain "=", because indexOf('=') would also match inside
			// "^=". A pair such as "a^+=v" does not contain "^=", so it reaches the next branch.
			if (rix >= 0)
			{
        String key = pair.substring(0,rix).trim();
        String value = pair.substring(rix + 2);
				resmap.putRaw(key, new ResolveableValue(value));
			}
			else if (rpix >= 0)
			{
        String key = pair.substring(0,rpix).trim();
        String value = pair.substring(rpix + 3);
				resmap.putRaw(key, new ResolveableValue(value, true));
			}
			else if (ix >= 0)
			{
        String key = pair.substring(0, ix).trim();
        String value = pair.substring(ix + 1);
				resmap.putRaw(key, value);
			}
		}
		return resmap;
	}
}
