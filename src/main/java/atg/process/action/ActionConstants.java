package atg.process.action;

/** Error codes of an {@link ActionException}: what the engine does with the process after it */
public interface ActionConstants
{
  /** The action failed; the process stays where it is */
  int ERROR_ACTION_FAILED = 1;
}
