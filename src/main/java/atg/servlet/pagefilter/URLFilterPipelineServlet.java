package atg.servlet.pagefilter;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.PipelineableServletImpl;
import atg.servlet.sessiontracking.SessionData;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This class is used to encode urls on output when requested
 */

public class URLFilterPipelineServlet extends PipelineableServletImpl {
    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/URLFilterPipelineServlet.java#2 $$Change: 768621 $";

    //---------------------------------------
    /**
     * Creates a new URLFilterPipelineServlet
     */
    public URLFilterPipelineServlet () {
    } // Constructor
    
    //---------------------------------------
    /**
     * Filters the response if we have to do url encoding
     */
    @Override
    public void service(DynamoHttpServletRequest  pRequest, 
                        DynamoHttpServletResponse pResponse)
        throws IOException, ServletException {
        // If the session is using url rewriting then we have to install
        // a custom output stream
        SessionData session = (SessionData) pRequest.getSession (true);
        
        // getSession(true) creates a session if none exists. Only sessions that rewrite URLs get
        // the filtering stream, so other responses are written unchanged.
        if (session != null && session.isUsingUrlRewriting()) {
            // This must happen before passRequest so that every servlet further down the pipeline
            // writes through the filter.
            pResponse.setOutputStream (new URLFilterOutputStream (pRequest, pResponse));
        }

        // In the end make sure we pass on the request and response!
        passRequest(pRequest, pResponse);
    } // service
}
