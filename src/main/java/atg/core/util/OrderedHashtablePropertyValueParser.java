package atg.core.util;

import atg.nucleus.PropertyValueParser;

/**
 * This PropertyValueParser parses OrderedHashtable string property values
 * into objects.
 **/
public class OrderedHashtablePropertyValueParser
  implements PropertyValueParser
{
  /** Class version */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtablePropertyValueParser.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  //  PropertyValueParser interface
  //---------------------------------------------------------------------------

  /**
   * Parses an OrderedHashtable string property value.
   */
  public Object parsePropertyValue(String pValue, Class pClass)
  {
    // pClass is not read; the result is always an OrderedHashtable of String keys and values.
    OrderedHashtable table=new OrderedHashtable();

    String pairs[]=StringUtils.splitStringAtCharacterWithQuoting(pValue,',');
    for (int i=0;i<pairs.length;++i) {
      String pair=pairs[i];
      // Split at the first '=', so a value may contain '='. Keys are trimmed and values kept as
      // written; a pair without '=' is dropped.
      int ix=pair.indexOf('=');
      if(ix>=0) {
        String key=pair.substring(0,ix).trim();
        String value=pair.substring(ix+1);
        table.put(key,value);
      }
    }

    return table;
  }

} // end of OrderedHashtablePropertyValueParser
