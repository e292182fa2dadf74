package atg.security;

import atg.core.util.ResourceUtils;
import atg.nucleus.PropertyValueParseException;
import atg.nucleus.ServiceException;
import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.SchedulePropertyValueParser;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A PasswordBroker back-end that stores passwords in the map provided
 * to its setPasswordsTable method. Do not use for secure installations
 * of Dynamo.
 */

public class MapPasswordBroker
  extends SchedulableService 
  implements AliasedPasswordBroker
{

  public static String CLASS_VERSION =
   "$Id: //product/DAS/version/10.2/Java/atg/security/MapPasswordBroker.java#2 $$Change: 768621 $";

  static final String BUNDLE_NAME = "atg.security.PasswordBrokerResources";
  static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
  static final String JOB_NAME =      "Map-Broker";
  static final String SCHEDULER_PATH = "/atg/dynamo/service/Scheduler";
  /**
   * The job runs every minute starting one minute after startup, and performScheduledTask does
   * nothing, so each run is a no-op.
   */
  static final String SCHEDULE_STRING = "every 1 minute in 1 minute";
  
  //-------------------------------------
  // member variables 
  //-------------------------------------
  private Map<String, String> mPasswordsTable = null;

  //-------------------------------------
  // methods
  //-------------------------------------
  //-------------------------------------
  /**
   * Sets the map to use for storing passwords
   */
  public void setPasswordsTable(Map<String, String> pPasswordsTable) {
    // The given map is stored as is, so later setPassword calls write into the caller's map rather
    // than a copy.
    mPasswordsTable = pPasswordsTable;
  }
  
  //-------------------------------------
  /**
   * Returns the map used to store passwords
   */
  Map<String, String> getPasswordsTable() { return mPasswordsTable; }

  //-------------------------------------
  /**
   * Starts up the service
   */
  public void doStartService()
    throws ServiceException
  {
    // The warning is logged before anything else, so it appears even if scheduler lookup or
    // schedule parsing fails.
    warn();
    setScheduler((Scheduler) resolveName(SCHEDULER_PATH));
    setJobName(JOB_NAME);
    SchedulePropertyValueParser scheduleParser = 
      SchedulePropertyValueParser.getInstance();
    Schedule s;
    try {
      s = (Schedule) scheduleParser.parsePropertyValue(SCHEDULE_STRING, Schedule.class, 
						       Locale.ENGLISH);
    }
    catch(PropertyValueParseException exc) {
      // A parse failure is rethrown as ServiceException, so the service fails to start rather than
      // running without a schedule.
      throw new ServiceException(exc);
    }
    setSchedule(s);
    // Scheduler, job name and schedule are all set before the superclass start, so it sees them
    // when it starts.
    super.doStartService();
  }

  //-------------------------------------
  /**
   * Performs this service's scheduled task
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) { }

  //-------------------------------------
  /**
   * Sets the password stored under an alias.
   * @param pAlias identifies the password we want to set
   * @param pPassword the password to store for pAlias
   * @return true if the password was stored successfully, false
   * otherwise
   */
  public boolean setPassword(String pAlias, String pPassword)
    throws PasswordBrokerException
  {
    // Reads and writes lock on this instance, so get and set on the same broker do not interleave.
    synchronized (this) {
      if (mPasswordsTable == null) {
        // With no table configured, the first stored password creates an empty HashMap.
        mPasswordsTable = new HashMap<>();
      }

      mPasswordsTable.put(pAlias, pPassword);
    }
    // Always true: put cannot fail here, and any earlier exception would have been thrown.
    return true;
  }

  //-------------------------------------
  /**
   * Retrieves the password stored under an alias.
   * @param pAlias identifies the password we want to get
   * @return the password stored for pAlias, or null if not found
   */
  public String getPassword (String pAlias)
    throws PasswordBrokerException
  {
    synchronized (this) {
      if (mPasswordsTable != null) {
        return mPasswordsTable.get(pAlias);
      }
    }
    // Null both when no table exists yet and when the alias has no entry; callers cannot tell
    // these apart.
    return null;
  }
  
  /**
   * Logs only when warning logging is on; the message text comes from the broker resource bundle.
   */
  private void warn()
  {
    if(isLoggingWarning())
      logWarning(ResourceUtils.getMsgResource("propertiesPasswordBroker.notSecure",
                                              BUNDLE_NAME,
                                              BUNDLE));
  }

} // end of class
