/*
 * Overwrites the request's translated path with a configured value and then hands the request on
 * through passRequest. The value lives in one field set through the pathTranslated property, and
 * service reads it again on each request, so a change applies to requests that arrive after it.
 */
package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

//-------------------------------------
//
// Set PathTranslated in the request
//
//-------------------------------------
public class PathTranslatedSetterPipelineServlet extends PipelineableServletImpl {
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/PathTranslatedSetterPipelineServlet.java#2 $$Change: 768621 $";
  

  //-------------------------------------
  //
  // Property:  pathTranslated
  //
  //-------------------------------------
  String mPathTranslated;
  public String getPathTranslated () { return mPathTranslated; }
  public void setPathTranslated (String pPathTranslated) {mPathTranslated = pPathTranslated;}

  //-------------------------------------
  //
  // service()
  //
  //-------------------------------------
  public void service (DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException 
  {
    // This runs before passRequest so that later servlets in the chain see the configured value;
    // if the property was never set, null is what gets passed here.
    pRequest.setPathTranslated(getPathTranslated());
    passRequest(pRequest, pResponse);
  }

  //-------------------------------------

} // end of class
