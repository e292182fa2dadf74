/*
 * Contract for code that purges a single PurgeItem and reports failure by throwing PurgeException.
 */
package atg.purge.handler;

import atg.purge.PurgeException;
import atg.purge.PurgeItem;

public abstract interface PurgeHandler
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/handler/PurgeHandler.java#2 $$Change: 791340 $";

  public abstract void handlePurgeItem(PurgeItem pPurgeItem)
    throws PurgeException;
}
