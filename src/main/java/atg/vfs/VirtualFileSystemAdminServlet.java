/*
 * Renders an HTML listing of one directory of the served VirtualFileSystem. The page shows a
 * heading for repositories, then the directory path, then each child: a directory as a link to its
 * own listing, any other file with its size. Names and paths are HTML-escaped and link paths are
 * URL-encoded, so file names appear literally and survive the round trip.
 */
package atg.vfs;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.DisplayableRepository;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of a VirtualFileSystem component: lists the directory named by the "path"
 * parameter (default the root), each sub-directory a link to its own listing.
 */
public class VirtualFileSystemAdminServlet
  extends ServiceAdminServlet
{
  public VirtualFileSystemAdminServlet(Object pService, Nucleus pNucleus)
  {
    super(pService, pNucleus);
  }

  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws ServletException, IOException
  {
    // A service that is also a DisplayableRepository gets its display name as a heading; any other
    // service gets none.
    if (mService instanceof DisplayableRepository)
      pOut.println("<h2>" + StringUtils.escapeHtmlString(((DisplayableRepository) mService).getRepositoryDisplayName()) + "</h2>");
    String path = pRequest.getParameter("path");
    // A missing path parameter lists the root; the cast throws ClassCastException if the service
    // is not a VirtualFileSystem.
    VirtualFile dir = ((VirtualFileSystem) mService).getFile(path == null ? "/" : path);
    String[] names = dir.list();
    pOut.println("<h3>" + StringUtils.escapeHtmlString(dir.getPath()) + "</h3>");
    // list returns null for a plain file or a missing path, so the page shows a message instead of
    // looping.
    if (names == null) {
      pOut.println("<p>Not a directory</p>");
      return;
    }
    pOut.println("<ul>");
    for (String name : names) {
      // Each child is looked up again to learn whether it is a directory, which costs one query to
      // the file system per entry.
      VirtualFile file = dir.getChild(name);
      String text = StringUtils.escapeHtmlString(name);
      if (file.isDirectory())
        pOut.println("<li><a href=\"?path=" + URLEncoder.encode(file.getPath(), "UTF-8") + "\">" + text + "/</a></li>");
      else
        pOut.println("<li>" + text + " (" + file.length() + " bytes)</li>");
    }
    pOut.println("</ul>");
  }
}
