package atg.taglib.dspjsp;

import atg.servlet.jsp.DspOptions;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/** Superclass for tags that render content items by including the
 * page given by the content item's path.
 */

public abstract class AbstractRenderContentItem
  extends DelegatingTag
  implements ContentItemRenderable
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/AbstractRenderContentItem.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  private String mVar;
  private String mWebapp;
  private String mFormat;
  private Object mContentItem;

  //-------------------------------------
  // member accessors

  //-------------------------------------
  // property: var
  public void setVar(String pVar) {
    mVar = pVar;
  } 

  //---------------------------------------
  public String getVar() {
    return mVar;
  }

  //-------------------------------------
  // property: webapp
  public void setWebapp(String pWebapp) {
    mWebapp = pWebapp;
  } 

  //---------------------------------------
  public String getWebapp() {
    return mWebapp;
  }

  //-------------------------------------
  // property: format
  public void setFormat(String pFormat) {
    mFormat = pFormat;
  }

  public String getFormat() {

    // An explicit format attribute wins. Otherwise the format is read from the request parameter
    // named in DspOptions, and it stays null when there is no options instance or no parameter
    // name.
    String strFormat = mFormat;
    if (strFormat == null) {
      DspOptions options = DspOptions.getInstance();
      String strFormatParamName = (options != null) 
        ? options.getRenderContentItemFormatParameterName()
        : null;
      if (strFormatParamName != null) {
        HttpServletRequest request = (HttpServletRequest)getIncludeTag().getPageContext().getRequest();
        strFormat = request.getParameter(strFormatParamName);
      }
    }
    return strFormat;
  }

  //-------------------------------------
  // property: contentItem
  public void setContentItem(Object pContentItem) {
    mContentItem = pContentItem;
  }
  
  //---------------------------------------
  public Object getContentItem() {
    return mContentItem;
  }

  //-------------------------------------
  
  public IncludeTag getIncludeTag() {
    // While no include tag has been created, a null delegate gives a null return. A delegate set
    // some other way throws here.
    if (mIncludeTag == null) {
      Tag tagDelegate = getDelegate();
      if (tagDelegate != mIncludeTag) {
        throw new IllegalStateException("Delegate does not equal "
                                        + "include tag.");
      }
    }
    return mIncludeTag;
  }
  
  protected IncludeTag mIncludeTag;
  
  //-------------------------------------
  // JSP TAG INTERFACE
  //-------------------------------------

  public int doEndTag()
    throws JspException
  {
    String strAttrName = getVar();

    // With no var attribute, the default name comes from DspOptions. A fresh DspOptions is used
    // when no shared instance exists.
    if (strAttrName == null) {
      DspOptions options = DspOptions.getInstance();
      if(options == null)
        options = new DspOptions();
      strAttrName = options.getRenderContentItemDefaultAttributeName();
    }
    
    ServletRequest request =getIncludeTag().getPageContext().getRequest();

    // Save off the current value of the var, if it is set.
    
    Object ciOld = request.getAttribute(strAttrName);
    try {

      // Set the 'var' to our current content item.
      
      request.setAttribute(strAttrName, getContentItem());
      // The item is exposed to the included page both as a request attribute and as an include
      // parameter under the same name.
      getIncludeTag().addParameter(strAttrName, getContentItem());

      // When a format is known, renderFormat replaces the normal include end-tag handling.
      if (getFormat() != null ) {
        return renderFormat(getFormat());
      }
      else
        return super.doEndTag();
    }
    finally {

      // Restore the old 'var' if it is set.
      
      if (ciOld != null) 
        request.setAttribute(strAttrName, ciOld);
      else 
        request.removeAttribute(strAttrName);
    }
  }

  protected abstract int renderFormat(String pFormat) throws JspException;

  /**
   *  Get the path from the Content Item.
   **/

  public abstract String getPathFromContentItem(Object pContentItem);

  /**
   *  Return the include tag instance that this tag delegates to.
   **/
  
  protected Tag createImplementationInstance() throws JspException {
    // The created tag is kept so that getIncludeTag returns the same instance the delegation uses.
    mIncludeTag = createIncludeTag();
    return mIncludeTag;
  }

  /**
   *  Create an instance of the {@link IncludeTag} to delegate rendering
   *  content item paths to.
   **/
  
  protected IncludeTag createIncludeTag() {
    return new IncludeTag();
  }
  
  public int doStartTag() throws JspException {

    // getPathFromContentItem must not return null, since indexOf below would throw on it.
    String strPath = getPathFromContentItem(getContentItem());

    String strWebApp = getWebapp();
    
    // The path is split at the first colon, so "store:/a.jsp" gives prefix "store" and page
    // "/a.jsp". An explicit webapp attribute overrides the prefix, but the prefix is still
    // stripped.
    int idxColon = strPath.indexOf(":");

    if (idxColon != -1) {
      String strWebAppFromPath = strPath.substring(0, idxColon);
      if (strWebApp == null)
        strWebApp = strWebAppFromPath;
      strPath = strPath.substring(idxColon + 1);
    }

    if (strWebApp == null) {
      getIncludeTag().setPage(strPath);
      // The other context is cleared each time, so a value from an earlier use of the tag does not
      // leak in.
      getIncludeTag().setOtherContext(null);
    } 

    /* If the webapp is a context path, include the page from that
       other context. */

    else if (strWebApp.startsWith("/")) {
      getIncludeTag().setOtherContext(strWebApp);
      getIncludeTag().setPage(strPath);
    }

    /* Otherwise, pass the webapp and the path together as the src.
    */
    else {
      // A webapp not starting with "/" is joined back with the path as a src, for example
      // "store:/a.jsp".
      getIncludeTag().setOtherContext(null);
      getIncludeTag().setSrc(strWebApp + ":" + strPath);
    }

    return super.doStartTag();
  }

  /**
   * @see javax.servlet.jsp.tagext.DynamicAttributes#setDynamicAttribute(java.lang.String, java.lang.String, java.lang.Object) 
   **/
  public void setDynamicAttribute(String uri, String localName, Object value)
    throws JspException
  {
    getIncludeTag().setDynamicAttribute(uri, localName, value);
  }

  /** Get the page context.  Delegate to the include tag delegate. */
  public PageContext getPageContext() {
    return getIncludeTag().getPageContext();
  }

  /** Delegate to the include tag delegate. */
  public boolean isCollectingParams() {
    return getIncludeTag().isCollectingParams();
  }

  /** Delegate to the include tag delegate. */
  public void addParameter(String pName, Object pValue) throws JspException {
    getIncludeTag().addParameter(pName, pValue);
  }

  /** Delegate to the include tag delegate. */
  public boolean wantsStringParameterValues() {
    return getIncludeTag().wantsStringParameterValues();
  }

  /** Delegate to the include tag delegate. */
  public boolean wantsValueExpressions() {
    return getIncludeTag().wantsValueExpressions();
  }
}
