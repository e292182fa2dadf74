package atg.epub.purge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Default implementation of {@link PrevalidationResult}
 *
 */
public class PrevalidationResultImpl implements PrevalidationResult {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PrevalidationResultImpl.java#2 $$Change: 768693 $";

  /**
   * Creates a result for the given validation.
   * @param pValidation Reference to the vaidation
   */
  public PrevalidationResultImpl(Prevalidation pValidation) {
    // toString() calls getName on this reference, so it must be non-null for toString() to work.
    mValidation = pValidation;
  }

  // --------------------------------------------------
  /**
   * <code>addError</code> adds a terminal error to this result, which
   * affects the overall success of the result. Adding an error state 
   * to this result should halt any further operations in purging.
   *
   * @param pResourceName Resource bundle boundle name
   * @param pLookupKey Resource bundle localizable error key
   * @param pMsgArgs Error message arguments for the resource bundle
   *        message format.
   * @param pCause Optional Exception error cause
   */
  public void addError(String pResourceName, String pLookupKey, Object[] pMsgArgs, Throwable pCause) {
    // Once false, success stays false through later warnings and messages. Only an explicit
    // setSuccess(true) turns it back.
    setSuccess(false);
    // Constructs are kept in a HashSet, so adding a construct equal to one already held does not
    // add a second entry. The order of resolved messages also does not follow the order in which
    // they were added.
    mErrorMessageConstructs.add(new MessageConstruct(pResourceName, pLookupKey, pMsgArgs, pCause));
  }

  // --------------------------------------------------
  /**
   * <code>addWarning</code> adds a warning to this result. This does not
   * affect the success state of this result.
   *
   * @param pResourceName Resource bundle boundle name
   * @param pLookupKey Resource bundle localizable error key
   * @param pMsgArgs Error message arguments for the resource bundle
   *        message format.
   * @param pCause Optional Exception error cause
   */
  public void addWarning(String pResourceName, String pLookupKey, Object[] pMsgArgs, Throwable pCause) {
    // Warnings never touch the success flag, so wasSuccess() is unaffected by any number of them.
    mWarningMessageConstructs.add(new MessageConstruct(pResourceName, pLookupKey, pMsgArgs, pCause));
  }

  // --------------------------------------------------
  /**
   * <code>addMessage</code> adds a purging message to this result. This does not
   * affect the success state of this result.
   *
   * @param pResourceName Resource bundle boundle name
   * @param pLookupKey Resource bundle localizable error key
   * @param pMsgArgs Error message arguments for the resource bundle
   *        message format.
   * @param pCause Optional Exception error cause
   */
  public void addMessage(String pResourceName, String pLookupKey, Object[] pMsgArgs, Throwable pCause) {
    // Plain messages, like warnings, leave the success flag unchanged.
    mMessageMessageConstructs.add(new MessageConstruct(pResourceName, pLookupKey, pMsgArgs, pCause));
  }
    
  // --------------------------------------------------
  /**
   * <code>getErrors</code> returns a collection of all errors as a Collection
   * of Strings.
   *
   * @param pLocale Locale to use when resolving the error resource bundle
   *        key for the given locale.
   * @return a <code>Collection</code> of Strings containing the resolved
   *         messages. A never-null, empty Collection is returned if not errors
   *         were added.
   */
  public Collection getErrors(Locale pLocale) {
    // Messages are resolved again on every call, so the same result can be read in several
    // locales.
    return resolveMessageConstructs(pLocale, mErrorMessageConstructs);
  }

  // --------------------------------------------------
  /**
   * <code>getWarnings</code> returns a collection of all warnings as a Collection
   * of Strings.
   *
   * @param pLocale Locale to use when resolving the warning resource bundle
   *        key for the given locale.
   * @return a <code>Collection</code> of Strings containing the resolved
   *         messages. A never-null, empty Collection is returned if not warnings
   *         were added.
   */
  public Collection getWarnings(Locale pLocale) {
    return resolveMessageConstructs(pLocale, mWarningMessageConstructs);
  }

  // --------------------------------------------------
  /**
   * <code>getMessages</code> returns a collection of all messages as a Collection
   * of Strings.
   *
   * @param pLocale Locale to use when resolving the error resource bundle
   *        key for the given locale.
   * @return a <code>Collection</code> of Strings containing the resolved
   *         messages. A never-null, empty Collection is returned if not messages
   *         were added.
   */
  public Collection getMessages(Locale pLocale) {
    return resolveMessageConstructs(pLocale, mMessageMessageConstructs);
  }

  
  // --------------------------------------------------
  /**
   * <code>setSuccess</code> sets the success state of this result.
   * addError() sets it to false.
   *
   * @param pSuccess If this result was a success
   * @see #wasSuccess returns the value set by this method.
   */
  public void setSuccess(boolean pSuccess) {
    mSuccess = pSuccess;
  }

