/*
 * Wraps the failure that stopped the handling of a purge item in a ContainerException, so the
 * source exception travels with it.
 */
package atg.purge;

import atg.core.exception.ContainerException;

/**
 * Thrown when a purge item can't be handled; the failure that caused it is the source exception.
 *
 * @see atg.purge.handler.PurgeHandler
 */
public class PurgeException
  extends ContainerException
{
  /**
   * Constructor with a source exception
   * @param pSourceException the failure that stopped the purge of an item
   */
  public PurgeException(Throwable pSourceException) {
    super(pSourceException);
  }
}
