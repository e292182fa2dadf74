package atg.beans;

import java.util.Locale;

/**
 * Builds reduced locales for the fallback lookup in LocalePropertyEditorManager.
 */
public class LocaleUtils
{
  //-------------------------------------
  /**
   * Revision string for this file, public access.
  **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/beans/LocaleUtils.java#2 $$Change: 768621 $";
  //-------------------------------------
  
  //-------------------------------------
  /** 
   * Return a locale with only the language and country of pLocale.
   **/
  public static Locale getLanguageCountryLocale (Locale pLocale)
  {
	// Drops the variant: fr_CA_X gives fr_CA.
	return new Locale(pLocale.getLanguage(),pLocale.getCountry(),"");
  }
  
  /** 
   * Return a locale with only the language of pLocale.
   **/
  public static Locale getLanguageLocale (Locale pLocale)
  {
	// Keeps only the language: fr_CA_X gives fr.
	return new Locale(pLocale.getLanguage(),"","");
  }  

} // END class LocaleUtils
  
// END FILE ///////////////////////////////////////////////////////////////////
