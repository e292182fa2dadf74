package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

/**
 * Run on each component after it is configured and before it starts, e.g.
 * to check it (annotation.AnnotationComponentValidator).
 */
public interface StartupComponentProcessor
{
  /**
   * @param pComponent the configured component
   * @param pConfiguration its configuration
   * @param pLogging where problems are logged
   * @throws ServiceException if the component must not start
   */
  public void processComponent(Object pComponent, Configuration pConfiguration,
                               ApplicationLogging pLogging)
    throws ServiceException;
}
