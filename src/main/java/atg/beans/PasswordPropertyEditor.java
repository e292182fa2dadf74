/*
 * Lets a form show a password field without revealing it: text out is a fixed mask, and the mask
 * sent back in changes nothing.
 */
package atg.beans;

import java.beans.PropertyEditorSupport;

/**
 * The property editor of a password: the value is set from its text, but
 * its text form shows only a mask, so a password is never displayed.
 **/
public class PasswordPropertyEditor
  extends PropertyEditorSupport
{
  //-------------------------------------
  static final String MASK = "********";

  //-------------------------------------
  /** Returns a mask in place of a password, or "" if there is none. */
  public String getAsText()
  {
    Object value = getValue();
    // A null or empty value shows as "", so an unset password is told apart from a set one.
    return (value == null || value.toString().length() == 0) ? "" : MASK;
  }

  //-------------------------------------
  /** Sets the password; the mask, sent back unchanged, keeps the current one. */
  public void setAsText(String pText)
  {
    // Any other text, even "", replaces the value; text equal to the mask is always ignored, so
    // that string itself can never be set as a password.
    if (!MASK.equals(pText))
      setValue(pText);
  }

} // end of class PasswordPropertyEditor
