package atg.nucleus;

import atg.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * This formatter creates HTML hyperlinks to direct the apidoc for the class/interface
 * represented by the property value.
 */

public class ClassPropertyValueFormatter implements PropertyValueFormatter 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ClassPropertyValueFormatter.java#2 $$Change: 768621 $";
  
  String FILE_ACCESS_PREFIX = "/atg/dynamo/docs/apidoc/";
  String FILE_ACCESS_SUFFIX = ".html";

  void appendAnchor (StringBuffer pBuffer, String pName, HttpServletRequest pRequest) {
    pBuffer.append ("<a href=\"");
    StringBuilder strbuf = new StringBuilder();
    
    // If we aren't opening the file with "/" at the front, that means that the
    // file is relative to this servlet, otherwise we don't need the servlet path (the absolute file)
    if (! FILE_ACCESS_PREFIX.startsWith("/")) {
      String servletPath = pRequest.getServletPath();
      if (servletPath != null) {
        strbuf.append(servletPath);
        strbuf.append('/');
      }
    }
    strbuf.append(FILE_ACCESS_PREFIX);
    // Dots become slashes, so "java.util.Map" links to
    // "/atg/dynamo/docs/apidoc/java/util/Map.html".
    strbuf.append(pName.replace ('.', '/'));
    strbuf.append(FILE_ACCESS_SUFFIX);
    // encodeURL may add session information to the link when the request needs it.
    pBuffer.append (ServletUtil.getDynamoRequest(pRequest).encodeURL(strbuf.toString()));
    pBuffer.append ("\">");
    pBuffer.append (pName);

    pBuffer.append ("</a>");
  }

  /**
   * Format the short form of the property value.
   * @param pValue the value to be formatted.
   *
   * @param pRequest - this servlet request.
   * @param pFormatter - the formatter to be used on sub-values -- array entries,
   * map values, etc..
   * @return a String format of the value.
   */

  public String formatPropertyValue(Object pValue, HttpServletRequest pRequest,
				    PropertyValueFormatter pFormatter)
  {
    String name;
    StringBuffer buf;
    // pValue must be a Class. Any other type throws ClassCastException, and null throws
    // NullPointerException. Primitives return their bare name with no link.
    Class cl = (Class) pValue;
    if (cl.isPrimitive())
      return cl.getName();
    
    if (cl.isArray()) {
      Class cType = cl.getComponentType ();
      // c counts array dimensions. For int[][] the component type is int[], the loop stops at int
      // with c = 2, and the result is "Array " plus a link to int followed by " []  [] ".
      int c = 1;

      while (cType != null && cType.isArray ())
      {
        c++;
        cType = cType.getComponentType ();
      }

      name = cType.getName();

      buf = new StringBuffer();
      buf.append ("Array ");
      appendAnchor (buf, name, pRequest);

      while (c > 0) {
	buf.append (" [] ");
	c--;
      }
      return buf.toString();
    }

    name = cl.getName();
    buf = new StringBuffer();
    buf.append ("Class ");
    appendAnchor (buf, name, pRequest);
    return buf.toString();
  } // formatPropertyValue


  /**
   * Format the long form of the property value.
   * @param pValue the value to be formatted.
   *
   * @param pRequest - this servlet request.
   * @param pFormatter - the formatter to be used on sub-values -- array entries,
   * map values, etc..
   * @return a String format of the value.
   */

  public String formatLongPropertyValue(Object pValue, HttpServletRequest pRequest,
				    PropertyValueFormatter pFormatter)
  {
    // The long form is identical to the short form.
    return formatPropertyValue(pValue, pRequest, pFormatter);
  } // formatLongPropertyValue
} // class ClassPropertyValueFormatter
