/*
 * A Hashtable that adds only a fixed serialVersionUID, so it keeps Hashtable's synchronization and
 * its refusal of null keys and values.
 */
package atg.nucleus;

import java.util.Hashtable;

public class ServiceMap
  extends Hashtable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceMap.java#2 $$Change: 768621 $";

  
  static final long serialVersionUID = -4362141370736063212L;
}
