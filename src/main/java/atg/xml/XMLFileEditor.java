/*
 * Converts between a path string and an XMLFile for component properties. Null or blank text gives
 * null, other text is trimmed into a new XMLFile, and a null value prints as the empty string.
 */
package atg.xml;

import java.beans.PropertyEditorSupport;

/**
 * Property editor of XMLFile properties (found by java.beans.PropertyEditorManager
 * by its name): the text is the file's path.
 */
public class XMLFileEditor extends PropertyEditorSupport {

  public void setAsText(String pText) {
    setValue(pText == null || pText.trim().length() == 0 ? null : new XMLFile(pText.trim()));
  }

  public String getAsText() {
    Object value = getValue();
    return value == null ? "" : ((XMLFile)value).getPath();
  }
}
