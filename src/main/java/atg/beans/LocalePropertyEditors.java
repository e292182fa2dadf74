package atg.beans;

import atg.core.util.ResourceUtils;
import atg.nucleus.PropertyValueParseException;
import atg.service.scheduler.AbsoluteSchedule;
import atg.service.scheduler.CalendarSchedule;
import atg.service.scheduler.PeriodicSchedule;
import atg.service.scheduler.RelativeSchedule;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.SchedulePropertyValueParser;

import java.sql.Timestamp;
import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class holds the locale-sensitive property editors for
 * the Schedule classes, dates and primitive types.
 **/

public class LocalePropertyEditors
{
  //-------------------------------------
  // Constants
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
  //-------------------------------------
  // static members

  /** Map of bean class to the property editor for that class. */
  static Dictionary sPropertyEditors = new Hashtable();
  /** marker for a bean class that no property editor was found for */
  static Object NO_PROPERTY_EDITOR = new Object();
  
  /**
   * Set only after every default editor has been registered.
   */
  static boolean sHaveRegistered = false;	// TRUE when registerEditors() has been called.

  static final String MY_RESOURCE_NAME = "atg.beans.BeansPropertyEditorResources";
  
  static {
    // Loading this class is enough to register the defaults.
    registerEditors();
  }
  
  /**
   * @return ResourceBundle for the beans, localized.
   **/
  public static ResourceBundle getResources (Locale pLocale)
  {
    // Uses the usual ResourceBundle fallback for locales without their own bundle.
    return ResourceBundle.getBundle(MY_RESOURCE_NAME, pLocale);
  }
  
