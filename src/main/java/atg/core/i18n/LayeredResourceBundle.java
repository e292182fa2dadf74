/*
 * Builds one merged resource bundle for each name and locale and caches it in a static map. load
 * first copies the keys of the standard bundle lookup for that locale. It then reads every
 * matching properties file on the class path, from the most general locale suffix to the most
 * specific, so later writes overwrite earlier ones. The result is wrapped in Layers, which answers
 * lookups from the merged map alone.
 */
package atg.core.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A resource bundle built from every copy of a properties bundle on the class path, so that
 * several modules can each contribute keys to one bundle name. For a name and locale, the files
 * name.properties, name_lang.properties, name_lang_COUNTRY.properties (and a ResourceBundle
 * class, if one exists) are read; a more specific locale overrides a more general one, and at one
 * level the copy found first on the class path wins. (ResourceBundle.getBundle is final, so
 * this class hands out bundles rather than being one.) getBundle throws MissingResourceException if
 * nothing is found.
 */
public class LayeredResourceBundle {

  /** name_locale -&gt; bundle */
  static final Map<String, Layers> sBundles = new HashMap<String, Layers>();

  private LayeredResourceBundle() {
  }

  /** Returns the layered bundle pName for the default locale. */
  public static ResourceBundle getBundle(String pName) {
    return getBundle(pName, Locale.getDefault());
  }

  /** Returns the layered bundle pName for pLocale (the default locale if null). */
  public static ResourceBundle getBundle(String pName, Locale pLocale) {
    if (pLocale == null)
      pLocale = Locale.getDefault();
    // For example, the name "msgs" and locale en_US give the key "msgs_en_US". Entries are never
    // removed, so each bundle is read once per process.
    String cacheKey = pName + "_" + pLocale;
    // Loading happens inside the lock, so concurrent callers for any bundle wait. A failed load
    // throws before the put, so it is tried again on the next call.
    synchronized (sBundles) {
      Layers bundle = sBundles.get(cacheKey);
      if (bundle == null) {
        bundle = load(pName, pLocale);
        sBundles.put(cacheKey, bundle);
      }
      return bundle;
    }
  }

  /** Reads and merges all layers of pName for pLocale. */
  static Layers load(String pName, Locale pLocale) {
    // The context class loader lets a module's own resources be found; the class's own loader is
    // used when the thread has none.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null)
      cl = LayeredResourceBundle.class.getClassLoader();
    Map<String, Object> contents = new HashMap<String, Object>();
    boolean found = false;

    // a ResourceBundle class or the standard lookup (without falling back to the default locale)
    // supplies the lowest layer
    try {
      // The standard lookup's keys include those of its parent bundles. These values form the
      // lowest layer and are overwritten by the properties files read below.
      ResourceBundle base = ResourceBundle.getBundle(pName, pLocale, cl,
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
      for (Enumeration<String> e = base.getKeys(); e.hasMoreElements();) {
        String key = e.nextElement();
        contents.put(key, base.getObject(key));
      }
      found = true;
    }
    catch (MissingResourceException e) {
      // only properties files, if any
    }

    String path = pName.replace('.', '/');
    List<String> suffixes = new ArrayList<String>();
    suffixes.add("");
    // For the locale fr_CA the suffixes are "", "_fr" and "_fr_CA", read in that order so that
    // more specific files overwrite general ones.
    if (pLocale.getLanguage().length() > 0) {
      suffixes.add("_" + pLocale.getLanguage());
      if (pLocale.getCountry().length() > 0) {
        suffixes.add("_" + pLocale.getLanguage() + "_" + pLocale.getCountry());
        if (pLocale.getVariant().length() > 0)
          suffixes.add("_" + pLocale.getLanguage() + "_" + pLocale.getCountry() + "_" + pLocale.getVariant());
      }
    }
    try {
      for (String suffix : suffixes) {
        List<URL> urls = Collections.list(cl.getResources(path + suffix + ".properties"));
        // later copies first, so the first on the class path overrides them
        Collections.reverse(urls);
        for (URL url : urls) {
          Properties props = new Properties();
          try (InputStream in = url.openStream()) {
            props.load(in);
          }
          for (String key : props.stringPropertyNames())
            contents.put(key, props.getProperty(key));
          found = true;
        }
      }
    }
    catch (IOException e) {
      // A read error aborts the whole load, and the IOException is kept as the cause.
      MissingResourceException mre = new MissingResourceException(
        "Cannot read bundle " + pName + ": " + e, pName, "");
      mre.initCause(e);
      throw mre;
    }
    if (!found)
      throw new MissingResourceException("Can't find bundle for base name " + pName +
                                         ", locale " + pLocale, pName, "");
    // Layers gets the locale that was asked for, even when only the base file was found.
    return new Layers(contents, pLocale);
  }

  /** The merged bundle */
  static class Layers extends ResourceBundle {

    /** The merged keys and values */
    Map<String, Object> mContents;

    /** The locale asked for */
    Locale mLocale;

    Layers(Map<String, Object> pContents, Locale pLocale) {
      mContents = pContents;
      mLocale = pLocale;
    }

    @Override
    protected Object handleGetObject(String pKey) {
      // A missing key gives null, so ResourceBundle.getObject, finding no parent, throws
      // MissingResourceException.
      return mContents.get(pKey);
    }

    @Override
    public Enumeration<String> getKeys() {
      return Collections.enumeration(mContents.keySet());
    }

    @Override
    public Locale getLocale() {
      return mLocale;
    }
  }
}
