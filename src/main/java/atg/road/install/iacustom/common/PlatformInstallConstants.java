package atg.road.install.iacustom.common;

/**
 * Constants of the platform installer's custom code actions.
 */
public interface PlatformInstallConstants
{
  /** The directory of an installation root that holds the installer's config.xml */
  public static final String PLATFORM_INSTALLCONFIG = "install";

  /** The oldest JBoss version supported, by its version components */
  public static final int[] JBOSS_VERSION = { 5, 1, 0 };
}
