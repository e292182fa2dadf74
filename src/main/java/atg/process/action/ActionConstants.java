package atg.process.action;

/** Error codes of an {@link ActionException}: what the engine does with the process after it */
public interface ActionConstants
{
  /** The action failed; the process stays where it is */
  int ERROR_ACTION_FAILED = 1;

  /** The action removed the process's subject: the process ends */
  int ERROR_SUBJECT_REMOVED = 4;
}
