/*
 * Resolves template names to XclTemplate instances for a locale. getTemplate tries locale-suffixed
 * names from the most to the least specific. For each name, findTemplate tries a class of that
 * name, then a serialized .ser resource, then an .xml resource that is parsed into a
 * SerializableTemplate. The first two steps are skipped when the source-loading system property is
 * set. main wraps this as a command-line tool that can serialize an XML template, extract its
 * resources into Properties, or print the elements of a built context.
 */
package atg.xcl;

import atg.nucleus.PropertyEditors;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.w3c.dom.Document;

/************************************************************************
 * Finds XclTemplates by name and locale, as classes, serialized
 * .ser resources or .xml sources.
 *
 ***********************************************************************/

public class Xcl {
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/Xcl.java#3 $$Change: 788278 $";
  
  static {
   // Runs once when the class loads, so the editors are registered before any template builds
   // values.
   PropertyEditors.registerEditors();
  }

  /**
   * By default, automatically load the serialized template
   */
  static public boolean sLoadSources
      = Boolean.getBoolean("atg.xcl.loadTemplateSources");

  static boolean sDebugTransform = Boolean.getBoolean("atg.xcl.debugTransform");

  /**
   * Package-private so that SerializableTemplate can use the same switch for its timing output.
   */
  static boolean sLoggingEnabled = Boolean.getBoolean("atg.xcl.enableLogging");

  //------------------------------------------------------------------------

  //
  // Get the XclTemplate with the given name
  // Use Locale.getDefault() and null ClassLoader
  //
  public static XclTemplate getTemplate(String pTemplateName)
      throws XclException
  {
    return getTemplate(pTemplateName, Locale.getDefault(), null);
  }

  //
  // Get the XclTemplate with the given name
  // Use Locale.getDefault()
  //
  public static XclTemplate getTemplate(String pTemplateName, 
                                        ClassLoader pClassLoader)
      throws XclException
  {
    return getTemplate(pTemplateName, Locale.getDefault(), pClassLoader);
  }

  //
  // Get the XclTemplate with the given name
  //
  public static XclTemplate getTemplate(String pTemplateName, 
                                        Locale pLocale,
                                        ClassLoader pClassLoader)
      throws XclException
  {
    // Example: name "a.b.Menu" with locale fr_FR tries "a.b.Menu_fr_FR", then "a.b.Menu_fr", then
    // "a.b.Menu", and throws when all three fail.
    String localeString = pLocale.toString();
    StringBuffer localeName = new StringBuffer("_").append(localeString);

    // If we're working in the default locale, we'll accept a null locale
    // suffix.
    if ( localeString.length() == 0) {
      // An empty locale string leaves no suffix, so only the bare name is tried.
      localeName.setLength(0);
    }

    while (true) {
      XclTemplate template 
        = findTemplate (pTemplateName.concat(localeName.toString()),
                        pClassLoader);
      if (template != null)
        return (template);

      // Cutting at the last underscore drops one locale component each pass; once the suffix is
      // empty there is no underscore left and the search ends.
      int lastUnderbar = localeName.toString().lastIndexOf('_');
      if (lastUnderbar == -1)
        throw new XclException ("Unable to find template: " + pTemplateName);
      
      localeName.setLength(lastUnderbar);
    }
  }

