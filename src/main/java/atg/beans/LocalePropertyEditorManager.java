package atg.beans;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Locale-aware PropertyEditorManager
 **/

public class LocalePropertyEditorManager
{
  //-------------------------------------
  // class variables
  //-------------------------------------
  /**
  * Revision string for this file, public access.
  **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditorManager.java#2 $$Change: 768621 $";

  /**
  * Registry of editor for given [class, Locale] pairs.
  **/
  private static Hashtable registry = new Hashtable();

  /**
   * map to collect UI property editors
   */
  private static Map mUIEditors = Collections.synchronizedMap(new HashMap());
  
  
  //-------------------------------------
  // class methods
  //-------------------------------------
  
  /**
  * Register a property editor to use with a type, for the default locale.
  * @param targetType  Class of objects the editor should edit.  If
  *   editorClass is null, then any previously registered editor for this class
  *   is removed.
  * @param editorClass Class to register as editor for the specified target
  *   type.
  * @see #registerEditor(Class targetType, Class editorClass, Locale pLocale)
  **/
  public static void registerEditor(Class targetType, Class editorClass)
  {
    // Registers under the default locale at the time of this call, so a later change of the
    // default locale does not move the entry.
    registerEditor(targetType, editorClass, Locale.getDefault());
  }

  /**
  * Register a property editor to use with a type.
  * @param targetType  Class of objects the editor should edit.  If
  *   editorClass is null, then any previously registered editor for this class
  *   is removed.
  * @param editorClass Class to register as editor for the specified target
  *   type.  It is instantiated with its no-arg constructor; if it is a
  *   LocalePropertyEditor, the locale is passed to it afterwards.
  * @param pLocale Locale the editor is registered for
  **/
  public static void registerEditor(Class targetType, Class editorClass,
                                    Locale pLocale)
  {
    // A null editor class means removal; Hashtable rejects null values, so put could not be used
    // to clear an entry.
    if (editorClass == null) {
      registry.remove(new LocaleKey(targetType, pLocale));
    } else {
      registry.put(new LocaleKey(targetType, pLocale), editorClass);
    }
  }

  /**
   * Locate a property editor for the given target type, and the default
   * locale.
   * @param targetType  Class target of editor
   * @return The registered editor, or null if none is found.
   * @see #getPropertyEditor(Class, Locale)
   * @see #getUIPropertyEditor(Class)
   * @see PropertyEditorManager#findEditor(Class)
   **/
  public static PropertyEditor getPropertyEditor(Class targetType)
  {
    return getPropertyEditor(targetType, Locale.getDefault());
  }

  /**
   * Locate a property editor for the given target type, and the default
   * locale.
   * Convenient shortcut to return a cached LocalePropertyEditor for
   * use in UI components
   * @param targetType  Class target of editor
   * @return The registered editor, or null if none is found.
   * @see #getPropertyEditor(Class, Locale)
   * @see #getPropertyEditor(Class)
   * @see PropertyEditorManager#findEditor(Class)
   **/
  public static PropertyEditor getUIPropertyEditor(Class targetType) {
    PropertyEditor pe = (PropertyEditor) mUIEditors.get(targetType);
   
    // The containsKey check caches a null result as well, so a type with no editor is looked up
    // only once. The cached instance is shared by every caller and keeps the default locale in
    // force at its first lookup.
    if(pe == null && !mUIEditors.containsKey(targetType)) {
      pe = getPropertyEditor(targetType);
      mUIEditors.put(targetType, pe);
    }
    return pe;
  }
  
  /**
  * Locate a property editor for the given target type, and the given
  * locale.  Note that the lookup precedence is, first, [targetType, pLocale],
  * then, [targetType, [pLocale.getLanguage, pLocale.getCountry()]
  * and finally [targetType, [pLocale.getLanguage]].  The result will be
  * that from the most specific of the queries that returns non-null.
  * @param targetType  Class target of editor
  * @param pLocale  Locale to embed in editor, if it's a LocalePropertyEditor
  * @return The registered editor, or null if none is found.
  * @see #registerEditor(Class, Class, Locale)
  **/
  public static PropertyEditor getPropertyEditor(Class targetType,
                                                 Locale pLocale)
  {
    PropertyEditor ped = null;

    // Makes sure the default editors are in the registry before the first lookup.
    if (! LocalePropertyEditors.getHaveRegistered()) {
      LocalePropertyEditors.registerEditors();
    }
    Class editorClass =
        (Class)registry.get(new LocaleKey(targetType, pLocale));
    // Falls back from the full locale to language_country and then to language. For example,
    // fr_CA_X tries fr_CA_X, then fr_CA, then fr.
    if (editorClass == null) {
      //  try language_country locale
      editorClass =
          (Class)registry.get
          (new LocaleKey(targetType,
                         LocaleUtils.getLanguageCountryLocale(pLocale)));
    }
    if (editorClass == null) {
      //  try language locale
      editorClass =
          (Class)registry.get
          (new LocaleKey(targetType, LocaleUtils.getLanguageLocale(pLocale)));
    }
    if (editorClass != null) {
      try {
        // A new editor is built on every call, so callers never share editor state. If
        // construction fails, the error is printed and null is returned.
        Object o = editorClass.newInstance();
        ped = (PropertyEditor) o;
      }
      catch (Exception ex) {
        System.err.println("Couldn't instantiate type editor \"" +
                           editorClass.getName() + "\" : " + ex);
      }
    }
    else {
      // With no registered class, this falls back to the JDK manager. The class it finds is
      // registered under pLocale, so later lookups instantiate that class through its no-arg
      // constructor instead of asking the JDK again.
      PropertyEditor pe = PropertyEditorManager.findEditor(targetType);
      if (pe != null) {
        //  remember it for next time by registering it for pLocale
        registerEditor(targetType, pe.getClass(), pLocale);
      }
      ped = pe;
    }
    // The locale is applied after construction, so locale-dependent state is set here and not in
    // the constructor.
    if (ped != null &&
        ped instanceof LocalePropertyEditor) {
      ((LocalePropertyEditor)ped).setLocale(pLocale);
    }
    return ped;
  }
}
