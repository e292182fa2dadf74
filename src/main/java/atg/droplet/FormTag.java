/*
 * Collects a form's tags and delivers a submission to the components they name. After an optional
 * session-confirmation check, every named component is resolved and told beforeSet. Input tags
 * then write their values in descending priority, with each failed write recorded as a form
 * exception. Then afterSet is called, and finally the pressed submit tags invoke their handle
 * methods. Input and submit tags share one InputTag class and are separated by type at delivery
 * time. Any beforeSet, afterSet or handler that returns false stops delivery at once, and
 * sendEvents returns false.
 */
package atg.droplet;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * A form: the input tags it holds, each naming the property of a component
 * ("/x/Handler.login") that the submitted value is set on, and its submit
 * tags, each naming a handler ("/x/Handler.update" calls
 * handleUpdate(request, response)).  sendEvents delivers a submission:
 * the input values in priority order (higher first), then the handlers of
 * the submit tags that were pressed.
 */
public class FormTag
{
  /** The request parameter carrying the session confirmation number */
  public static final String SESSION_CONFIRMATION_PARAM = "_dynSessConf";

  /**
   * Checked first in sendEvents; when true, a failed check answers 409 and nothing is set.
   */
  boolean mRequiresSessionConfirmation = true;

  /** The tags, in the order they were added */
  List<InputTag> mTags = new ArrayList<InputTag>();

  //-------------------------------------
  /**
   * Sets whether a submission must carry the session's confirmation
   * number (parameter _dynSessConf); true by default.
   */
  public void setRequiresSessionConfirmation(boolean pRequiresSessionConfirmation)
  {
    mRequiresSessionConfirmation = pRequiresSessionConfirmation;
  }

  //-------------------------------------
  /**
   * Adds a tag to the form.
   * @param pName the name of the field in the submission; null for pPropertyPath
   * @param pPropertyPath the component property the field sets (or, for a
   *   submit or image tag, whose handler it calls)
   * @param pType the input type: "submit" and "image" call handlers, all
   *   others set properties
   * @param pDefault the value set when the field is not in the submission,
   *   or null to leave the property alone
   * @param pPriority tags of higher priority are delivered first
   * @param pSubmitValue the value a submit tag sets on its property, or
   *   null for the submitted value
   * @param pConverter converts the submitted text, or null
   * @param pConverterArgs the converter's attributes, or null
   * @exception DropletException if pPropertyPath names no property
   */
  public void addTag(String pName, String pPropertyPath, String pType,
                     String pDefault, int pPriority, String pSubmitValue,
                     TagConverter pConverter, Properties pConverterArgs)
    throws ServletException
  {
    // The dot is searched for from after the last '/': "/x/Handler" (no dot) and "/x/Handler."
    // (dot at the end) are rejected, while "/x/Handler.login" passes.
    int dot = pPropertyPath.indexOf('.', pPropertyPath.lastIndexOf('/') + 1);
    if (dot <= 0 || dot == pPropertyPath.length() - 1)
      throw new DropletException("No property in path " + pPropertyPath);
    // The field name falls back to the property path, so a tag added with a null name reads the
    // request parameter named "/x/Handler.login". A null converter argument set becomes an empty
    // Properties, so converters of these tags always receive an object.
    mTags.add(new InputTag(pName == null ? pPropertyPath : pName, pPropertyPath, pType,
                           pDefault, pPriority, pSubmitValue, pConverter,
                           pConverterArgs == null ? new Properties() : pConverterArgs));
  }

