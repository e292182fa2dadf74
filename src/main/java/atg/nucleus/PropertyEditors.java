/*
 * Converts configured text into property values through java.beans property editors.
 * getPropertyEditor first registers the extra editors once, then asks PropertyEditorManager. When
 * that finds nothing, it looks for a PropertyValueParser class named by appending PARSER_SUFFIX to
 * the name of the class, one of its interfaces or a superclass, caches the class it finds and
 * wraps a new instance in a ParserEditor. Every editor reports a bad value as
 * IllegalArgumentException, which SimpleComponentState.convertValue turns into a
 * ConfigurationException.
 */
package atg.nucleus;

import atg.core.util.StringUtils;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The property editors that turn the text of a configuration into property
 * values. registerEditors adds to java.beans.PropertyEditorManager the
 * editors the JDK lacks; getPropertyEditor also finds, for a class that
 * has no editor, the PropertyValueParser named after the class or one of
 * its supertypes (Schedule: atg.service.scheduler.SchedulePropertyValueParser).
 */
public class PropertyEditors
{
  /** Suffix of the class name of a type's value parser */
  static final String PARSER_SUFFIX = "PropertyValueParser";

  /**
   * Read and written only inside the synchronized registerEditors, so the registrations run at
   * most once.
   */
  static boolean sRegistered;

  /** The value parser class found for each class, or Object.class for none */
  static final Map<Class, Class> sParserClasses = new ConcurrentHashMap<>();

  //-------------------------------------
  /**
   * Registers the editors once; later calls do nothing.
   */
  public static synchronized void registerEditors()
  {
    if (sRegistered)
      return;
    PropertyEditorManager.registerEditor(File.class, FileEditor.class);
    PropertyEditorManager.registerEditor(Class.class, ClassEditor.class);
    PropertyEditorManager.registerEditor(Locale.class, LocaleEditor.class);
    PropertyEditorManager.registerEditor(Properties.class, PropertiesEditor.class);
    PropertyEditorManager.registerEditor(String[].class, StringArrayEditor.class);
    PropertyEditorManager.registerEditor(Map.class, MapEditor.class);
    sRegistered = true;
  }

  //-------------------------------------
  /**
   * Returns an editor for values of pClass: a registered or JDK editor,
   * else one that hands the text to the class's PropertyValueParser;
   * null if there is neither.
   */
  public static PropertyEditor getPropertyEditor(Class pClass)
  {
    // Called on every lookup, so the editors are registered even if registerEditors was never
    // called directly; after the first call it only takes the lock and returns.
    registerEditors();
    PropertyEditor editor = PropertyEditorManager.findEditor(pClass);
    if (editor == null && pClass != null) {
      // Object.class stands for "no parser" because a ConcurrentHashMap holds no null values: a
      // null from computeIfAbsent would store nothing, and the search would be repeated on every
      // lookup. The cache keeps the class, not an instance.
      Class parserClass = sParserClasses.computeIfAbsent(pClass, PropertyEditors::findValueParserClass);
      if (parserClass != Object.class) {
        try {
          // A new parser is made on each call, so no two editors share a parser; the parser class
          // needs an accessible no-argument constructor, or this throws IllegalStateException.
          PropertyValueParser parser =
            (PropertyValueParser) parserClass.getDeclaredConstructor().newInstance();
          editor = new ParserEditor(parser, pClass);
        }
        catch (ReflectiveOperationException exc) {
          throw new IllegalStateException("can't create a " + parserClass.getName(), exc);
        }
      }
    }
    return editor;
  }

