package atg.install;

/**
 * Chooses the lines kept when the installer reads a file.
 */
public interface FileReadFilter
{
  /** Called before the first line */
  public void init();

  /** True if pLine is kept */
  public boolean accept(String pLine);

  /** True once no more lines need be read */
  public boolean isDone();
}
