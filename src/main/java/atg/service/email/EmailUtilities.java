package atg.service.email;

import atg.core.util.StringUtils;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/** This class contains convenience methods used by the email components.
 */
public class EmailUtilities {
    //-------------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailUtilities.java#2 $$Change: 768621 $";

  //-------------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------------
  private EmailUtilities() {
  }


  //-------------------------------------
  /**
   * Method to find out the domain of the passed in address.
   * If the domain is not found then null is returned.
   */
  public static String  getAddressDomain( String pAddress )
    throws AddressException {
    // The InternetAddress constructor parses the string and throws AddressException on malformed
    // input.
    return  getAddressDomain( new InternetAddress(pAddress) );
  }


  //-------------------------------------
  /**
   * Method to find out the domain of the passed in address.
   * If the domain is not found then null is returned.
   */
  public static String getAddressDomain( InternetAddress  pAddress )
    throws AddressException {
    String  address = pAddress.getAddress();
    int  pos = address.indexOf('@');
    if ( pos != -1 ) {
      pos ++;
      // An address ending in '@' has no domain and yields null, the same as an address with no
      // '@'.
      if (pos < address.length()) {
        return  address.substring(pos, address.length());
      }
    }

    // Didn't match
    return  null;
  }

  //-------------------------------------
  /**
   * Method to find out if the passed in address is a valid email address.
   * This basically just checks that the address is not empty, and that there
   * is an '@' sign in it.
   */
  public static boolean isValidEmailAddress(String pEmailAddress)
  {
    // Only emptiness and the presence of '@' are checked, so a lone "@" counts as valid.
    if (StringUtils.isEmpty(pEmailAddress))
    {
      return false;
    }

    if (pEmailAddress.indexOf("@") == -1)
    {
      return false;
    }

    return true;
  }
}
