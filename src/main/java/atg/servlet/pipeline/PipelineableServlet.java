package atg.servlet.pipeline;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

//-----------------------------------------------
//
// A pipelineable servlet
//
//-----------------------------------------------
public interface PipelineableServlet extends javax.servlet.Servlet {
  //-----------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/PipelineableServlet.java#2 $$Change: 768621 $";


  //-----------------------------------------------
  //
  // Methods
  //
  //-----------------------------------------------
  
  /**
   * Sets the next servlet to process the request
   */
  public void setNextServlet(Servlet pServlet);
  /*
   * Gets the next servlet to process the request
   */
  public Servlet getNextServlet();


  //-----------------------------------------------
  /**
   * Passes the specified request onto the next servlet in the pipeline.
   * This method <b>must</b> be called by every servlet.
   */
  public void passRequest(ServletRequest pRequest, ServletResponse pResponse)
    throws IOException, ServletException;

  //-----------------------------------------------
} // end of class
