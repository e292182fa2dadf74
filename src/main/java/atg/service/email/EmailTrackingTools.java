package atg.service.email;

import atg.core.net.URLUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.dynamo.LangLicense;
import atg.service.email.examiner.AdditionalHeadersEmailExaminer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.Session;

/**
 * This class contains implementations of methods useful for tracking users through their
 * interaction with an ATG application via reading links embedded in email sent by the
 * application.  The utility also finds use outside of the EmailClickEventServlet in cases
 * where the developer implements an EmailSender and uses EmailTrackingTools to insert the
 * data into the outgoing email.
 *
 * <P>This class is used by EmailClickEventServlet (EmailSubmissionClickEventHandler and
 * EmailRegistrationClickEventHandler) to do + undoing the data tracking operations. These
 * methods make use of regex pattern matching so if the end user modifies the patterns and
 * they don't work or are changed so they don't match what was used to store the data
 * then the data will not be retrievable.</P>
 *
 */
public class EmailTrackingTools
  extends GenericService
{
    //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailTrackingTools.java#2 $$Change: 768621 $";


  /** Resource name used to prepare resource bundles */
  private static String MY_RESOURCE_NAME = "atg.service.ServiceResources";

  /** The resource bundle for this document, prepped correctly in a static block */
  private static ResourceBundle sResourceBundle
    = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());


  /**
   * The prefix and suffix bracket the encoded pairs in the stored value, so "a=1#b=2" is written
   * as "ATG{a=1#b=2}".
   */
  public static final String DEFAULT_PREFIX = "ATG{";
  public static final String DEFAULT_SUFFIX = "}";

  /** Default Email session property that will store tracking data */
  public static final String DEFAULT_SESSION_PROPERTY_NAME = "mail.from";

  /**
   * Retrieval splits pairs on these two characters, so a key or value survives the round trip only
   * if escaping turns these characters into something else.
   */
  public static final String ENTRY_DELIMITER = "#";
  public static final String NV_PAIR_DELIMITER = "=";

  /**
   * An optional leading '#', then a name running up to the first '=', then a value running up to
   * the next '#'. For example, "a=1#b=2" yields (a,1) and (b,2).
   */
  protected static Pattern sNVPairPattern =
                                Pattern.compile("#?([^=]*)=([^" + ENTRY_DELIMITER + "]*)");

  public static final String DEFAULT_COMPONENT_NAME =
    "/atg/dynamo/service/EmailTrackingTools";

  /**
   * Stays null until getDefaultInstance resolves the component, so a failed lookup is retried on
   * the next call.
   */
  private static  EmailTrackingTools sTools = null;

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  // The prefix/suffix to look for when searching for tracking info in
  // an email message and the name of the session property that will be used
  // to store tracking data when sending emails
  protected String mPrefix;
  protected String mSuffix;
  protected String mSessionPropertyName;

  // Pattern needs to be recalculated whenever the prefix/suffix changes
  protected boolean mRecomputeRegExPattern = true;
  /**
   * Rebuilt lazily by getTrackingDataPattern. The setters clear it under the same monitor, so a
   * caller never gets a pattern built from an outdated prefix or suffix.
   */
  protected Pattern mRegExPattern = null;


  //---------------------------------------
  /**
   * Constructor, uses default pre/suffix and session property names.
   */
  public EmailTrackingTools() {
    this(DEFAULT_PREFIX, DEFAULT_SUFFIX, DEFAULT_SESSION_PROPERTY_NAME);
  }

  //---------------------------------------
  /**
   * Constructor, uses default session property name.
   */
  public EmailTrackingTools(String pPrefix, String pSuffix)
  {
    this( pPrefix, pSuffix, DEFAULT_SESSION_PROPERTY_NAME );
  }


  //---------------------------------------
  /**
   * General purpose constructor.
   * @param pPrefix
   * @param pSuffix
   * @param pSessionPropertyName
   */
  public EmailTrackingTools( String  pPrefix,
                             String  pSuffix,
                             String  pSessionPropertyName )
  {
    mPrefix = pPrefix;
    mSuffix = pSuffix;
    mSessionPropertyName = pSessionPropertyName;
  }

  //---------------------------------------
  /**
   * Get the prefix used for detecting the start of tracking data in an link
   * contained in an email.
   */
  public String  getPrefix() {
    return  mPrefix;
  }


  //---------------------------------------
  /**
   * Set the prefix used for detecting the start of tracking data in an link
   * contained in an email.
   */
  public void  setPrefix( String  pPrefix ) {
    // Prefix changed, need to reset regex pattern
    synchronized ( this ) {
      mRecomputeRegExPattern = true;
      mRegExPattern = null;
      mPrefix = pPrefix;
    }
  }

  //---------------------------------------
  /**
   * Get the suffix used for detecting the end of tracking data in an link
   * contained in an email.
   */
  public String  getSuffix() {
    return  mSuffix;
  }


  //---------------------------------------
  /**
   * Set the suffix used for detecting the end of tracking data in an link
   * contained in an email.
   */
  public void  setSuffix( String  pSuffix ) {
    // Suffix changed, need to reset regex pattern
    synchronized ( this ) {
      mRecomputeRegExPattern = true;
      mRegExPattern = null;
      mSuffix = pSuffix;
    }
  }

  //---------------------------------------
  /**
   * Get the session property name used for storing tracking data when
   * sending emails.
   */
  public String  getSessionPropertyName() {
    return  mSessionPropertyName;
  }


  //---------------------------------------
  /**
   * Set the session property name used for storing tracking data when
   * sending emails.
   */
  public void  setSessionPropertyName( String  pSessionPropertyName ) {
    // Not synchronized, because the property name plays no part in the cached pattern.
    mSessionPropertyName = pSessionPropertyName;
  }


  //---------------------------------------
  // INSTANCE METHODS
  //---------------------------------------

  /**
   * This method stores the tracking data in the session using the
   * session property name.  This property sets the current tracking
   * data for the current mail.message.id before the email has been
   * sent.
   * <p>
   * It is recommended that unique session objects are used for each
   * duration of the email sending routine.
   * <p>
   * Once you have eventually received the bounced email you
   * may extract the value by using some of the convenience methods in
   * the MimeMessageUtils class.
   */
  public void  storeTrackingData(Session pSession, Map pTrackingData) throws EmailException
  {
    // A missing session or missing properties is an error, but a null map (checked below) is
    // silently ignored and leaves the properties untouched.
    if (pSession == null) {
      throw new EmailException(
        ResourceUtils.getMsgResource("emailEmailTrackingToolsNoSession",
                                     MY_RESOURCE_NAME,
                                     sResourceBundle));
    }

    Properties  props = pSession.getProperties();
    if (props == null) {
      throw new EmailException(
        ResourceUtils.getMsgResource("emailEmailTrackingToolsNoSessionProperties",
                                     MY_RESOURCE_NAME,
                                     sResourceBundle));
    }

    Map  trackingData = pTrackingData;
    if (trackingData == null) {
      // Do nothing
      return;
    }

    // Protect against default session
    Session  defaultSession = MimeMessageUtils.getDefaultSession();
    // The default session is shared, so tracking data set on it would apply to every message sent
    // through it. It is refused with a warning rather than an exception.
    if (pSession == defaultSession) {
      logWarning(
        ResourceUtils.getMsgResource("emailEmailTrackingToolsDefaultSessionWarning",
                                     MY_RESOURCE_NAME,
                                     sResourceBundle));
      return;
    }

    // Construct the data entry string
    StringBuffer  dataString = new StringBuffer();
    // A null prefix or suffix contributes nothing, and the whole value still gets built.
    String        s = getPrefix();
    dataString.append( (s == null) ? "" : s );

    // Holding the map's lock while iterating guards against changes made by other code that also
    // synchronizes on the map. Pairs are written in the map's iteration order.
    synchronized( trackingData ) {
      Set  entries = trackingData.entrySet();
      // Returns before the session property is set, so nothing is stored.
      if (entries == null) {
        return;
      }

      Iterator  entryIter = entries.iterator();
      boolean firstIter = true;
      Object value = null;
      while (entryIter.hasNext()) {
        // The delimiter goes before every entry except the first, so there is no trailing '#'.
        if (firstIter) {
          firstIter=false;
        }
        else{
          dataString.append(ENTRY_DELIMITER);
        }
        Map.Entry  entry = (Map.Entry) entryIter.next();

        // output key
        value = entry.getKey();
        // A null key or value is written as empty, so it comes back as "" rather than null.
        escapeAndAppend(dataString, (value == null) ? "" : value.toString());

        // output =
        dataString.append(NV_PAIR_DELIMITER);

        // output value
        value = entry.getValue();
        escapeAndAppend(dataString, (value == null) ? "" : value.toString());
      } // while there are more entries

    }  // synchronized( trackingData )

    s = getSuffix();
    dataString.append( (s == null) ? "" : s );

    // This gives the form "prefix pairs suffix @host", for example "ATG{a=1}@myhost". The
    // retrieval pattern expects this form inside an angle-bracketed Message-Id.
    dataString.append('@');

    // Try to get the server name
    try {
      // If the host name can't be resolved, "localhost" is used, so the '@' part is never empty.
      dataString.append( InetAddress.getLocalHost().getHostName() );
    } catch (UnknownHostException uhe) {
      // Oops, use localhost instead
      dataString.append("localhost");
    }

    // Now set the property
    props.setProperty( getSessionPropertyName(), dataString.toString() );
  }



  //-------------------------------------
  /**
   * This method retrieves the tracking data from the original E-mail message
   * contained in the passed in Message.  The message's headers will be examined
   * to determine if there is serialized tracking data contained in the header.
   * If that is the case then the return value will contain those values contained
   * in the tracking data from the email header.
   * @param pMessage the message to retrieve the tracking data from
   * @param pExaminer the examiner to find the original Message-Id header.
   * @return the tracking data found in the Message headers
   * @throws EmailException if there were problems accessing the headers of the
   *  message.
   */
  public Map retrieveTrackingDataFromBouncedEmail(Message pMessage,
                                                  AdditionalHeadersEmailExaminer pExaminer)
    throws EmailException
  {
    // I need the pExaminer to find the original message id
    if ((pMessage == null) || (pExaminer == null))
    {
      // Without both the message and the examiner, the result is an empty immutable map rather
      // than an exception.
      return Collections.EMPTY_MAP;
    }

    // Go ahead and find the original message Id
    String messageId = pExaminer.getOriginalMessageID(pMessage);
    return retrieveTrackingData(messageId);
  }


  //-------------------------------------
  /**
   * This method retrieves the tracking data from the Message-Id of the
   * email message contained in the passed in Message.
   *
   * @param pMessageId the value of the Message-Id header for a Message that we want to
   *  extract the tracking data from.
   * @return the tracking data found in the Message-Id, or an empty Map if no tracking data
   *  could be found.
   */
  public Map  retrieveTrackingData(String pMessageId) throws EmailException
  {
    // Every return from here on is unmodifiable, so callers must not try to add to it.
    Map  data = new HashMap();

    String  messageId = pMessageId;
    if (messageId == null) {
      // No header, return empty Map
      return  Collections.EMPTY_MAP;
    }

    // Need message to be trimmed
    messageId = messageId.trim();

    // Get the pattern and match it
    Pattern  trackingDataPattern = getTrackingDataPattern();
    Pattern  nvPairPattern = getNVPairPattern();

    // matches() requires the whole trimmed id to fit the pattern, which means it must start with
    // '<' and end with '>'. For "<x.ATG{a=1}@h>", group 1 is "a=1".
    Matcher trackingDataMatcher = trackingDataPattern.matcher(messageId);
    if (trackingDataMatcher.matches()) {
      // Got some tracking data, extract it out to our hashtable
      String              trackingDataString = trackingDataMatcher.group(1);
      Matcher  nvPairMatcher = nvPairPattern.matcher(trackingDataString);

      // A name that appears twice keeps the last value found.
      while (nvPairMatcher.find()) {
        String  name = nvPairMatcher.group(1);
        String  value = nvPairMatcher.group(2);

        // Need to unescape them
        data.put(unescape(name), unescape(value));
      } // while
    } // if trackingdata

    // Return the tracking data however much we could glean
    return Collections.unmodifiableMap( data );
  }

  //-------------------------------------
  /**
   * This method returns the default instance of this service from
   * nucleus.
   */
  public static  EmailTrackingTools  getDefaultInstance() {
    if (sTools == null) {
      sTools = (EmailTrackingTools)
            Nucleus.getGlobalNucleus().resolveName( DEFAULT_COMPONENT_NAME );
    }

    return sTools;
  }


  //-------------------------------------
  // HELPER METHODS
  //-------------------------------------

  /**
   * This method appends pValue to pDest.  But first it escapes certain characters, this
   * method uses URLUtils to escape the chars.
   */
  protected void escapeAndAppend( StringBuffer pDest, String pValue ) {
    URLUtils.escapeAndAppendUrlString(pDest, pValue);
  }


  /**
   * This unescapes pValue using URLUtils.
   */
  protected String unescape( String pValue ) {
    return URLUtils.unescapeUrlString(pValue);
  }



  //---------------------------------------
  /**
   * Generic way to get Pattern used to find tracking data embedded in an email
   * received by bounced email.
   */
  protected synchronized Pattern  getTrackingDataPattern() {
    Pattern  result = mRegExPattern;

    if (mRecomputeRegExPattern) {
      // Literalizing makes characters such as '{' in "ATG{" match as plain text rather than as
      // regex syntax.
      String  suffix = StringUtils.literalizeForRegex( getSuffix() );

      // Calculate expression
      StringBuffer  buff = new StringBuffer();

      // The reluctant quantifiers take the first prefix, and the data stops at the first suffix
      // after it.
      buff.append( "<.*?" );
      buff.append( StringUtils.literalizeForRegex( getPrefix() ) );
      buff.append( "(.*?)" );
      buff.append( suffix );
      buff.append( ".*?>$" );

      result = Pattern.compile( buff.toString() );

      // Done
      mRecomputeRegExPattern = false;
      mRegExPattern = result;
    }

    return  result;
  }


  //---------------------------------------
  /**
   * Generic way to get Pattern used to extract name/value pairs from the tracking
   * data.
   */
  protected Pattern  getNVPairPattern() {
    return sNVPairPattern;
  }
}

// EmailTrackingTools
