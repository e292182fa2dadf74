package atg.nucleus;

/**
 * The ClassLoaderService NucleusTest configures: its class loader is the
 * one that loaded the test classes.
 */
public class TestClassLoaderService extends ClassLoaderService
{
  @Override
  protected ClassLoader createClassLoader()
  {
    return getClass().getClassLoader();
  }
}
