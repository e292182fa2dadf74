package atg.servlet.pagecompile.jsp12.treesemantics;

import atg.jspparser.ParsedAttribute;
import atg.jspparser.XmlParsedTag;
import atg.servlet.pagecompile.jsp12.Jsp12PageCompileException;
import atg.servlet.pagecompile.jsp12.pagetree.AbstractNode;
import atg.servlet.pagecompile.jsp12.pagetree.EnclosingNode;
import atg.servlet.pagecompile.jsp12.pagetree.XmlFragmentsNode;

/**
 * This class contains JSP-specific renderer semantics for "XmlFragmentsNode"
 * (which usually hold XML jsp:* additions but sometimes may be standalone
 * "unknown xml tags" as well).
 */
class XmlFragmentsSemantics extends DefaultSemanticHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
    "/jsp12/treesemantics/XmlFragmentsSemantics.java#2 $$Change: 768621 $";

  /**
   * Generates the JSP code for a single XML fragment (directly mirroring
   * the given fragment as-is).
   */
  public void servicePassVisitBeforeBody (AbstractNode pNode,
                                          EnclosingNode pParentNode,
                                          Jsp12RenderContext pRenderContext)
    throws Jsp12PageCompileException
  {
    XmlParsedTag parsedTag = ((XmlFragmentsNode) pNode).getXmlParsedTag();
    StringBuffer resultBuf = new StringBuffer();

    // tag type 1 is an opening tag
    if (parsedTag.getTagType() == 1) {
      resultBuf.append("<");
    }
    else {
      // Every tag type other than 1 is written as a closing tag. The result always ends in a plain
      // ">", never a self-closing "/>".
      resultBuf.append("</");
    }

    resultBuf.append(parsedTag.getName());

    // Attributes are written in parse order, each as a space followed by name="value". A closing
    // tag also gets any attributes it was parsed with.
    for (int i = 0; i < parsedTag.getAttributeCount(); i++) {
      ParsedAttribute att = parsedTag.getAttribute(i);
      resultBuf.append(" " + att.getName() + "=\"");
      String valUnescaped = att.getValue();

      // The value is wrapped in double quotes, so only '"' is escaped. Other characters pass
      // through unchanged. For example, a"b is written as a&quot;b.
      for (int j = 0; j < valUnescaped.length(); j++) {
        if (valUnescaped.charAt(j) == '"') {
          resultBuf.append("&quot;");
        }
        else {
          resultBuf.append(valUnescaped.charAt(j));
        }
      }

      resultBuf.append("\"");
    }

    resultBuf.append(">");
    // The rebuilt tag is emitted as literal page output, not as generated Java code.
    pRenderContext.metaPrintString(resultBuf.toString(), pNode);
  }
}