  // --------------------------------------------------
  /**
   * <code>wasSuccess</code>
   *
   * @return true if no error was added and the success state was not cleared
   */
  public boolean wasSuccess() { return mSuccess; }

  // --------------------------------------------------
  /**
   * <code>resolveMessageConstructs</code> resolves any known resource bundles
   * messages and their arguments given the proper locale. If a message was intended
   * to be displayed as an error, on a certain locale, this method will resolve
   * the message as appropriately.
   *
   * @param pLocale Locale
   * @param pConstructs Collection of {@link MessageConstruct} to resolve.
   * @return a <code>Collection</code> of <code>String</code>'s of the given
   *         message constructs
   */
  private Collection resolveMessageConstructs(Locale pLocale, Collection pConstructs) {
    // A fresh list is built on each call, sized to the set. With no constructs it is an empty
    // list, never null, and changing it does not affect the stored constructs.
    Collection ret = new ArrayList(pConstructs.size());
    for (Iterator iter = pConstructs.iterator(); iter.hasNext();) {
      MessageConstruct construct = (MessageConstruct) iter.next();
      // The cast holds because the add methods are the only writers to these sets, and each adds
      // only MessageConstruct instances.
      ret.add(construct.resolve(pLocale));
    }
    return ret;
  }

  // --------------------------------------------------
  /**
   * <code>getValidation</code> returns a reference to the validation used to
   * produce this instance. This getter is only really useful for getting information
   * about the validation which was performed in the case that this did not succeed
   * or any other useful meta data.
   *
   * @return the given validation used to produce this result.
   */
  public Prevalidation getValidation() { return mValidation; }

  // --------------------------------------------------
  /**
   * <code>setValidationException</code> sets the validation exception for this
   * PrevalidateResult and additionally adds an error indicating the validation
   * did not successfully compute.
   *
   * @param pValidationException Exception instance thrown when performing the validation.
   */
  public void setValidationException(ValidationException pValidationException) {
    // The error is added first, so the result is already a failure when the exception is stored.
    // Calling this twice adds two errors but keeps only the last exception.
    addError("atg.epub.purge.PurgingResources", "errValidationEndedInUnexpectdError", null,
     pValidationException);
    mValidationException = pValidationException;
  }
 
  // --------------------------------------------------
  /**
   * <code>getValidationException</code> returns the exception thrown when
   * validateing that caused this result to be a failure state.
   *
   * @return the exception thrown when validateing or null if this was not
   *         set.
   */
  public ValidationException getValidationException() {
    return mValidationException;
  }
  // --------------------------------------------------
  /**
   * <code>toString</code> is overrided to provide debugging information about
   * this result for logging, etc.
   *
   * @return a <code>String</code> value
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();
    // Uses the JVM default locale throughout and dereferences the validation, so a null validation
    // makes this throw.
    buff.append("Result for \"" + getValidation().getName(Locale.getDefault()) + "\" pre-validation.");
    buff.append(" Errors: \"" + getErrors(Locale.getDefault()) + "\"");
    buff.append(" Warnings: \"" + getWarnings(Locale.getDefault()) + "\"");
    buff.append(" Messages: \"" + getMessages(Locale.getDefault()) + "\"");
    buff.append(" ValidationException: \"" + getValidationException() + "\"");
    return buff.toString();
  }

  // --------------------------------------------------
  /**
   * <code>mErrorMessageConstructs</code> holds the list of
   * {@link MessageConstruct}s.
   */
  private Collection mErrorMessageConstructs = new HashSet();
  
  /**
   * Warnings use the same HashSet storage as errors and lose insertion order in the same way.
   */
  private Collection mWarningMessageConstructs = new HashSet();

  /**
   * Plain messages are stored the same way.
   */
  private Collection mMessageMessageConstructs = new HashSet();

  
  // --------------------------------------------------
  /**
   * <code>mSuccess</code> indicates whether this result was successful
   */
  private boolean mSuccess = true;

  // --------------------------------------------------
  /**
   * <code>mValidation</code> holds the reference to the validation used to
   * produce this
   */
  Prevalidation mValidation;

  // --------------------------------------------------
  /**
   * <code>mValidationException</code> holds the result of any  {@link ValidationException}
   * thrown when performaing this validation
   */
  ValidationException mValidationException;

 
}
