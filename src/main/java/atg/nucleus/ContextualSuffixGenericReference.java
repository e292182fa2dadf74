package atg.nucleus;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * A foreign reference whose nucleusPath is composed from the 
 * returned value of getComponentPathSuffix() and 
 * a componentBasePath property on oneself.
 * <p>
 * The component is resolved with the suffix appended to 
 * componentBasePath:
 * <p><em>getComponentBasePath()</em><em>getComponentPathSuffix(request)</em>
 * <p>If the preceding component path does not exist or if 
 * getComponentPathSuffix() returns null, the defaultComponentPath value
 * is resolved as a fall-back component, which should be a string that resolves to 
 * something meaningful in the given context.
 *
 *@beaninfo
 *	 description: a reference to a component via a contextual prefix and a suffix
 *
 */

public abstract class ContextualSuffixGenericReference extends GenericReference
{

  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
     "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ContextualSuffixGenericReference.java#2 $$Change: 768621 $";


  //-------------------------------------
  @Override
  public void setComponentPath(String pComponentPath) {
    // The inherited componentPath holds the fallback path, so setting it directly is rejected; use
    // setDefaultComponentPath.
    throw new IllegalArgumentException("set the defaultComponentPath property instead.");
  }

  //-------------------------------------
  // property: ComponentBasePath
  String mComponentBasePath;
  
  //-------------------------------------
  /**
   * Set the property mComponentBasePath.
   **/
  public void setComponentBasePath(String pComponentBasePath) 
  {
    mComponentBasePath = pComponentBasePath;
  }
  
  //-------------------------------------
  /**
   * Get the property mComponentBasePath.
   **/
  public String getComponentBasePath() 
  {
    return mComponentBasePath;
  }
  
  //-------------------------------------
  // property: DefaultComponentPath
  
  //-------------------------------------
  /**
   * Set the default component path.
   **/
  public void setDefaultComponentPath(String pDefaultComponentPath) {
    // The default path is kept in the superclass componentPath, which resolveName falls back to.
    super.setComponentPath(pDefaultComponentPath);
  }
  
  //-------------------------------------
  /**
   * Get the default component path.
   **/
  public String getDefaultComponentPath() {
    return super.getComponentPath();
  }
  
  
  /**
   * Called on every resolution with the current request. Returning null skips the base-plus-suffix
   * lookup and goes straight to the default.
   */
  public abstract String getComponentPathSuffix(DynamoHttpServletRequest pRequest);
  
  
  
  //-------------------------------------
  /**
   * To resolve an object based on the request, we use a different name
   * @see #setDefaultComponentPath
   * @see #getDefaultComponentPath
   * 
   */
  @Override
  protected Object resolveName() 
  {
    String strSuffix = getComponentPathSuffix(ServletUtil.getCurrentRequest());
    Object result = null;
    if (strSuffix == null)
      vlogDebug("getNucleusPathSuffix() returned null, will resolve defaultComponentPath of {0}", getDefaultComponentPath());
    else {
      // This is plain concatenation with no separator, e.g. base "/shop/" and suffix "Cart" give
      // "/shop/Cart", so the slash must be in one of the two.
      String strNucleusPath = getComponentBasePath() + strSuffix;
      result = resolveComponent(strNucleusPath);
    }
    // This also covers a suffix path that did not resolve, so the default is tried in both cases.
    if (result == null) 
      result = resolveComponent(getDefaultComponentPath());
    return result;
  }

  //-------------------------------------
  @Override
  protected boolean canResolveName() 
  { 
    // Always resolvable, since the target depends on the request rather than on a fixed
    // componentPath.
    return true; 
  }


  //-------------------------------------
  /**
   *  Check the component path. </p>
   *
   * Overrides the superclass such that, in this case, we do not change the componentPath at
   * all, but stick with the default path. This path is looked up later.
   */
  @Override
  protected void checkComponentPath() throws ServiceException
  {    
  }  
  
}
