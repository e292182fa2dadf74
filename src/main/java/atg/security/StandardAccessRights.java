package atg.security;

/**
 * The access rights every secured object may be asked for.
 */
public class StandardAccessRights
{
  /** Read the object */
  public static final AccessRight READ = new GenericAccessRight("read");
  /** Change the object */
  public static final AccessRight WRITE = new GenericAccessRight("write");
  /** List what the object contains */
  public static final AccessRight LIST = new GenericAccessRight("list");
  /** Delete the object */
  public static final AccessRight DESTROY = new GenericAccessRight("destroy");
  /** Run the object (a method, a task) */
  public static final AccessRight EXECUTE = new GenericAccessRight("execute");
  /** Read the object's access control list */
  public static final AccessRight READ_ACL = new GenericAccessRight("read_acl");
  /** Change the object's access control list */
  public static final AccessRight WRITE_ACL = new GenericAccessRight("write_acl");
}