  //-----------------------------------------------------
  /** 
   *  Registers the default set of Locale Sensitive property editors with 
   *  LocalePropertyEditorManager
   **/
  public static void registerEditors() {
  // Repeated calls do nothing. All entries are registered for the default locale in force on the
  // first call.
  if(!sHaveRegistered) {
          LocalePropertyEditorManager.registerEditor (boolean.class, LocaleBooleanPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Boolean.class, LocaleBooleanPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (float.class, LocaleFloatPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Float.class, LocaleFloatPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (double.class, LocaleDoublePropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Double.class, LocaleDoublePropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (long.class, LocaleLongPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Long.class, LocaleLongPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (byte.class, LocaleBytePropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Byte.class, LocaleBytePropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (short.class, LocaleShortPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (Short.class, LocaleShortPropertyEditor.class);
          LocalePropertyEditorManager.registerEditor (int.class, LocaleIntegerPropertyEditor.class); 
          LocalePropertyEditorManager.registerEditor (Integer.class, LocaleIntegerPropertyEditor.class); 
          LocalePropertyEditorManager.registerEditor (Schedule.class, LocaleScheduleEditor.class);
          LocalePropertyEditorManager.registerEditor (AbsoluteSchedule.class, LocaleScheduleEditor.class);
          LocalePropertyEditorManager.registerEditor (RelativeSchedule.class, LocaleScheduleEditor.class);
          LocalePropertyEditorManager.registerEditor (PeriodicSchedule.class, LocaleScheduleEditor.class);
          LocalePropertyEditorManager.registerEditor (CalendarSchedule.class, LocaleScheduleEditor.class);
          sHaveRegistered = true;
      }
	}
	//------------------------------------------------------------
  
  public static boolean getHaveRegistered() {
  	return sHaveRegistered;
  }
  
  //-----------------------------------------------------
  
  /** Maps pNewClass to pExistingClass's registered editor in LocalePropertyEditorManager
  **/  
  public static void crossRegisterExistingEditor (Class pNewClass, Class pExistingClass) {
          // pExistingClass must resolve to an editor under the default locale; otherwise
          // getClass() is called on null and throws NullPointerException.
          LocalePropertyEditorManager.registerEditor (pNewClass, 
                                                      LocalePropertyEditorManager.getPropertyEditor (pExistingClass).getClass());
	}
	
	//-----------------------------------------------------
	/** Register an editor for the specified type.  Replaces any previously
	* installed editor.
	* @param pPropertyClass class of the property to be edited   
	* @param pEditorClass class of editor that knows how to edit the above property type
	**/
  public static void registerEditor (Class pPropertyClass, Class pEditorClass) {
      LocalePropertyEditorManager.registerEditor (pPropertyClass, pEditorClass);
      // Drops any entry cached for the class here, so the replaced editor is not reused.
      sPropertyEditors.remove (pPropertyClass);
	}

  //-------------------------------------
  // class definitions
  //-------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a Number
   **/
  public static class LocaleNumberPropertyEditor extends LocalePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    NumberFormat nf = null;
    Locale mLocale;
    boolean	mStrictParsing = false;	// if true, parse rejects values that do not fit the target type
    String  mTypeName = null;
    
    //-------------------------------------
    // Property: StrictParsing
    public boolean isStrictParsing() { return mStrictParsing; }
    public void setStrictParsing(boolean pStrictParsing) { mStrictParsing = pStrictParsing; }

    //-------------------------------------
    public LocaleNumberPropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setLocale (Locale pLocale)
    {
      // A new format is made each time the locale is set, so the editor always follows the latest
      // locale.
      nf = NumberFormat.getInstance(pLocale);
      // With grouping off, formatting has no separators, and parsing stops at a grouping
      // character. In en_US, "1,234" parses as 1.
      nf.setGroupingUsed(false);
      // This prevents rounding to the default three fraction digits: 0.12345 formats as "0.12345",
      // not "0.123".
      nf.setMaximumFractionDigits(127);
      mLocale = pLocale;
    }
    //-------------------------------------
    public String getAsText()
    {
      // Null and non-Number values give an empty string instead of an exception.
      if(getValue() instanceof Number) {
        String strNum = nf.format((Number)getValue());
        return strNum;
      }
      return "";
    }
    //-------------------------------------
    public Number parse (String pStr) throws IllegalArgumentException
    {
      try
      {
        // pStr must be non-null; the setAsText callers check for that first. Parsing stops at the
        // first character it cannot use, so "12abc" gives 12. The result is a Long when the text
        // is integral and fits in a long, and a Double otherwise.
        Number num = nf.parse(pStr.trim());
        // isValid must run before the message is built, because subclasses set mTypeName inside
        // isValid.
        if ((isStrictParsing ()) &&
            (! isValid(num)))
        {
          String[] args = {pStr.trim(),mTypeName};
          String strError = ResourceUtils.getMsgResource("propertyEditorInvalidNumber",MY_RESOURCE_NAME,
                                                         LocalePropertyEditors.getResources(mLocale),args);
          throw new IllegalArgumentException(strError);
        }
        return num;
      } catch (ParseException exc)
      {
      	// The parser's exception text is passed as the single message argument.
      	String[] args = {""+exc};
	  String strError = ResourceUtils.getMsgResource("propertyEditorUnableToParseNumber",MY_RESOURCE_NAME,
	  						 LocalePropertyEditors.getResources(mLocale),args);
	  throw new IllegalArgumentException(strError);
      }
    }
      
    /**
     * The base editor accepts every parsed number; subclasses narrow this.
     */
    protected boolean isValid  (Number pNumber)
    { 
      return true;
    }
  } // END class LocaleNumberPropertyEditor


  //-----------------------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a byte
   **/
  public static class LocaleBytePropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------

    //-------------------------------------
    public LocaleBytePropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        // byteValue narrows silently when strict parsing is off: "300" becomes 44 (300 - 256), and
        // "1.5" becomes 1.
        setValue(new Byte(parse(pStr).byteValue()));
      }
    }
       
    protected boolean isValid  (Number pNumber)
    { 
      mTypeName = "byte";
      // The parser returns a Double for fractional or out-of-long-range text (and for "-0"), so a
      // Double never counts as a valid byte.
      if (pNumber instanceof Double)
        return false;
      long value = pNumber.longValue();
      return value >= -128L && value <= 127L;
    }
  } // END class LocaleBytePropertyEditor
  
  //-----------------------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a short
   **/
  public static class LocaleShortPropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------

    //-------------------------------------
    public LocaleShortPropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        // Without strict parsing the value wraps: 40000 becomes -25536 (40000 - 65536).
        setValue(new Short(parse(pStr).shortValue()));
      }
    }
       
