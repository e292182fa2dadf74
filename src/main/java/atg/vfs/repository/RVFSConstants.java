/*
 * Message texts reported when a repository file system is missing configuration: one for the
 * content repository, three for the JSP file system's web application name and base directory.
 */
package atg.vfs.repository;

/**
 * Messages of the repository virtual file systems; {0} is filled in with MessageFormat.
 */
public interface RVFSConstants
{
  /** {0}: the name of the component that has no contentRepository */
  String NO_CONTENT_REPOSITORY_DEFINED = "No contentRepository is set for the repository file system {0}";
  String JSP_VFS_WEB_APP_NAME_NOT_SET = "The webAppName of the JSP file system is not set";
  String JSP_VFS_WEB_APP_BASE_DIR_NOT_SET = "The webAppBaseDir of the JSP file system is not set";
  /** {0}: the base directory */
  String JSP_VFS_WEB_APP_BASE_DOES_NOT_EXIST = "The web application base directory {0} does not exist in the repository";
}
