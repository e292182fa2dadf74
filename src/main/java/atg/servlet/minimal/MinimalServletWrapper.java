package atg.servlet.minimal;

import atg.nucleus.servlet.DictionaryServletConfig;
import atg.servlet.pagecompile.PageCompileException;
import atg.servlet.pagecompile.PageInfo;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;

/**
 * This class represents the wrapper around a servlet.
 *
 *
 */

public class MinimalServletWrapper
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/MinimalServletWrapper.java#2 $$Change: 768621 $";

  /**
   * In milliseconds, so 30 seconds. Used when an UnavailableException gives no duration.
   */
  public static final long DEFAULT_UNAVAILABLE_INTERVAL = 30000;

  //-------------------------------------
  // member variables
  //-------------------------------------

  // Class we get to instantiate when we need a new servlet.
  protected Class mServletClass;

  // the configuration information for this servlet
  protected ServletConfig mServletConfig;

  // class loader used to load this servlet
  protected ClassLoader mClassLoader;

  // pageinfo used to load this wrapper
  protected PageInfo mPageInfo;

  //Unavailable exception if one is caught.
  protected UnavailableException mUnavailableException;

  protected long mUnavailableBeginTime, mUnavailableInterval;

  String mServletClassName;

  // single minimal servlet
  MinimalServletInstanceWrapper mSingleMinimalInstance;

  
  //-------------------------------------
  // constructors
  //-------------------------------------

  public MinimalServletWrapper(ClassLoader pClassLoader,
                               String pServletClassName,
                               ServletContext pServletContext,
                               String pServletName)
  {
    mServletClassName = pServletClassName;
    mClassLoader = pClassLoader;

    // Without a servlet name no config is built, and init later receives null.
    if (pServletName != null)
      mServletConfig = new DictionaryServletConfig(pServletContext, null, pServletName);
  }


  //-------------------------------------
  // public methods
  //-------------------------------------

  
  public MinimalServletInstanceWrapper checkOutMinimal()
    throws ServletException, PageCompileException
  {
    // Initialize if necessary
    // Check that unavailable condition has been cleared

    synchronized (this) {
      // A permanent exception is always rethrown. A temporary one is rethrown until its interval
      // has passed; for example, a start of 1000 and an interval of 5000 throw up to and including
      // time 6000.
      if (mUnavailableException != null) {
        if (mUnavailableException.isPermanent())
          throw mUnavailableException;
        else  {
          long currentTime = System.currentTimeMillis();
          // check if the unvailable time has not expired yet
          if (mUnavailableBeginTime +
              mUnavailableInterval >=
              currentTime)
            throw mUnavailableException;
          else // unvailable time has expired, revalidate
            mUnavailableException = null;
        }
      }
    }
    
    // The class is loaded lazily, and only when a class name was given.
    if (mServletClass == null) {
      initializeServletClass();
    }

    // Returns null when there is neither a class name nor a class set by compileServlet.
    if (mServletClass == null)
      return null;

    // One instance is shared by every caller, created under the lock on this. checkIn therefore
    // does nothing.
    if (mSingleMinimalInstance == null) {
      synchronized (this) {
        if (mSingleMinimalInstance == null)
          mSingleMinimalInstance = createNewMinimalServletInstanceWrapper();
      }
    }
    return mSingleMinimalInstance;
  }

  public void checkIn(MinimalServletInstanceWrapper pServletInstanceWrapper)
    throws ServletException
  {

  }

  /**
   * Initializes the servlet class.
   */
  protected void initializeServletClass()
    throws ServletException, PageCompileException
  {
    try {
      // The check is repeated under the lock, so the class is loaded only once.
      if (mServletClassName != null && mServletClass == null) {
        synchronized (this) {
          if (mServletClass == null) {

            setServletClass
              (mClassLoader.loadClass(mServletClassName));
          }
        }
      }
    } catch (ClassNotFoundException e) {
      throw new ServletException(e);
    }
  }

  /**
   * Creates a new servlet instance wrapper
   */
  MinimalServletInstanceWrapper createNewMinimalServletInstanceWrapper() throws ServletException
  {
    try {

      // this allows the servlet wrapper to be interrogated
      // even though no servlet has been created.

      MinimalServletInstanceWrapper newServletWrapper =
        new MinimalServletInstanceWrapper();

      if (mServletClass == null)
        return newServletWrapper;

      // The servlet class needs an accessible no-argument constructor.
      Servlet servlet = (Servlet) mServletClass.newInstance();

      newServletWrapper.setServletInstance(servlet);
      // An UnavailableException from init is recorded so that later checkouts rethrow it until it
      // expires. Other ServletExceptions from init propagate without being recorded.
      servlet.init(mServletConfig);

      return newServletWrapper;

    } catch (InstantiationException ie) {
      throw (new ServletException(ie));
    } catch (IllegalAccessException ie1) {
      throw (new ServletException(ie1));
    } catch (UnavailableException ue) {
      setUnavailableException(ue);
      throw (ue);
    }
  }

  //-------------------------------------
  // accessors
  //-------------------------------------

  public Class getServletClass()
  {
    return mServletClass;
  }

  public void setServletClass(Class pServletClass)
    throws ServletException
  {
    // Replacing the class drops and destroys the current instance, and the next checkout creates a
    // new one.
    if (pServletClass != mServletClass) {
      mServletClass = pServletClass;
      if (mSingleMinimalInstance != null) {
        Servlet servlet = mSingleMinimalInstance.getServletInstance();
        mSingleMinimalInstance = null;
        servlet.destroy();
      }
    }
  }

  /**
   * The servlet is temporarily unvailable.
   * Attempting accesses to this servlet in the 
   * spec. interval that follows will result in
   * an exception being thrown.
   */

  public synchronized void setUnavailableException(UnavailableException pException)
  {
    mUnavailableException = pException;
    if (!mUnavailableException.isPermanent()) {

      mUnavailableBeginTime = System.currentTimeMillis();
      int interval = mUnavailableException.getUnavailableSeconds();

      // A negative count means the duration is unknown, and the 30-second default applies.
      // Otherwise seconds become milliseconds, for example 10 becomes 10000.
      if (interval < 0) {
        mUnavailableInterval = DEFAULT_UNAVAILABLE_INTERVAL;
      } else
        mUnavailableInterval = interval * 1000;
    }
  }

  public void setClassLoader(ClassLoader pClassLoader)
  {
    mClassLoader = pClassLoader;
  }

  public ClassLoader getClassLoader()
  {
    return mClassLoader;
  }

  public void setPageInfo(PageInfo pPageInfo)
  {
    mPageInfo = pPageInfo;
  }

  public PageInfo getPageInfo()
  {
    return mPageInfo;
  }
  /**
   * Shows the wrapped instance if one exists, otherwise the servlet class.
   */
  public String toString() {
    StringBuffer strbuf = new StringBuffer(super.toString());
    if (mSingleMinimalInstance != null) {
      strbuf.append("(wrapping ");
      strbuf.append(mSingleMinimalInstance);
      strbuf.append(")");
    } else {
      strbuf.append("(servletClass: ");
      strbuf.append(mServletClass);
      strbuf.append(")");
    }
    return strbuf.toString();
  }

}
