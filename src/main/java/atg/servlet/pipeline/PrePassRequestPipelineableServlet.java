package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

//-----------------------------------------------
//
// A pipelineable servlet which provides a way for it to mutate the request
// before it is passed further.
//
//-----------------------------------------------
public interface PrePassRequestPipelineableServlet extends PipelineableServlet {
  //-----------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/PrePassRequestPipelineableServlet.java#2 $$Change: 768621 $";


  //-----------------------------------------------
  //
  // Methods
  //
  //-----------------------------------------------
  
  //-----------------------------------------------
  /**
   * Performs any mutation on the request to prepare it
   * for passing to the next in the pipeline.
   */
  public void prePassRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, String pURI)
    throws IOException, ServletException;

  //-----------------------------------------------
} // end of class
