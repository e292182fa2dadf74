/*
 * A static reader of JVM system properties; the private constructor prevents instances.
 */
package atg.nucleus;

/**
 * The settings of the server's environment (atg.dynamo.home,
 * atg.dynamo.versioninfo, ...), given to the JVM as system properties.
 */
public class DynamoEnv
{
  private DynamoEnv() {}

  /**
   * The setting pName, or null if it is not set.
   */
  public static String getProperty(String pName)
  {
    // An unset name gives null.
    return System.getProperty(pName);
  }
}
