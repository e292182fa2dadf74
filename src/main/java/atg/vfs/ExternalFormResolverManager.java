package atg.vfs;

import atg.vfs.file.FileExternalFormResolver;
import atg.vfs.zip.ZipExternalFormResolver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExternalFormResolverManager
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/ExternalFormResolverManager.java#2 $$Change: 768621 $";
  /**
   * Static, so every manager instance shares one registry. The map is replaced, never changed in
   * place, so readers never see a half-updated map.
   */
  static volatile Map mProtocolToResolver = new HashMap();
  /**
   * Built when the class loads. Its constructor registers the zip, jar and file resolvers.
   */
  static volatile ExternalFormResolverManager sExternalFormResolverManager = 
    new ExternalFormResolverManager();
  
  //-------------------------------------
  /** 
   * Return the external form resolver manager.
   */
  public static ExternalFormResolverManager getManager()
  {
    return sExternalFormResolverManager;
  }

  //-------------------------------------
  /** 
   * Set the external form resolver manager.  The manager contains an
   * internal map of the protocol strings (such as "http") that map to
   * ExternalFormResolvers.  The manager is pluggable; you can supply
   * your own version of ExternalFormResolverManager, then call this 
   * resolver to plug it in to the system before any users of
   * ExternalFormResolverManager are created (e.g., before you call
   * resolveExternalForm).  By default, the manager maps the "file" 
   * protocol to a FileExternalFormResolver and the "zip" and "jar" 
   * protocols to ZipExternalFormResolvers.
   */
  public static void setManager (ExternalFormResolverManager pManager)
  {
    sExternalFormResolverManager = pManager;
  }

  //-------------------------------------
  /** 
   * Create a new ExternalFormResolverManager.  An application will probably
   * never need to create one of those -- use the default manager by calling
   * ExternalFormResolverManager.getManager().
   */
  public ExternalFormResolverManager()
  {
    // Writes into the shared static map, so constructing any manager re-registers the defaults and
    // replaces earlier resolvers for those three protocols.
    registerBasicResolvers (this);
  }

  //-------------------------------------
  public void registerResolverForProtocol (String pProtocol,
					   ExternalFormResolver pResolver)
  {
    // Copy-on-write: the new map is filled first and then published with one volatile write.
    // Registering a protocol again replaces its earlier resolver.
    Map mapNew = new HashMap (mProtocolToResolver);
    mapNew.put (pProtocol, pResolver);
    mProtocolToResolver = mapNew;
  }

  //-------------------------------------
  public ExternalFormResolver getResolverForProtocol (String pProtocol)
  {
    return (ExternalFormResolver)mProtocolToResolver.get (pProtocol);
  }

  //-------------------------------------
  public String[] getRegisteredProtocols()
  {
    // A snapshot of the keys, in HashMap order, which is unspecified.
    return (String[])mProtocolToResolver.keySet().toArray (new String[0]);
  }

  //-------------------------------------
  public VirtualFile resolveExternalForm (String pExternalForm)
    throws IOException
  {
    // The protocol is everything before the first colon and is matched case-sensitively. For
    // example, "jar:file:/a.jar!/x" selects "jar".
    int idxColon = pExternalForm.indexOf (":");
    if (idxColon == -1)
      throw new IllegalArgumentException ("External form must begin with protocol:");
    String strProtocol = pExternalForm.substring (0, idxColon);
    ExternalFormResolver resolver =(ExternalFormResolver)
      mProtocolToResolver.get (strProtocol);
    // An unknown protocol prints a note and returns null instead of throwing, so callers must
    // check for null.
    if (resolver == null)
    {
      System.out.println ("No resolver for " + strProtocol);
      return null;
    }
    VirtualFile vf = resolver.resolveExternalForm (pExternalForm);
    return vf;
  }

  //-------------------------------------
  public void registerBasicResolvers (ExternalFormResolverManager pManager)
  {
    // zip and jar share one resolver instance.
    pManager.registerResolverForProtocol ("zip",  
					  ZipExternalFormResolver.DEFAULT);
    pManager.registerResolverForProtocol ("jar",
					  ZipExternalFormResolver.DEFAULT);
    pManager.registerResolverForProtocol ("file", 
					  FileExternalFormResolver.DEFAULT);
  }
  
}  // end of class