  private static XclTemplate findTemplate(String pTemplateName,
                                          ClassLoader pClassLoader)
      throws XclException
  {
    if (!sLoadSources) {
      try {
        // The named class must implement XclTemplate and have a no-argument constructor; any
        // failure, including not found or a bad cast, is swallowed so the resource lookups run
        // next.
        XclTemplate factory = 
          pClassLoader == null ? (XclTemplate )Class.forName(pTemplateName).newInstance() : 
          (XclTemplate )pClassLoader.loadClass(pTemplateName).newInstance();
        return (factory);
      } 
      // This is ok, if we can't find the template, fall through
      // and try .xml
      catch (Throwable e) { /* do nothing */ }
    }
    // Example: "a.b.Menu_fr" becomes the resource path "a/b/Menu_fr", to which ".ser" or ".xml" is
    // appended.
    String baseName = pTemplateName.replace('.','/');

    // try to find the template by appending ".ser"
    if (!sLoadSources) {
      InputStream in
        = pClassLoader == null ? Xcl.class.getClassLoader().getResourceAsStream(baseName+".ser") :
        pClassLoader.getResourceAsStream(baseName+".ser");
      if (in != null) {
        XclTemplate template=null;
        try {
          try {
            if (sLoggingEnabled)
              System.out.println("Xcl: ------- reading "+baseName+".ser...");
            long startTime = System.currentTimeMillis();
            template = 
              (XclTemplate )(new ObjectInputStream(new BufferedInputStream(in)))
              .readObject();
            if (sLoggingEnabled) 
              System.out.println ("Xcl: ------- deserialized "+baseName+".ser in " +
                                  (System.currentTimeMillis() - startTime) +
                                  " msec");
          }
          finally {
            in.close();
          }
        }
        catch (Exception exc) {
          // A broken .ser is reported only when logging is enabled, and the search then continues
          // with the .xml source.
          if (sLoggingEnabled) {
            System.out.println("Xcl: ------- error reading "+baseName+".ser:");
            exc.printStackTrace(System.out);
          }
        }
        
        if (template != null) {
          // The loader is transient in SerializableTemplate, so it is supplied again after
          // reading.
          template.setClassLoader(pClassLoader);
          return (template);
        }
      }
    }

    // now try it as an xml document
    URL url = pClassLoader == null ? Xcl.class.getClassLoader().getResource(baseName + ".xml") :
      pClassLoader.getResource(baseName + ".xml");
    if (url != null) {
      return(new SerializableTemplate(getParser().parseDocument(url, pClassLoader), 
                                      pClassLoader));
    } 
    // Returning null lets getTemplate retry with a shorter locale suffix.
    return (null);
  }

  public static void parseResources(String pTemplateName, Properties pProperties)
      throws XclException
  {
    // Uses this class's own loader and the bare name, with no locale fallback.
    URL url = Xcl.class.getClassLoader().getResource(pTemplateName.replace('.','/')+".xml");
    if (url != null)
      getParser().parseResources(url, pProperties);
    else
        throw new XclException ("Unable to find template: " + pTemplateName);
  }

  private static XclParser getParser()
      throws XclException
  {
    return new XclParser();
  }

  //------------------------------------------------------------------------
  // utilities
  //------------------------------------------------------------------------
  
  public static void serializeTemplate (InputStream pInputStream, 
                                        OutputStream pOutputStream) 
    throws IOException
  {
    InputStream in = new BufferedInputStream(pInputStream);
    Document doc = getParser().parseDocument(in, null);
    ObjectOutputStream out = 
      new ObjectOutputStream(new BufferedOutputStream(pOutputStream));
    // Built with a null loader, so a document marked serializable has its context built here with
    // default class resolution.
    out.writeObject(new SerializableTemplate(doc));
    // The stream is flushed but not closed; closing it is left to the caller.
    out.flush();
  }
  
  //------------------------------------------------------------------------
  
  public static void main (String[] pArgs) {
    try {
      // Accepted forms: "-serialize in.xml [out.ser]", "-resources templateName", or "templateName
      // [elementId]".
      if ("-serialize".equals(pArgs[0])) {
        InputStream in=null;
        OutputStream out=null;
        try {
          in = new FileInputStream(pArgs[1]);
          // Without an output argument, the last four characters of the input name are replaced,
          // so "x/Menu.xml" is written to "x/Menu.ser".
          if (pArgs.length>2)
            out = new FileOutputStream(pArgs[2]);
          else
            out = new FileOutputStream
              (pArgs[1].substring(0,
                                  pArgs[1].length()-".xml".length())+
               ".ser"
               );
          serializeTemplate(in, out);
        }
        finally {
          try {
            if (in!=null)
              in.close();
          }
          finally {
            if (out!=null)
              out.close();
          }
        }
      }
      else // no -serialize
        if ("-resources".equals(pArgs[0])) {
          Properties props = new Properties();
          parseResources(pArgs[1],props);
          props.store(System.out, "generated by Xuill resource extractor from "+pArgs[1]);
        }
        else {
          // Uses the default locale and a null class loader for the lookup.
          XclTemplate factory = getTemplate(pArgs[0]);
          XclContext ctx = factory.createContext();
	
          if (pArgs.length > 1) {
            String id = pArgs[1];
            System.out.println (id + ": " + ctx.getElement(id));
          }
          else {
            Enumeration e = ctx.listElementNames();
            while (e.hasMoreElements()) {
              String id = (String )e.nextElement();
              System.out.println (id + ": " + ctx.getElement(id));
            }
          }
        }
      // Reached only on success; every exception path falls through to exit status 1, including a
      // missing first argument.
      System.exit(0);
    }
    catch (XclException exc) {
      // Prints the wrapped cause first, then the XclException itself.
      if (exc.getException() != null)
        exc.getException().printStackTrace();
      exc.printStackTrace();
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    System.exit(1);
  }
}
