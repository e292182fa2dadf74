/*
 * Renders a small product catalogue driven by the request's category, product and needsTable
 * parameters and the configured pattern. With no category, pattern or product it lists each
 * distinct category as a link. Otherwise it lists the products that pass every given filter, or an
 * error message when none do. Each item is offered to the page as request parameters plus an open
 * parameter (outputCategory, outputProduct, outputError), with built-in HTML printed when
 * servicing that parameter returns false.
 */
package atg.droplet.test;

import atg.core.net.URLUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
 * A very small, very simple DynamoServlet for testing purposes
 */
public class MiniProductView extends DynamoServlet
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/test/MiniProductView.java#2 $$Change: 768621 $";

  /**
   * Static, so every instance shares it; it starts at 1 and each service call adds one.
   */
  static int sVisitCount = 1;
  //-------------------------------------
  MiniProductInfo[] mProducts;

  /**
   * Set the array of MiniProductInfo objects.
   */
  public void setProducts(MiniProductInfo[] pProductInfo)
  {
    mProducts = pProductInfo;
  }

  /**
   * Get the array of MiniProductInfo objects.
   */
  public MiniProductInfo[] getProducts() { return mProducts; }

  //-------------------------------------
  boolean mOneProduct = false;

  public void setOneProduct(boolean pOneProduct)
  {
    mOneProduct = pOneProduct;
  }

  public boolean getOneProduct() { return mOneProduct; }

  //-------------------------------------
  String mPattern = null;

  /**
   * When set, the category list is never shown, since that branch needs a null pattern.
   */
  public void setPattern(String pPattern)
  {
    mPattern = pPattern;
  }

  public String getPattern() { return mPattern; }
  
  //-------------------------------------

  public int getVisitCount() { return sVisitCount; }

  //-------------------------------------
  /**
   * Escapes the HTML special characters of a string.
   */
  static String escapeHtml(String pText)
  {
    // The capacity is only a starting size, since entities are longer than the characters they
    // replace. For example, "a<b" becomes "a&lt;b".
    StringBuilder buf = new StringBuilder(pText.length());
    // Callers pass String.valueOf results or the built message, so the input is not null here.
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      switch (c) {
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  //-------------------------------------
  /**
   * Displays a list of products matching the current search page.
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    String pattern = getPattern();
    // The class-wide lock keeps concurrent requests from losing increments of the shared counter.
    synchronized (getClass()) {
      sVisitCount++;
    }
    // Pairs with the lower-cased names in the filter below, so pattern Tea matches a product named
    // Green tea.
    if (pattern != null)
      pattern = pattern.toLowerCase();

    String category = pRequest.getParameter("category");
    String product = pRequest.getParameter("product");
    String needsTableStr = pRequest.getParameter("needsTable");

    boolean needsTable = true;
    // A missing needsTable keeps the table; any value but true in some casing, such as yes, drops
    // it.
    if (needsTableStr != null)
      needsTable = needsTableStr.equalsIgnoreCase("TRUE");

    ServletOutputStream out = pResponse.getOutputStream();

    // Sets both a request parameter for the page and this bean's oneProduct property.
    pRequest.setParameter("oneProduct", new Boolean(product != null));
    setOneProduct(product != null);
	
    if (needsTable)
      out.println("<table>");

    // We don't have a category yet, so display the list of categories
    if (category == null && pattern == null && product == null) {

      // Make a list of all of the categories defined
      Vector categories = new Vector();
      // Collects distinct categories in first-seen order; Tea, Coffee, Tea gives Tea then Coffee.
      for (int i = 0; i < mProducts.length; i++) {
        if (! categories.contains(mProducts[i].category)) {
          categories.addElement(mProducts[i].category);
        }
      }

      for (int i = 0; i < categories.size(); i++) {
        pRequest.setParameter("category", categories.elementAt(i));
	
        // The path info is HTML-escaped and the category URL-escaped; String.valueOf turns a
        // missing path info into the text null.
        pRequest.setParameter("categoryURL", "<a href=\"" +
                                               escapeHtml(String.valueOf(pRequest.getPathInfo())) +
                                               "?category=" +
                                               URLUtils.escapeUrlString((String)categories.elementAt(i)) +
                                               "\">" +
                                               categories.elementAt(i) +
                                               "</a>");
	
        // A false return means outputCategory rendered nothing, so a default paragraph is printed.
        if (! pRequest.serviceLocalParameter("outputCategory", pRequest,
                                             pResponse)) {
          out.println("<p>" + pRequest.getParameter("categoryURL"));
        }
      }
    }
    else {
      // We have either a category, a product, or a pattern
      boolean foundSome = false;

      // Find a matching list of products
      for (int i = 0; i < mProducts.length; i++) {
	
        // A null parameter places no limit, and category all matches every product; all three
        // tests must pass.
        if ((category == null || mProducts[i].category.equalsIgnoreCase(category) || "all".equalsIgnoreCase(category)) &&
            (pattern == null ||
             (mProducts[i].name.toLowerCase()).indexOf(pattern) != -1) &&
            (product == null || mProducts[i].name.equalsIgnoreCase(product))) {
	  
          // Exposes the whole product bean to outputProduct along with the ready-made image and
          // link markup.
          pRequest.setParameter("productInfo", mProducts[i]);

          pRequest.setParameter("productImageURL", "<img src=\"" +
                                                     mProducts[i].imageURL +
                                                     "\">");

          pRequest.setParameter("productURL", "<a href=\"" +
                                                escapeHtml(String.valueOf(pRequest.getPathInfo())) +
                                                "?product=" +
                                                URLUtils.escapeUrlString(mProducts[i].name) +
                                                "\">" +
                                                mProducts[i].name +
                                                "</a>");

          if (! pRequest.serviceLocalParameter("outputProduct", pRequest,
                                               pResponse)) {
	    
	    
	    
            out.print("<tr><td>");
            out.print(pRequest.getParameter("productURL"));
            out.print("</td>");
            out.print("<td>$");
            out.print(mProducts[i].price);
            out.print("</td>");
            out.print("<td>");

            out.print(mProducts[i].description);
            out.println("</td></tr>");
          }
          // Set whichever rendering path ran, so the error branch only fires when no product
          // passed the filters.
          foundSome = true;
        }
      }

      if (! foundSome) {
	
        // Pattern wins over category and category over product; category Toys with no pattern
        // gives category Toys.
        String message = (pattern == null)?
            ((category == null)? "product " + product : "category " + category) :
            "pattern " + pattern;

        pRequest.setParameter("errorInfo", "No products matching " + message);

        if (! pRequest.serviceLocalParameter("outputError", pRequest,
                                             pResponse)) {
	  
          // Only this default output escapes the message; errorInfo keeps it as built.
          out.println("No products matching " + escapeHtml(message));
	  
        }
      }
    }
    // Matches the opening tag, which was printed under the same condition.
    if (needsTable)
      out.println("</table>");
  }
}
