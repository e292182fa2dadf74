/*
 * A bean-style component whose getter/setter pairs give Nucleus properties of many kinds to set
 * from configuration: primitives, arrays, maps, Properties, component references, locales,
 * schedules and encoded strings. @Service names "required" as a required property, and the test
 * leaves it unset so that validation reports it in the log.
 */
package atg.nucleus;

import atg.core.util.OrderedHashtable;
import atg.nucleus.annotation.Service;
import atg.service.scheduler.Schedule;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * A component with properties of many kinds, configured by NucleusTest.
 */
@Service(requiredProperties = { "required" })
public class SampleService extends GenericService
{
  String mTitle;
  int mCount;
  double mRatio;
  boolean mEnabled;
  String[] mNames;
  int[] mNumbers;
  // A raw Map; the configured values come back as strings, such as "2".
  Map mMap;
  Properties mProps;
  // Holds a reference to another configured component; the test checks it is the very instance
  // Nucleus resolves.
  TestService mOther;
  TestService[] mOthers;
  // Maps keys to components, such as "second" to /test/Other2.
  ServiceMap mServices;
  int mLinkedIval;
  // Only the shown accessors use it here.
  Object mMissing;
  // Listed in requiredProperties, so leaving it unset produces the "Missing required property"
  // message.
  Object mRequired;
  // Its values can be plain text or numbers; the test reads "direct" and "linked".
  ResolvingMap mResolving;
  // Holds the value as configured; the test decodes it with the CipherPropertyValueDecoder.
  String mSecret;
  OrderedHashtable mTable;
  Locale mLocale;
  // Set from configuration; the test reads its next job times.
  Schedule mSchedule;

  public String getTitle() { return mTitle; }
  public void setTitle(String pTitle) { mTitle = pTitle; }
  public int getCount() { return mCount; }
  public void setCount(int pCount) { mCount = pCount; }
  public double getRatio() { return mRatio; }
  public void setRatio(double pRatio) { mRatio = pRatio; }
  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
  public String[] getNames() { return mNames; }
  public void setNames(String[] pNames) { mNames = pNames; }
  public int[] getNumbers() { return mNumbers; }
  public void setNumbers(int[] pNumbers) { mNumbers = pNumbers; }
  public Map getMap() { return mMap; }
  public void setMap(Map pMap) { mMap = pMap; }
  public Properties getProps() { return mProps; }
  public void setProps(Properties pProps) { mProps = pProps; }
  public TestService getOther() { return mOther; }
  public void setOther(TestService pOther) { mOther = pOther; }
  public TestService[] getOthers() { return mOthers; }
  public void setOthers(TestService[] pOthers) { mOthers = pOthers; }
  public ServiceMap getServices() { return mServices; }
  public void setServices(ServiceMap pServices) { mServices = pServices; }
  public int getLinkedIval() { return mLinkedIval; }
  public void setLinkedIval(int pLinkedIval) { mLinkedIval = pLinkedIval; }
  public Object getMissing() { return mMissing; }
  public void setMissing(Object pMissing) { mMissing = pMissing; }
  public Object getRequired() { return mRequired; }
  public void setRequired(Object pRequired) { mRequired = pRequired; }
  public ResolvingMap getResolving() { return mResolving; }
  public void setResolving(ResolvingMap pResolving) { mResolving = pResolving; }
  public String getSecret() { return mSecret; }
  public void setSecret(String pSecret) { mSecret = pSecret; }
  public OrderedHashtable getTable() { return mTable; }
  public void setTable(OrderedHashtable pTable) { mTable = pTable; }
  public Locale getLocale() { return mLocale; }
  public void setLocale(Locale pLocale) { mLocale = pLocale; }
  public Schedule getSchedule() { return mSchedule; }
  public void setSchedule(Schedule pSchedule) { mSchedule = pSchedule; }
}
