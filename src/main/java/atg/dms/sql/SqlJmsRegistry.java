/*
 * Gives the sqldms: naming context one shared registry, a LocalDMSRegistry set up with the sqldms:
 * prefix.
 */
package atg.dms.sql;

import atg.dms.local.LocalDMSRegistry;

/**
 * The registry of SQL-JMS destinations: the naming context behind
 * <code>sqldms:</code> URLs (see atg.jndi.url.sqldms). As with the local
 * registry, the patch bay binds here the destinations of its definition
 * file named <code>sqldms:/...</code>; they are served by the same in-VM
 * broker.
 */
public class SqlJmsRegistry extends LocalDMSRegistry
{
  /** The registry of sqldms: names */
  public static final SqlJmsRegistry REGISTRY = new SqlJmsRegistry();

  /**
   * The constructor is package-private, so other code uses REGISTRY.
   */
  SqlJmsRegistry()
  {
    super("sqldms:");
  }
}
