/*
 * A ClassLoader subclass that only sets its parent; every class and resource lookup uses the
 * ClassLoader defaults.
 */
package atg.servlet.pagecompile;

/**
 * The class loader of compiled page classes. Each load of a page's new
 * class bytes goes through a fresh loader over the same parent, so a
 * recompiled page replaces the old class while the classes it uses stay
 * shared.
 */
public class DynamicReusableClassLoader extends ClassLoader
{
  public DynamicReusableClassLoader(ClassLoader pParent)
  {
    super(pParent);
  }
}
