package atg.install;

/**
 * An installer: runs the installation once its dialogs are done.
 */
public interface Install
{
  /** Runs the installation */
  public void install();
}
