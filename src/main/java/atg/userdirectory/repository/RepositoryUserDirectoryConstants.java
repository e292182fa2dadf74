/*
 * Loads the repository directory's message bundle once and looks up messages by key, optionally
 * filling placeholders with MessageFormat.
 */
package atg.userdirectory.repository;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the repository user directory, from the bundle
 * atg.userdirectory.repository.RepositoryUserDirectoryResources.
 */
public class RepositoryUserDirectoryConstants
{
  /**
   * Loaded during class initialization along with REPOSITORY_NOT_MUTABLE, so a missing bundle or
   * key makes the class fail to initialize.
   */
  static final ResourceBundle sResources =
    ResourceBundle.getBundle("atg.userdirectory.repository.RepositoryUserDirectoryResources");

  /** A directory change was asked of a repository that is not mutable; {0} is its name */
  public static final String REPOSITORY_NOT_MUTABLE = getStringResource("repositoryNotMutable");

  public static String getStringResource(String pKey)
  {
    return sResources.getString(pKey);
  }

  /** The message pKey with its placeholders filled by pArgs */
  public static String getStringResource(String pKey, Object[] pArgs)
  {
    // For example, arguments { "users" } replace {0} in the message with users.
    return MessageFormat.format(getStringResource(pKey), pArgs);
  }
}