  //-------------------------------------
  /**
   * Finds the value parser class named after pClass, its superclasses or
   * interfaces, or Object.class if there is none.
   */
  static Class findValueParserClass(Class pClass)
  {
    // Primitives and arrays never get a parser, and null ends the walk up the superclasses,
    // because an interface or Object has a null superclass.
    if (pClass == null || pClass.isPrimitive() || pClass.isArray())
      return Object.class;
    try {
      // Looked up with pClass's own loader and without initializing the class; a class of that
      // name that isn't a PropertyValueParser is passed over. Example: for com.x.Schedule the name
      // tried is com.x.SchedulePropertyValueParser.
      Class parserClass = Class.forName(pClass.getName() + PARSER_SUFFIX, false,
                                        pClass.getClassLoader());
      if (PropertyValueParser.class.isAssignableFrom(parserClass))
        return parserClass;
    }
    catch (ClassNotFoundException | LinkageError exc) {
      // no parser under this name
    }
    // Interfaces are searched depth first before the superclass, so a parser for an implemented
    // interface wins over one for a superclass.
    for (Class intf : pClass.getInterfaces()) {
      Class parserClass = findValueParserClass(intf);
      if (parserClass != Object.class)
        return parserClass;
    }
    return findValueParserClass(pClass.getSuperclass());
  }

  //-------------------------------------
  /** Edits a value through a PropertyValueParser */
  static class ParserEditor extends PropertyEditorSupport
  {
    PropertyValueParser mParser;
    Class mType;

    ParserEditor(PropertyValueParser pParser, Class pType)
    {
      mParser = pParser;
      mType = pType;
    }

    @Override
    public void setAsText(String pText)
    {
      try {
        // The parse exception is rethrown as IllegalArgumentException, the failure that
        // PropertyEditor.setAsText is allowed to throw.
        setValue(mParser.parsePropertyValue(pText, mType));
      }
      catch (PropertyValueParseException exc) {
        throw new IllegalArgumentException(exc.getMessage(), exc);
      }
    }
  }

  /** A file by its path */
  public static class FileEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      // Blanks around the path are dropped; the path is not checked to exist.
      setValue(new File(pText.trim()));
    }
  }

  /** A class by its name, loaded as Nucleus loads component classes */
  public static class ClassEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      try {
        // Passing true runs the class's static initializers when it is loaded.
        setValue(Class.forName(pText.trim(), true, Nucleus.getClassLoader()));
      }
      catch (ClassNotFoundException exc) {
        throw new IllegalArgumentException("class not found: " + pText, exc);
      }
    }

    @Override
    public String getAsText()
    {
      return getValue() == null ? null : ((Class) getValue()).getName();
    }
  }

  /** A locale written as language[_country[_variant]] */
  public static class LocaleEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      // Parts after the third are dropped; for example, "en_US_X_Y" gives language en, country US
      // and variant X.
      String[] parts = StringUtils.splitStringAtCharacter(pText.trim(), '_');
      switch (parts.length) {
      case 0: setValue(null); break;
      case 1: setValue(new Locale(parts[0])); break;
      case 2: setValue(new Locale(parts[0], parts[1])); break;
      default: setValue(new Locale(parts[0], parts[1], parts[2]));
      }
    }
  }

  /** Properties written as key=value,key=value */
  public static class PropertiesEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      Properties props = new Properties();
      for (String pair : StringUtils.splitStringAtCharacterWithQuoting(pText, ',')) {
        // Only the first '=' splits a pair, so "url=a=b" gives key url and value a=b. Pairs
        // without '=' are skipped, and a repeated key keeps its last value.
        int ix = pair.indexOf('=');
        if (ix >= 0)
          props.setProperty(pair.substring(0, ix).trim(), pair.substring(ix + 1).trim());
      }
      setValue(props);
    }
  }

  /** A map written as key=value,key=value, as in a configuration */
  public static class MapEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      setValue(FileConfiguration.createMap(pText, Map.class));
    }
  }

  //-------------------------------------

  /** A string array written as a comma-separated list */
  public static class StringArrayEditor extends PropertyEditorSupport
  {
    @Override
    public void setAsText(String pText)
    {
      String[] values = StringUtils.splitStringAtCharacterWithQuoting(pText, ',');
      // Each entry is trimmed, so " a, b " gives the entries "a" and "b".
      for (int i = 0; i < values.length; i++)
        values[i] = values[i].trim();
      setValue(values);
    }

    @Override
    public String getAsText()
    {
      return getValue() == null ? null : String.join(",", (String[]) getValue());
    }
  }
}
