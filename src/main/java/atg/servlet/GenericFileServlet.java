/*
 * Maps each request to a resource of the servlet context and streams it back. getFilePath builds
 * the path, getFileURL resolves it and rejects directories, and both getLastModified and doGet
 * rely on that same lookup. In doGet, HTML files on disk served within a Dynamo request are handed
 * to PageFilterUtil, and everything else is copied byte for byte with its type and length set.
 */
package atg.servlet;

import atg.servlet.pagefilter.PageFilterUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the files of the web application: the file at the request's path
 * (servlet path plus path info, or those of the include), with its MIME
 * type, length and modification time. A path ending in / is its directory's
 * index.html; other directories and missing files are
 * answered 404. Conditional GETs are answered by HttpServlet through
 * getLastModified. HTML files of the file system are written through
 * PageFilterUtil, which rewrites their links where the request needs it.
 */
public class GenericFileServlet extends HttpServlet
{
  /** The path of the requested file within the web application (a directory's index.html) */
  protected String getFilePath(HttpServletRequest pRequest)
  {
    boolean include = ServletUtil.inInclude(pRequest);
    String servletPath = ServletUtil.getCurrentServletPath(pRequest, include);
    String pathInfo = ServletUtil.getCurrentPathInfo(pRequest, include);
    String path = (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
    // An empty path becomes /, so neither path part set gives /index.html; servlet path /docs with
    // path info /guide/ gives /docs/guide/index.html.
    path = path.length() == 0 ? "/" : path;
    return path.endsWith("/") ? path + "index.html" : path;
  }

  /** The file's URL, or null if there is no such file (or it is a directory) */
  protected URL getFileURL(HttpServletRequest pRequest) throws IOException
  {
    String path = getFilePath(pRequest);
    URL url = getServletContext().getResource(path);
    if (url == null)
      return null;
    // The directory test applies only to file: URLs; resources reached through other protocols are
    // returned as found.
    if ("file".equals(url.getProtocol()) && new File(url.getPath()).isDirectory())
      return null;
    return url;
  }

  protected long getLastModified(HttpServletRequest pRequest)
  {
    try {
      URL url = getFileURL(pRequest);
      if (url == null)
        return -1;
      long modified = url.openConnection().getLastModified();
      // A zero or negative time, or any failure, is reported as -1, which tells HttpServlet that
      // no time is known so it skips the If-Modified-Since check.
      return modified <= 0 ? -1 : modified;
    }
    catch (IOException exc) {
      return -1;
    }
  }

  protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    URL url = getFileURL(pRequest);
    if (url == null) {
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, getFilePath(pRequest));
      return;
    }
    // The type comes from the path rather than the URL, so a directory's index.html is typed by
    // its .html name.
    String type = getServletContext().getMimeType(getFilePath(pRequest));
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    // Only file-system HTML inside a Dynamo request with a Dynamo response is filtered;
    // PageFilterUtil writes to that Dynamo response rather than to pResponse, and no type or
    // length is set here.
    if ("text/html".equals(type) && "file".equals(url.getProtocol()) && request != null
        && request.getResponse() != null) {
      File file;
      try {
        // toURI decodes escapes such as %20 in the path; a URL that is not a valid URI falls back
        // to its raw path.
        file = new File(url.toURI());
      }
      catch (URISyntaxException exc) {
        file = new File(url.getPath());
      }
      PageFilterUtil.writeHTMLFile(request, request.getResponse(), file.getPath(),
                                   null, true, true);
      return;
    }
    URLConnection connection = url.openConnection();
    if (type != null)
      pResponse.setContentType(type);
    int length = connection.getContentLength();
    if (length >= 0)
      pResponse.setContentLength(length);
    // The try closes only the input stream and leaves the response stream open; read returns -1 at
    // the end of the file, which ends the loop.
    try (InputStream in = connection.getInputStream()) {
      OutputStream out = pResponse.getOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) > 0)
        out.write(buffer, 0, count);
    }
  }

  protected void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A POST is served exactly like a GET.
    doGet(pRequest, pResponse);
  }
}
