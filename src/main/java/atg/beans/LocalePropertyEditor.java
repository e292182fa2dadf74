package atg.beans;

import java.beans.PropertyEditorSupport;
import java.util.Locale;

/**
 * A property editor whose text form depends on a locale.
 * LocalePropertyEditorManager sets the locale after creating the editor.
 **/
public abstract class LocalePropertyEditor
  extends PropertyEditorSupport
{
  //-------------------------------------
  /** Sets the locale of the editor's text form. */
  public abstract void setLocale(Locale pLocale);

} // end of class LocalePropertyEditor
