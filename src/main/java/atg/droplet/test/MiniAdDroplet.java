package atg.droplet.test;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
 * A "tiny" DynamoServlet that serves up advertisements based on what
 * the customer has already seen.
 */

public class MiniAdDroplet extends DynamoServlet
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/test/MiniAdDroplet.java#2 $$Change: 768621 $";

  //-------------------------------------
  MiniAdInfo[] mAds;

  /**
   * Set the array of MiniAdInfo objects.
   */
  public void setAds(MiniAdInfo[] pAds) { mAds = pAds; }

  /**
   * Get the array of MiniAdInfo objects.
   */
  public MiniAdInfo[] getAds() { return mAds; }

  //-------------------------------------
  MiniAdInfo mDefaultAd;

  /**
   * Set the default MiniAdInfo object to use if all other ads have
   * been serviced (or no ads match the criteria).
   */
  public void setDefaultAd(MiniAdInfo pMiniAdInfo) { mDefaultAd = pMiniAdInfo; }

  /**
   * Get the default MiniAdInfo object.
   */
  public MiniAdInfo getDefaultAd() { return mDefaultAd; }

  //-------------------------------------
  /**
   * Renders a single ad chosen for this request.
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest,
		      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {

    String section = pRequest.getParameter("section");
    MiniAdInfo adToRender = null;
    MiniAdInfo firstMatchingAd = null;
	
    // The served-ad list lives in the session under "ServedAds", so rotation carries over across
    // one visitor's requests. getSession(true) creates a session when none exists yet.
    Vector servedAds = (Vector) 
      pRequest.getSession(true).getAttribute("ServedAds");
    if (servedAds == null) {
      pRequest.getSession(true).setAttribute("ServedAds",
                                             servedAds = new Vector());
    }

    for (int i = 0; i < mAds.length; i++) {
      // An ad with a null section matches every request. A request without a "section" parameter
      // matches every ad. Otherwise sections are compared ignoring case.
      if (mAds[i].section == null || 
	  section == null ||
	  mAds[i].section.equalsIgnoreCase(section)) {
	// Remember the first match in array order so rotation can restart from it.
	if (firstMatchingAd == null) 
	  firstMatchingAd = mAds[i];
	// MiniAdInfo does not override equals, so contains compares object identity.
	if (! servedAds.contains(mAds[i])) {
	  adToRender = mAds[i];
	  break;
	} 
      }
    }
    // If this person has already seen all of the ads for this
    // section, then start over.  
    if (adToRender == null) {
      if (firstMatchingAd != null) {
	// This clears the whole list, not only this section's ads, so rotation restarts for every
	// section.
	servedAds.removeAllElements();
	adToRender = firstMatchingAd;
      }
      else {
	// The default ad is used only when no ad matches. It may be null, in which case nothing is
	// written.
	adToRender = mDefaultAd;
      }
    }

    //We found an ad to render, so render it!
    if (adToRender != null) {
      servedAds.addElement(adToRender);
      ServletOutputStream out = pResponse.getOutputStream();
      out.print("<a href=\"");
      out.print(adToRender.clickURL);
      out.print("\"><img src=\"");
      out.print(adToRender.imageURL);
      out.println("\"></a>");
    }
  }
}
