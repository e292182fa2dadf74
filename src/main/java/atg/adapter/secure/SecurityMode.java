/*
 * Lists the two security levels a secured descriptor can be given; a descriptor starts as
 * UNSECURED.
 */
package atg.adapter.secure;

/**
 * How far a secured item descriptor checks access: UNSECURED checks only the descriptor's own
 * access control list; SECURED_DATA also checks each item's and each secured property's.
 */
public enum SecurityMode {
  UNSECURED,
  SECURED_DATA
}
