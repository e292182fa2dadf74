package atg.nucleus.servlet;

import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppModuleManager;
import atg.applauncher.AppUtils;
import atg.nucleus.DynamoEnv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

/**
 * This class extends AppModuleManager to operate in a servlet environment.
 * It is similar to AppModuleManager, but it uses the servlet environment to
 * provide paths.  The location of the web application
 * to search for nucleus components is hardcoded to <tt>/WEB-INF/ATG-INF/</tt>
 *
 * @see AppModuleManager
 */

public class NucleusServletAppModuleManager extends AppModuleManager
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/NucleusServletAppModuleManager.java#3 $$Change: 788278 $";

  /**
   * The default root for application resources under a web application.
   */
  public static final String DEFAULT_ROOT_URI = "/WEB-INF/ATG-INF";
  /**
   * The default location for the manifest under a web application.
   */
  public static final String DEFAULT_MANIFEST_PATH = "META-INF/MANIFEST.MF";
  public static final String UNKNOWN = "UNKNOWN";
  //--------------------------------------------------------------------------
  // member variables
  //--------------------------------------------------------------------------

  ServletContext mServletContext;

  //--------------------------------------------------------------------------
  // constructors/initializers
  //--------------------------------------------------------------------------

  public NucleusServletAppModuleManager (ServletContext pServletContext) {
    this(pServletContext, DEFAULT_MANIFEST_PATH);
  }

  public NucleusServletAppModuleManager (ServletContext pServletContext, String pManifestPath) {
    mServletContext = pServletContext;
  }

  //--------------------------------------------------------------------------
  // inner classes
  //--------------------------------------------------------------------------

  static class NewlineAppendingInputStream extends BufferedInputStream {
    /**
     * Sometimes there are manifests which are not properly terminated, 
     * so the manifest thinks there are more attributes coming when in fact
     * there aren't.  To get around this, this input stream gets passed to
     * a Manifest parsing object, and will return a newline when the data
     * runs out, hopefully preventing this error if the manifest is not
     * otherwise corrupted.
     */
    boolean mAddedNewline;
    
    /**
     * Wraps a manifest stream so that a file without a final line terminator still parses.
     */
    NewlineAppendingInputStream (InputStream pIn) {
      super (pIn);
    }

    /**
     * This returns chars from the inputstream under read, and then
     * returns a newline once.
     */
    public synchronized int read(byte b[], int off, int len) throws IOException {
      int result = super.read (b, off, len);
      // Appends one newline when a read returns fewer bytes than asked. Example: with len 100 and
      // 40 bytes read, '\n' goes into b[off + 40] and 41 is returned. At end of stream, -1 becomes
      // 0, the newline goes into b[off] and 1 is returned. After that, -1 passes through.
      if (mAddedNewline == false && result < len) {
        if (result == -1) result = 0;
        mAddedNewline = true;
        b[off + result++] = '\n';
      }
      return result;
    }
  }

  //--------------------------------------------------------------------------
  // findModule method
  //--------------------------------------------------------------------------

  /**
   * Finds the module given the module name.
   */
  public AppModule findModule (String pModuleName)
    throws AppLauncherException
  {
    // Maps a module name to a directory, e.g. "a.b" becomes
    // "/WEB-INF/ATG-INF/a/b/META-INF/MANIFEST.MF".
    String modulePath =  pModuleName.replace ('.', '/');

    String webAppManifestUri = DEFAULT_ROOT_URI + "/" + modulePath + "/" + DEFAULT_MANIFEST_PATH;

    File manifestFile = getServletResourceAsFile (webAppManifestUri);
    // A module without a manifest file yields null rather than an exception.
    if (manifestFile != null && manifestFile.exists ()) {
      try {
        InputStream fis = new FileInputStream (manifestFile);
        InputStream in = new NewlineAppendingInputStream (fis);
        Manifest m;
        try {
          m = new Manifest (in);
        }
        finally {
          // Closing the wrapper also closes the underlying FileInputStream, even when parsing
          // fails.
          in.close ();
        } // end of try-finally
        return new AppModule (pModuleName, m);
      }
      catch (FileNotFoundException exc) {
        return null;
      }
      catch (IOException exc) {
        // Other read or parse errors are reported with the manifest file's path.
        throw new AppLauncherException (manifestFile + ": " + exc.toString ());
      } // end of catch
    }
    else return null;
  }

  //--------------------------------------------------------------------------
  // getResource
  //--------------------------------------------------------------------------

  public URL getResource (String pModuleName, String pResourceName) {
    return AppUtils.getFileURL (getResourceFile (pModuleName, pResourceName));
  }

  //--------------------------------------------------------------------------
  // updateModule method
  //--------------------------------------------------------------------------

  /**
   * Updating modules is not supported in the NucleusServlet, since
   * there is no place to write out changes.  Modules are only read,
   * through findModule.
   */
  public void updateModule (String pModuleName, Manifest pManifest) throws IOException {
    // Always throws, whatever the arguments, because nothing is written in this mode.
    throw new RuntimeException ("updateModule is not supported in NucleusServlet mode.");
  }

  //--------------------------------------------------------------------------
  // getResourceOutputStream
  //--------------------------------------------------------------------------

  public OutputStream getResourceOutputStream (String pModuleName, String pResourceName) throws IOException {
    // Return null since resources are not to be updated in the NucleusServlet mode.
    return null;
  }

  //--------------------------------------------------------------------------
  // resourceExists
  //--------------------------------------------------------------------------

  public boolean resourceExists (String pModuleName, String pResourceName) {
    File resourceFile = getResourceFile (pModuleName, pResourceName);
    // False when the resource cannot be mapped to a local file, even if the container could serve
    // it.
    return resourceFile != null && resourceFile.exists ();
  }

  //--------------------------------------------------------------------------
  // getResourceFile method
  //--------------------------------------------------------------------------

  public File getResourceFile (String pModuleName, String pResourceName) {
    // An absolute resource name bypasses the module root, and the module name is then ignored. A
    // relative name resolves under it, e.g. "a.b" with "lib/x.jar" gives
    // "/WEB-INF/ATG-INF/a/b/lib/x.jar".
    File resourceFile = new File (pResourceName);
    if (resourceFile.isAbsolute ()) return resourceFile;
    String modulePath = pModuleName.replace ('.', '/');
    String webAppResourceUri = DEFAULT_ROOT_URI + "/" + modulePath + "/" + pResourceName;
    return getServletResourceAsFile (webAppResourceUri);
  }
  
  //--------------------------------------------------------------------------
  // getServletResourceAsFile method
  //--------------------------------------------------------------------------

  protected File getServletResourceAsFile (String pUri) {
    // If the app server exploded the .war
    if (mServletContext.getRealPath(pUri) != null)
      return new File (mServletContext.getRealPath(pUri));
    // getRealPath returns null when the web app is not unpacked on disk, so getResource is tried
    // next.
    URL resourceUrl = null;
    // Otherwise use getResource()
    try {
      resourceUrl = mServletContext.getResource (pUri);
    } catch (MalformedURLException malex) {
      mServletContext.log ("Cannot locate resource " + pUri);
      return null;
    }

    // For those app servers that do not implement getRealPath()
    // the file URL can be resolved and subsequently wrapped
    // into a File.
    if ((resourceUrl != null) && (resourceUrl.toString ().toLowerCase ().startsWith ("file:"))) {
      // Only file: URLs can become a File. Resources inside an archive yield null.
      return new File (resourceUrl.getFile ());
    }
    // Otherwise, there is next to nothing we can do...
    return null;
  }

  //--------------------------------------------------------------------------
  // getVersionInfo method
  //--------------------------------------------------------------------------

  /**
   *  Returns the atg.dynamo.versioninfo property, or UNKNOWN if it is not set.
   *
   * @return the version info string.
   */
  public String getVersionInfo() {
    String versionInfo = DynamoEnv.getProperty ("atg.dynamo.versioninfo");
    if (versionInfo != null)
      return versionInfo;
    // Returned when the atg.dynamo.versioninfo property is not set.
    return UNKNOWN;
  }
}