  //-------------------------------------
  /**
   * Delivers the submission in pRequest to the form's components.  The
   * form handlers (DropletFormHandler) named by the tags are told before
   * and after their properties are set; a value that cannot be set is
   * recorded as a form exception of its component.
   * @return false if processing of the request should stop: the session
   *   confirmation number is wrong (409 is sent), or a form handler said so
   *   (e.g. it sent a redirect); true otherwise
   */
  public boolean sendEvents(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The check comes before anything is resolved or set, so a refused submission changes no
    // component.
    if (mRequiresSessionConfirmation && !isSessionConfirmed(pRequest)) {
      pResponse.sendError(HttpServletResponse.SC_CONFLICT,
                          "Missing or wrong session confirmation number");
      return false;
    }

    List<InputTag> inputs = new ArrayList<InputTag>();
    List<InputTag> submits = new ArrayList<InputTag>();
    // Tags are split by type but keep the order they were added in until they are sorted.
    for (InputTag tag : mTags)
      (tag.isSubmit() ? submits : inputs).add(tag);
    Comparator<InputTag> byPriority = new Comparator<InputTag>() {
      public int compare(InputTag pA, InputTag pB) {
        // The arguments are reversed to sort in descending order. Collections.sort is stable, so
        // tags added with priorities 0, 10, 0 are delivered as 10, then the two zeros in the order
        // they were added.
        return Integer.compare(pB.mPriority, pA.mPriority);
      }
    };
    Collections.sort(inputs, byPriority);
    Collections.sort(submits, byPriority);

    // The components the form writes to, each told once before and after
    Set<Object> components = new LinkedHashSet<Object>();
    // Every tag's path is resolved up front, so a tag naming a missing component throws
    // DropletException here, before any beforeSet. The LinkedHashSet keeps each component once, in
    // the order its first tag was added.
    for (InputTag tag : mTags)
      components.add(DropletDescriptor.resolveComponent(pRequest, tag.mPropertyPath));
    for (Object component : components) {
      // A component that is not a DropletFormHandler receives values but no notifications.
      if (component instanceof DropletFormHandler &&
          !((DropletFormHandler) component).beforeSet(pRequest, pResponse))
        return false;
    }

    FormHandlerUtils utils = new FormHandlerUtils(null);
    // Only DropletException and its subclasses, including a TagConversionException from a
    // converter, are caught per tag, so one bad field does not stop the others. Any other
    // exception ends sendEvents.
    for (InputTag tag : inputs) {
      try {
        tag.sendEvent(pRequest, pResponse);
      }
      catch (DropletException exc) {
        // A plain DropletException is wrapped with the tag's path, so the recorded error still
        // points at its field.
        DropletFormException formExc = (exc instanceof DropletFormException) ?
          (DropletFormException) exc :
          new DropletFormException(exc.getMessage(), exc, tag.mPropertyPath);
        // The error is recorded against the component that the tag's path names, through the
        // FormHandlerUtils made just before the loop.
        utils.addFormException(pRequest, pResponse, formExc,
                               DropletDescriptor.resolveComponent(pRequest, tag.mPropertyPath));
      }
    }

    // afterSet runs only after every input has been tried, whether or not some of them failed.
    for (Object component : components) {
      if (component instanceof DropletFormHandler &&
          !((DropletFormHandler) component).afterSet(pRequest, pResponse))
        return false;
    }

    // Submit handlers run last, so they see all input values already set. Exceptions from them are
    // not caught here and propagate to the caller.
    for (InputTag tag : submits) {
      if (!tag.sendEvent(pRequest, pResponse))
        return false;
    }
    return true;
  }

  //-------------------------------------
  /** Returns true if the request carries the session's confirmation number. */
  boolean isSessionConfirmed(DynamoHttpServletRequest pRequest)
  {
    // The comparison is on text: a session number of 42 matches only "42", not "042" or " 42".
    String number = pRequest.getParameter(SESSION_CONFIRMATION_PARAM);
    if (number != null &&
        number.equals(Long.toString(pRequest.getSessionConfirmationNumber())))
      return true;
    // Both a missing and a mismatched number are logged as warnings, and the message says which of
    // the two happened.
    if (pRequest.isLoggingWarning())
      pRequest.logWarning("Form submission with " +
                          (number == null ? "no" : "a wrong") +
                          " session confirmation number");
    return false;
  }

  //-------------------------------------
  /**
   * One tag of the form.
   */
  static class InputTag implements EventSender
  {
    /**
     * The request parameter whose value the tag delivers.
     */
    String mName;
    String mPropertyPath;
    String mType;
    /**
     * Used only by input tags, when their parameter is absent.
     */
    String mDefault;
    int mPriority;
    /**
     * Used only by submit tags, where a non-null value replaces the submitted one.
     */
    String mSubmitValue;
    TagConverter mConverter;
    Properties mConverterArgs;

    InputTag(String pName, String pPropertyPath, String pType, String pDefault,
             int pPriority, String pSubmitValue, TagConverter pConverter,
             Properties pConverterArgs)
    {
      mName = pName;
      mPropertyPath = pPropertyPath;
      mType = pType;
      mDefault = pDefault;
      mPriority = pPriority;
      mSubmitValue = pSubmitValue;
      mConverter = pConverter;
      mConverterArgs = pConverterArgs;
    }

    boolean isSubmit()
    {
      // The test ignores case, so "SUBMIT" or "Image" also make a submit tag.
      return "submit".equalsIgnoreCase(mType) || "image".equalsIgnoreCase(mType);
    }

