package atg.nucleus;

import java.util.Properties;

/**
 * A Configuration read from properties files: the merged properties, with
 * the reserved $ keys, are kept.
 */
public interface PropertyConfiguration extends Configuration
{
  /** The merged properties of the component's configuration */
  public Properties getProperties();
}
