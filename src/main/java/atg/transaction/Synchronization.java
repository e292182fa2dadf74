package atg.transaction;

/**
 * This interface provides a way for arbitrary Objects to register and receive
 * 2-phase commit callbacks.
 */
public interface Synchronization {
  /**
   * Also called on rollback. Transaction prints and ignores exceptions from both callbacks, so
   * neither can veto a commit.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/transaction/Synchronization.java#2 $$Change: 768621 $";

  /**
   * Called when the current Transaction is initiating the prepare()
   * ("pre-committing") portion of the 2-phase commit protocol.
   */
  public void beforeCompletion();

  /**
   * Called when the current Transaction has finished the final resolution
   * ("actual committing") portion of the 2-phase commit protocol.
   */
  public void afterCompletion(boolean committed);
}
