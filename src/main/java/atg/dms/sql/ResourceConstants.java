package atg.dms.sql;

/** The messages of the SQL-JMS provider */
public class ResourceConstants
{
  /** Local commit or rollback of an XA session */
  public static final String USE_JTA =
    "An XA session is committed or rolled back through its JTA transaction, not by the session";

  /** Any use of a closed session */
  public static final String CLOSED_SESSION = "The session is closed";

  /** Any use of a closed connection */
  public static final String CLOSED_CONNECTION = "The connection is closed";
}
