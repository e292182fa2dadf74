/*
 * Normalizes string attributes during JAXB binding. Values read from XML are trimmed, and blank
 * ones become null. Values written out pass through unchanged.
 */
package atg.service.actor;

import atg.core.util.StringUtils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapter that trims unmarshalled strings and turns blank ones into null.
 */
public class TrimStringAdapter
  extends XmlAdapter<String, String> {
  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/TrimStringAdapter.java#2 $$Change: 791340 $";


  @Override
  public String marshal(String pString)
      throws Exception {
    return pString;
  }

  @Override
  public String unmarshal(String pString)
      throws Exception {
    String trimmedString = null;

    // Blank input stays null, so a field bound with this adapter treats an attribute such as
    // name="  " as absent; "  foo " becomes "foo".
    if (!StringUtils.isBlank(pString)) {
      trimmedString = pString.trim();
    }

    return trimmedString;
  }
}
