package atg.core.util;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

/**
 * A property editor for OrderedHashtables.
 **/
public class OrderedHashtableEditor
  extends PropertyEditorSupport
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtableEditor.java#2 $$Change: 768621 $";


  /**
   * Returns the property as a comma-separated list of key=value pairs.
   * Note that commas in the values are doubled.
   **/
  public String
  getAsText()
  {
    OrderedHashtable table=(OrderedHashtable)getValue();
    StringBuffer sb=new StringBuffer();
    Enumeration e=table.keys();

    while(e.hasMoreElements()) {
      Object key=e.nextElement();
      // Commas in values are doubled so that setAsText reads them back as one comma; keys are
      // written as they are. Pairs follow the table's enumeration direction.
      String value=StringUtils.replace(table.get(key).toString(),",",",,");
      sb.append(key.toString()).append('=').append(value);
      if(e.hasMoreElements()) {
        sb.append(',');
      }
    }

    return sb.toString();
  }


  /**
   * Sets the property as a comma-separated list of key=value pairs.  Adjacent
   * commas are taken to be a single comma.
   **/
  public void
  setAsText(String pValue)
    throws IllegalArgumentException
  {
    OrderedHashtable table=new OrderedHashtable();
    String pairs[]=StringUtils.splitStringAtCharacterWithQuoting(pValue,',');
    for (int i=0;i<pairs.length;++i) {
      String pair=pairs[i];
      // Split at the first '=', so a value may contain '='. Keys are trimmed and values kept as
      // written; a pair without '=' is dropped. A repeated key keeps its first position and takes
      // the last value.
      int ix=pair.indexOf('=');
      if(ix>=0) {
        String key=pair.substring(0,ix).trim();
        String value=pair.substring(ix+1);
        table.put(key,value);
      }
    }

    setValue(table);
  }

} // end of OrderedHashtableEditor class