    /**
     * An input tag sets its property from the submitted value (or its
     * default); a submit tag that was pressed sets its property if that is
     * writable, then calls the handler.
     */
    public boolean sendEvent(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
      // For a submit tag, a non-null parameter is what marks the button as pressed; for an input
      // tag, it is the value to set.
      Object value = pRequest.getObjectParameter(mName);
      if (isSubmit()) {
        if (value == null)
          return true;
        // The fixed submit value wins over the submitted text: a button with submit value "save"
        // sets "save" whatever text the request carried for it.
        return sendSubmit(pRequest, pResponse, mSubmitValue != null ? mSubmitValue : value);
      }
      // A missing input falls back to its default; with no default either, the property is left
      // alone and delivery continues.
      if (value == null)
        value = mDefault;
      if (value == null)
        return true;
      // Only text goes through the converter; a non-String parameter object is set as it is.
      if (mConverter != null && value instanceof String)
        value = mConverter.convertStringToObject(pRequest, (String) value, mConverterArgs);
      DropletDescriptor.setPropertyValue(pRequest, pResponse, mPropertyPath, value);
      return true;
    }

    /** Sets the submit property if it is writable, then calls its handler. */
    boolean sendSubmit(DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse, Object pValue)
      throws ServletException, IOException
    {
      // For "/x/Handler.address.update" the handler is looked up on the bean at "address" and
      // named by "update".
      Object component = DropletDescriptor.resolveComponent(pRequest, mPropertyPath);
      String property = DropletDescriptor.getPropertyPath(mPropertyPath);
      int dot = property.lastIndexOf('.');
      if (dot >= 0) {
        component = subProperty(component, property.substring(0, dot));
        property = property.substring(dot + 1);
        if (component == null)
          throw new DropletException("Can't submit " + mPropertyPath + ": its bean is null");
      }
      // A submit property without a setter only names a handler: nothing is written, and the
      // handler is still called. setPropertyValue resolves the full path again from the component.
      if (isWritable(component, property))
        DropletDescriptor.setPropertyValue(pRequest, pResponse, mPropertyPath, pValue);
      // When there is no matching handle method, the button only sets its property and delivery
      // continues.
      Method handler = findHandler(component.getClass(), property);
      if (handler == null)
        return true;
      try {
        Object result = handler.invoke(component, pRequest, pResponse);
        // A void handler yields null and so lets delivery continue. A handler returning Boolean
        // false stops delivery, and any other return value counts as true.
        return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
      }
      catch (IllegalAccessException exc) {
        throw new DropletException("Can't call " + handler, exc);
      }
      catch (InvocationTargetException exc) {
        // The handler's own exception is unwrapped, so ServletException, IOException and unchecked
        // throwables reach the caller unchanged. Other checked exceptions are wrapped in a
        // DropletException.
        Throwable cause = exc.getCause();
        if (cause instanceof ServletException) throw (ServletException) cause;
        if (cause instanceof IOException) throw (IOException) cause;
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        throw new DropletException("Error in " + handler, cause);
      }
    }

    static Object subProperty(Object pBean, String pPath) throws DropletException
    {
      try {
        return DynamicBeans.getSubPropertyValue(pBean, pPath);
      }
      catch (atg.beans.PropertyNotFoundException exc) {
        // Turns a missing sub-property into a DropletException, which the caller's throws clause
        // covers.
        throw new DropletException(exc.getMessage(), exc);
      }
    }

    static boolean isWritable(Object pBean, String pProperty)
    {
      try {
        DynamicPropertyDescriptor descriptor = DynamicBeans.getPropertyDescriptor(pBean, pProperty);
        return descriptor != null && descriptor.isWritable();
      }
      catch (IntrospectionException exc) {
        // An introspection failure counts as not writable, so the submit skips the write but still
        // looks for its handler.
        return false;
      }
    }

    /**
     * Returns the public method handle&lt;Property&gt;(request, response) of
     * pClass that takes the Dynamo request and response, or null.
     */
    static Method findHandler(Class pClass, String pProperty)
    {
      // Only the first character is upper-cased: "update" becomes "handleUpdate".
      String name = "handle" + Character.toUpperCase(pProperty.charAt(0)) + pProperty.substring(1);
      // getMethods lists public methods, inherited ones included. Each parameter type must be one
      // that the Dynamo request or response can be assigned to, so a declared supertype of those
      // classes also matches. The first match in the returned order wins.
      for (Method method : pClass.getMethods()) {
        Class[] types = method.getParameterTypes();
        if (method.getName().equals(name) && types.length == 2 &&
            types[0].isAssignableFrom(DynamoHttpServletRequest.class) &&
            types[1].isAssignableFrom(DynamoHttpServletResponse.class))
          return method;
      }
      return null;
    }
  }
}