    protected boolean isValid  (Number pNumber)
    { 
      mTypeName = "short";
      // A Double means a fraction or a value beyond the long range, so it is rejected for short.
      if (pNumber instanceof Double)
        return false;
      long value = pNumber.longValue();
      return value >= -32768L && value <= 32767L;
    }
  } // END class LocaleShortPropertyEditor
  
  //-----------------------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a Integer
   **/
  public static class LocaleIntegerPropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------

    //-------------------------------------
    public LocaleIntegerPropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        // Without strict parsing the value wraps: 3000000000 becomes -1294967296 (3000000000 -
        // 4294967296).
        setValue(new Integer(parse(pStr).intValue()));
      }
    }
       
    protected boolean isValid  (Number pNumber)
    { 
      mTypeName = "integer";
      // A Double cannot be an exact int, so it is rejected before the range check.
      if (pNumber instanceof Double)
        return false;
      long value = pNumber.longValue();
      return value >= -2147483648L && value <= 2147483647L;
    }
  } // END class LocaleIntegerPropertyEditor
  
  //---------------------------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a Long
   **/
  
  public static class LocaleLongPropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------

    //-------------------------------------
    public LocaleLongPropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        setValue(new Long(parse(pStr).longValue()));
      }
    }
    
    protected boolean isValid  (Number pNumber)
    {
      mTypeName = "long";
      // Any Long result already fits, so only a Double (a fraction or overflow past the long
      // range) is rejected.
      if (pNumber instanceof Double)
        return false;
      else
        return true;
    }
  } // END class LocaleLongPropertyEditor

  //---------------------------------------------------------
  /**	 Implements the property editor which parses an
   * input string and produces a Float
   **/
  
  public static class LocaleFloatPropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    Double mDoubleValue = null;
    //-------------------------------------
    public LocaleFloatPropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setLocale (Locale pLocale)
    {
      super.setLocale (pLocale);
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        // The double result is rounded to float precision here.
        setValue(new Float(parse(pStr).floatValue()));
      }
    }
    //-------------------------------------
    public void setValue(Object pValue) {
        if(pValue instanceof Float) {
          // The Double is built from the Float's shortest decimal string, so 0.1f is shown as
          // "0.1". Widening it directly would show 0.10000000149011612, given the 127 fraction
          // digits allowed.
          mDoubleValue = new Double(pValue.toString ());
        } else {
          mDoubleValue = null;
        }
        // Listeners notified by super.setValue run after mDoubleValue is updated.
        super.setValue(pValue);
    }
    //-------------------------------------
    public String getAsText() {
      // The decimal-string copy takes precedence over the stored Float when formatting.
      if(mDoubleValue != null) {
        String strNum = nf.format(mDoubleValue);
        return strNum;
      }
      else if(getValue() instanceof Number) {
        String strNum = nf.format((Number)getValue());
        return strNum;
      }
      return "";
    }
    //-------------------------------------
  } // END class LocaleFloatPropertyEditor
  
  //-------------------------------------------Double
  /**	 Implements the property editor which parses an
   * input string and produces a Double
   **/
  public static class LocaleDoublePropertyEditor extends LocaleNumberPropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------

    //-------------------------------------
    public LocaleDoublePropertyEditor()
    {
      super();
    }
    //-------------------------------------
    public void setAsText(String pStr) throws IllegalArgumentException
    {
      if ((pStr == null) ||
          (pStr.trim().length() == 0)) {
        setValue(null);
      } else {
        setValue(new Double(parse(pStr).doubleValue()));
      }
    }
  } // END class LocaleDoublePropertyEditor
  
  //---------------------------------------------
  /*
  ** This class gets and sets a Boolean value as the localized
  ** true or false string of the editor's locale.
  */
  public static class LocaleBooleanPropertyEditor extends LocalePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    Locale mLocale = null;
    String mTrueString = null;
    String mFalseString = null;
    public LocaleBooleanPropertyEditor() { super(); }
  
    public void setLocale (Locale pLocale)
    {
      mLocale = pLocale;
      // The true and false strings come from the bundle for this locale; a missing key throws
      // MissingResourceException.
      mTrueString = LocalePropertyEditors.getResources(mLocale).getString("propertyEditorTrue");
      mFalseString = LocalePropertyEditors.getResources(mLocale).getString("propertyEditorFalse");
    }
    //-------------------------------------
    /**
     * @return The localized true or false string, depending on the value
     * of the property.
     **/
    public String getAsText()
    {
      // The value must be a non-null Boolean, or this throws.
      return ((Boolean)getValue()).booleanValue () ? mTrueString : mFalseString;
    }

    //-------------------------------------
    /**
     * Set the value of the property.  The property is set to true if pValue
     * matches the localized true string at primary collator strength,
     * otherwise to false.
     **/
    public void setAsText(String pValue) throws IllegalArgumentException
    {
      // setLocale must have been called first, because both the collator locale and mTrueString
      // come from it.
      Collator usCollator = Collator.getInstance(mLocale);
      // PRIMARY strength ignores case and accents, so "TRUE" matches "true". Any other text,
      // including garbage, becomes FALSE without an exception.
      usCollator.setStrength(Collator.PRIMARY);
      if (usCollator.compare(pValue.trim(),mTrueString) == 0) {
        setValue(Boolean.TRUE);
      } else {
        setValue(Boolean.FALSE);
      }
    } // END setAsText(String pValue)
    
    //-------------------------------------

    public String[] getTags()
    {
      // Order is true, then false; a new array is returned on every call.
      String[] booleanTags = {mTrueString,mFalseString};
      return booleanTags;
    }
    //-------------------------------------
  } // END class LocaleBooleanPropertyEditor
  
  //---------------------------------------------
  // This class provides a default method for getting and setting a 
  // date value in string form.  The string uses the locale's long
  // date and time format unless another format is set.

  public static class LocaleDatePropertyEditor extends LocalePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    
    //-------------------------------------
    DateFormat mDateFormat = null;
    public LocaleDatePropertyEditor() { super(); }
    
    public void setDateFormat (DateFormat pDateFormat)
    {
      mDateFormat = pDateFormat;
    }

    /**
     * This replaces any format set earlier. Because the manager calls setLocale right after
     * construction, setDateFormat has to be called after that.
     */
    public void setLocale (Locale pLocale)
    {
      //  default
      mDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, pLocale);
    }
  
    //-------------------------------------
    public String getAsText()
    {
      if (getValue() != null) {
        // A non-null value that is not a Date throws ClassCastException.
        return mDateFormat.format((Date)getValue());
      }
      return "";
    }

    //-------------------------------------
    public void setAsText(String pValue) throws IllegalArgumentException
    {
      try
      {
        // Unparseable text clears the value to null instead of throwing.
        Date date = mDateFormat.parse(pValue);
        setValue(date);
      } catch (ParseException exc) {
        setValue(null);
      }
    }
  } // END class LocaleDatePropertyEditor

  /*
  ** This class gets and sets a java.sql.Date value in string
  ** form, using the locale's long date format.
  */
  public static class LocaleSQLDatePropertyEditor extends LocaleDatePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    
    //-------------------------------------
    public LocaleSQLDatePropertyEditor() { super(); }

    public void setLocale (Locale pLocale)
    {
      // The parent's date-time format is replaced at once by a date-only LONG format, so text
      // carries no time of day.
      super.setLocale(pLocale);
      setDateFormat(DateFormat.getDateInstance(DateFormat.LONG, pLocale));
    }
  
    //-------------------------------------
    public void setAsText(String pValue) throws IllegalArgumentException
    {
      try
      {
        Date date = mDateFormat.parse(pValue);
        // With the date-only format, the millis are midnight in the format's time zone.
        java.sql.Date sqlDate = new java.sql.Date(date.getTime());
        setValue(sqlDate);
      } catch (ParseException exc)
      {
        setValue(null);
      }
    }
  } // END class LocaleSQLDatePropertyEditor

  //---------------------------------------------
  // This class gets and sets a java.sql.Timestamp value in string
  // form, using the locale's long date and time format.
  public static class LocaleTimestampDatePropertyEditor extends LocaleDatePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    
    //-------------------------------------
    public LocaleTimestampDatePropertyEditor() { super(); }

    public void setLocale (Locale pLocale)
    {
      super.setLocale(pLocale);
      // Matches the parent's default, set again here explicitly.
      setDateFormat(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, pLocale));
    }
  
    //-------------------------------------
    public void setAsText(String pValue) throws IllegalArgumentException
    {
      try
      {
        Date date = mDateFormat.parse(pValue);
        // The Timestamp's nanos come only from the parsed millis.
        Timestamp timestamp = new Timestamp(date.getTime());
        setValue(timestamp);
      } catch (ParseException exc)
      {
        setValue(null);
      }
    }
  } 
  // END class LocaleTimestampDatePropertyEditor

  //---------------------------------------------

  public static class LocaleScheduleEditor extends LocalePropertyEditor
  {
    //-------------------------------------
    /**
     * Revision string for this file, public access.
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/beans/LocalePropertyEditors.java#2 $$Change: 768621 $";
    //-------------------------------------
    Locale mLocale = null;
    /**
     * Each editor owns its own parser.
     */
    SchedulePropertyValueParser mParser = new SchedulePropertyValueParser();
    
    public void setLocale (Locale pLocale) {
      mLocale = pLocale;
    }

    public String getAsText() {
      // The value must be a non-null Schedule, or this throws.
      return ((Schedule)getValue()).scheduleString(mLocale);
    }

    //-------------------------------------
    public void setAsText(String pValue) throws IllegalArgumentException
    {
      try {
        // The text is always parsed as a Schedule, whichever subtype the editor was registered
        // for. Parse failures become IllegalArgumentException carrying the parser's message.
        setValue (mParser.parsePropertyValue(pValue, Schedule.class, mLocale));
      } catch (PropertyValueParseException exc) {
        throw new IllegalArgumentException(exc.toString());
      }
    }
  } // END class LocaleScheduleEditor
  
} // END class LocalePropertyEditors

// END FILE ///////////////////////////////////////////////////////////////////
