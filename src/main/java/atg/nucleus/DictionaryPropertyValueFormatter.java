/*
 * Renders a Dictionary property value as text for display in a request: either a short summary
 * giving only the entry count, or a long HTML table with one row per key. The long form does not
 * format keys and values itself. It passes each one back through the supplied formatter, so nested
 * values get whatever formatting that formatter applies.
 */
package atg.nucleus;

import java.util.Dictionary;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

//---------------------------------------------------------------------------
public class DictionaryPropertyValueFormatter implements PropertyValueFormatter 
{
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
     "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DictionaryPropertyValueFormatter.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  public String formatPropertyValue(Object pValue, HttpServletRequest pRequest, PropertyValueFormatter pFormatter) {
    // The cast throws ClassCastException if the value is not a Dictionary; a null value passes the
    // cast, but d.size() then throws NullPointerException.
    Dictionary d = (Dictionary) pValue;
    StringBuilder buf = new StringBuilder();
    buf.append("Dictionary (entryCount: ");
    buf.append(d.size());
    buf.append(")");
    return buf.toString();
  }
  
  //---------------------------------------------------------------------------
  
  public String formatLongPropertyValue (Object pValue,
                                         HttpServletRequest pRequest,
                                         PropertyValueFormatter pFormatter)
  {
    Dictionary d = (Dictionary)pValue;

    StringBuilder buf = new StringBuilder();
    buf.append("<table border><tr><th>key</th><th>value</th></tr>");
    
    int i = 0;

    Enumeration e = d.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      Object val = d.get(key);
      // Row classes alternate starting with even: the first entry is even, the second odd, the
      // third even again, because i is incremented after the test.
      buf.append("<tr class=\"" + (i++%2==0 ? "even" : "odd") + "\"><td>");
      buf.append(pFormatter.formatPropertyValue(key, pRequest, pFormatter));
      buf.append("</td><td>");
      buf.append(pFormatter.formatPropertyValue(val,pRequest,pFormatter));
      buf.append("</td></tr>");
    }   
    
    buf.append("</table>");
    return buf.toString ();
  }    

}
