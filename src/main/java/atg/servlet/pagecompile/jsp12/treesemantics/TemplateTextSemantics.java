/*
 * Emits the output step for one template-text node during the service pass. When the render
 * context uses a file cache and the text's range is exact, it writes a generated call that copies
 * that range from the sub-file's cache variable to out. Otherwise it hands the literal text to
 * metaPrintString.
 */
package atg.servlet.pagecompile.jsp12.treesemantics;

import atg.jspparser.Location;
import atg.servlet.pagecompile.jsp12.Jsp12PageCompileException;
import atg.servlet.pagecompile.jsp12.pagetree.AbstractNode;
import atg.servlet.pagecompile.jsp12.pagetree.EnclosingNode;
import atg.servlet.pagecompile.jsp12.pagetree.TemplateTextNode;

/**
 * This class contains JSP-specific template text related renderer semantics for
 * the page compiler.
 */
class TemplateTextSemantics extends DefaultSemanticHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile" +
    "/jsp12/treesemantics/TemplateTextSemantics.java#2 $$Change: 768621 $";

  /**
   * Writes out the template text.
   */
  public void servicePassVisitBeforeBody (AbstractNode pNode,
                                          EnclosingNode pParentNode,
                                          Jsp12RenderContext pCtx)
     throws Jsp12PageCompileException
  {
    TemplateTextNode tnode = (TemplateTextNode) pNode;
    
    if (pCtx.getUseFileCache()) {
      Location start = tnode.getParsedTemplateText().getRange().getStart();
      Location end = tnode.getParsedTemplateText().getRange().getEnd();
      // Latin-1-equivalent encodings copy bytes. Any other encoding copies chars and casts out to
      // CharFileDataSink in the generated call.
      String writeFxnName = pCtx.isEncodingLatin1Equivalent() ?
        "writeBytes" : "writeChars";
      String writeOutCast = pCtx.isEncodingLatin1Equivalent() ?
                            "" : "(CharFileDataSink)";
      
      // An approximate start or end gives no exact offsets to copy, so the literal text is printed
      // instead.
      if (start.isApproximate() || end.isApproximate()) {
        pCtx.metaPrintString(tnode.getParsedTemplateText().getValue(), pNode);
      }
      else {
        // The end position is inclusive, so length is end minus start plus one: start 10 and end
        // 24 copy 15 units.
        pCtx.indentPrintln
          (pCtx.getFileCacheVarName(tnode.getSubFileIndex()) + "." +
             writeFxnName + "(" + start.getPos() + ", " + 
             (end.getPos() - start.getPos() + 1) + ", " + writeOutCast +
             "out);", pNode);
      }
    }
    else {
      pCtx.metaPrintString(tnode.getParsedTemplateText().getValue(), pNode);
    }
  }
}
