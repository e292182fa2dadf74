package atg.servlet.minimal;

import atg.core.exception.ContainerException;
import atg.servlet.pagecompile.PageCompileException;
import atg.servlet.pagecompile.PageInfo;
import atg.servlet.pagecompile.PageProcessor;

import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * This class represents the common behaviour used by JSP compiler
 * API (or other APIs which need to compile classes). Objects of this
 * class compile classes (via the PageProcessor
 * interface) and relate absolute paths, representing servlets, to
 * compiled servlet classes.
 *
 *
 */

public class MinimalServletContainer
{
  //-------------------------------------
  /** Class version string */

  public static final String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/MinimalServletContainer.java#2 $$Change: 768621 $";


  /*-------------------------------------
   * member variables
   *-------------------------------------*/

  protected ClassLoader mApplicationClassLoader;
  protected PageProcessor mPageProcessor;
  protected ServletContext mServletContext;
  protected Hashtable mAbsolutePathToServletWrapper;

  /*-------------------------------------
   * constructors
   *-------------------------------------*/  
  public MinimalServletContainer(ServletContext pServletContext,
                                 ClassLoader pClassLoader,
                                 PageProcessor pPageProcessor)
  {
    mServletContext = pServletContext;
    mApplicationClassLoader = pClassLoader;
    mPageProcessor = pPageProcessor;
  }

  /*-------------------------------------
   * public methods
   *-------------------------------------*/  

  /**
   * returns a servlet wrapper for an absolute path, creating
   * and caching one if none exists yet.
   * @param pAbsolutePath - the absolute path of the servlet
   */
  public MinimalServletWrapper getServletWrapperFromAbsolutePath
    (String pAbsolutePath) throws ContainerException
  {
    //-------------------------------------
    // The entire method is not synchronized; once a servlet
    // wrapper has been put in the hashtable, the same
    // servlet wrapper is returned every time for that path.
    //-------------------------------------

    MinimalServletWrapper servletWrapper = null;

    //-------------------------------------
    // Look to see if we already have a servletwrapper for
    // this path.
    // synchronizing since we don't want to get the hashtable if
    // it is currently being created
    //-------------------------------------
    synchronized (this) {
      // The map is created lazily under the lock on this, so two first callers cannot each install
      // a different map.
      if (mAbsolutePathToServletWrapper == null) {

        mAbsolutePathToServletWrapper = new Hashtable();
      }
    }

    // Hashtable.get is itself synchronized, so this lookup needs no extra lock.
    servletWrapper = (MinimalServletWrapper) mAbsolutePathToServletWrapper.get
      (pAbsolutePath);
    
    //-------------------------------------
    // No servlet wrapper exists, so synchronize on 
    // the hashtable (since we know it exists) and add
    // only one servletWrapper.
    //-------------------------------------
    if (servletWrapper == null) {
      // The lookup is checked again under the map's lock, so concurrent callers for one path all
      // get the same wrapper.
      synchronized (mAbsolutePathToServletWrapper) {
        servletWrapper = (MinimalServletWrapper) mAbsolutePathToServletWrapper.get
          (pAbsolutePath);
        if (servletWrapper == null) {
          // The class name is null, so no class is loaded until compileServlet sets one. The
          // absolute path serves as the servlet name.
          servletWrapper = new MinimalServletWrapper
            (mApplicationClassLoader, null, mServletContext, pAbsolutePath);

          //-------------------------------------
          // put the blank servlet wrapper (it still needs to be hooked up to
          // a class) in the hashtable
          //-------------------------------------
          mAbsolutePathToServletWrapper.put(pAbsolutePath, servletWrapper);
        }
      }
    }
    return servletWrapper;
  }

  /**
   * compiles a servlet for a servlet wrapper and returns the
   * page info of the compiled page. The
   * servletWrapper is synchronized if it is to be changed.
   * @param pServletWrapper - the wrapper for compiling the servlet
   * @param pAbsPath - the absolute path of the servlet
   * @param pPathTranslated - the path info of the servlet source
   * @param pForceRecompile - forces a recompile from source
   */
  public PageInfo compileServlet(MinimalServletWrapper pServletWrapper,
                                 String pAbsPath,
                                 String pPathTranslated,
                                 boolean pForceRecompile)
    throws PageCompileException, ServletException
  {

    //-------------------------------------
    // check to see if we can build/validate the servlet we have now
    //-------------------------------------
    PageInfo pageInfo = null;

    // Only this first lookup honours pForceRecompile.
    pageInfo = mPageProcessor.getPageInfo
      (pAbsPath, pPathTranslated, null, mServletContext, pForceRecompile, false);

    Class currentClass = pServletWrapper.getServletClass();
    //-------------------------------------
    // Only if the wrapper's class differs from the compiled
    // page class should we synchronize.
    //-------------------------------------
    if (currentClass != pageInfo.pageClass)
    {
    
      //-------------------------------------
      // Synchronized here, since we can change the state of the
      // objects.
      // Get the page info again, since some other
      // thread may have already updated the servlet wrapper.
      //-------------------------------------

      synchronized (this) {
        // The lookup is repeated without forcing, so a forced recompile is not done twice. Another
        // thread may already have updated the wrapper.
        pageInfo = mPageProcessor.getPageInfo
          (pAbsPath, pPathTranslated, null, mServletContext, false, false);

        Class refreshedCurrentClass = pServletWrapper.getServletClass();
        if (refreshedCurrentClass != pageInfo.pageClass)
        {
          // Locks are taken in the order this, then the wrapper.
          synchronized (pServletWrapper) {
            // Setting a different class destroys any instance the wrapper holds.
            pServletWrapper.setServletClass(pageInfo.pageClass);
          
            //-------------------------------------
            // hook up these pieces, so that other threads
            // won't have to try to compile the JSP either.
            //-------------------------------------
            pServletWrapper.setClassLoader
              (pageInfo.pageClass.getClassLoader());
            pServletWrapper.setPageInfo(pageInfo);
          }
        }
      }
    }
    return pageInfo;
  }
}
