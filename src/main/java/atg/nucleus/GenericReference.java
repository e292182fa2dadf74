/*
 * Holds a path to another component and resolves it on demand through the name context the
 * reference lives in. Starting the service only checks that the path is set; each call to
 * resolveName() resolves the path again, as nothing here keeps the result.
 */
package atg.nucleus;

/**
 * A component that stands for another one, named by componentPath: what it
 * refers to is given by resolveName(), resolved relative to the reference's
 * own name context. Subclasses change how the path is made
 * (ContextualSuffixGenericReference) or what is returned.
 */
public class GenericReference
  extends GenericService
{
  String mComponentPath;

  /** The name of the component referred to */
  public void setComponentPath(String pComponentPath) { mComponentPath = pComponentPath; }
  public String getComponentPath() { return mComponentPath; }

  /**
   * Checks the path before the reference starts.
   */
  @Override
  public void doStartService() throws ServiceException
  {
    checkComponentPath();
  }

  /**
   * Fails if no componentPath is set.
   */
  protected void checkComponentPath() throws ServiceException
  {
    // A path of only whitespace counts as unset, so start fails with a ServiceException naming
    // this reference.
    if (mComponentPath == null || mComponentPath.trim().length() == 0)
      throw new ServiceException("componentPath is not set for reference " + getAbsoluteName());
  }

  /**
   * Whether resolveName() has something to resolve.
   */
  protected boolean canResolveName()
  {
    // Only null is tested here; a blank path passes and is handed on to resolution.
    return mComponentPath != null;
  }

  /**
   * The component referred to, or null if it can't be resolved.
   */
  protected Object resolveName()
  {
    return canResolveName() ? resolveComponent(getComponentPath()) : null;
  }

  /**
   * Resolves pPath relative to this reference's name context (creating the
   * component if needed); null for a null path or a failed resolution.
   */
  protected Object resolveComponent(String pPath)
  {
    if (pPath == null)
      return null;
    // The inherited one-argument resolveName resolves pPath from this component's context.
    Object result = resolveName(pPath);
    // A failure is logged only at debug level; the caller just gets null.
    if (result == null && isLoggingDebug())
      logDebug("Can't resolve " + pPath);
    return result;
  }
}
