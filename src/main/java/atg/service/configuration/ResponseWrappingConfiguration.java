/*
 * Hands a pipeline request to the container's filter chain with a response wrapper whose byte
 * stream and character writer both feed the pipeline response's output stream. The wrapper creates
 * its writer lazily, and the writer must be flushed after the chain returns, which the invoking
 * method does. flushBuffer flushes the writer before the pipeline response, and content lengths
 * are dropped.
 */
package atg.service.configuration;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * How the pipeline's tail (TailPipelineServlet) hands a request back to the
 * container's filter chain: with the container's own request, and the
 * container's response wrapped so that what the container's servlets write
 * (files, JSP pages) goes through the pipeline's response. A pipeline
 * servlet may have replaced that response's output (the URL filter does for
 * a session tracked by URL, to rewrite the links of a page); if none has,
 * the output goes unchanged to the container's.
 */
public class ResponseWrappingConfiguration
{
  //-------------------------------------
  /**
   * Invokes pChain with pRequest's container request and pResponse's
   * container response, its output going through pResponse.
   */
  public void invokeFilterChainWithPossibleWrapping(FilterChain pChain,
                                                    DynamoHttpServletRequest pRequest,
                                                    DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    PipelineOutputResponse response = new PipelineOutputResponse(pResponse);
    pChain.doFilter(pRequest.getRequest(), response);
    // The wrapping PrintWriter buffers characters, so without this flush, text the container wrote
    // could stay out of the pipeline output.
    response.flushWriter();
  }

  //-------------------------------------
  /** The container's response, with its output through the pipeline's response */
  static class PipelineOutputResponse extends HttpServletResponseWrapper
  {
    DynamoHttpServletResponse mPipelineResponse;
    PrintWriter mWriter;

    PipelineOutputResponse(DynamoHttpServletResponse pResponse)
    {
      // Everything other than the output (headers, status, encoding) still goes to the container's
      // response.
      super(pResponse.getResponse());
      mPipelineResponse = pResponse;
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException
    {
      return mPipelineResponse.getOutputStream();
    }

    /** Characters in the response's encoding, through the same output stream */
    @Override
    public PrintWriter getWriter() throws IOException
    {
      if (mWriter == null)
        mWriter = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
      return mWriter;
    }

    /** The pipeline's output may change the length (rewritten links): none is sent */
    @Override
    public void setContentLength(int pLength) {}

    /** As setContentLength (Servlet 3.1 containers) */
    public void setContentLengthLong(long pLength) {}

    @Override
    public void flushBuffer() throws IOException
    {
      // The writer is flushed first, so its buffered characters reach the stream before the
      // pipeline response flushes it.
      flushWriter();
      mPipelineResponse.flushBuffer();
    }

    void flushWriter()
    {
      if (mWriter != null)
        mWriter.flush();
    }
  }
}
