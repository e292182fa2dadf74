/*
 * Resolves a configured "package.Class.method" string to a class and a public no-argument static
 * method by reflection, invokes it, and at service start binds the returned object under this
 * component's own name in its name context. doStartService checks that the name is set, calls
 * getReference, rejects a null result or one that is this component, and otherwise stores the
 * result. getReference logs every lookup or invocation failure and returns null rather than
 * throwing, so doStartService turns all such failures into one ServiceException. The method name
 * must therefore be set before the service starts.
 */
package atg.nucleus;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

/**
 * A reference whose target is the object returned by a static method.
 */
public class StaticMethodReference
  extends GenericReference
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/StaticMethodReference.java#2 $$Change: 768621 $";

  //-------------------------------------
  private static final String RESOURCE_BUNDLE_NAME = "atg.nucleus.NucleusResources";
  /**
   * Loaded once when the class initializes, using the locale from
   * LangLicense.getLicensedDefault(); it supplies the message for a missing method name.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (RESOURCE_BUNDLE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // static method that the reference is referring to
  String mStaticMethodName;
  /**
   * Used by configurator to support a static method reference
   */
  public void setStaticMethodName(String pStaticMethodName) {
    mStaticMethodName = pStaticMethodName;
  }

  //-------------------------------------
  /**
   * Returns the static method name -
   * @beaninfo description: static method name
   **/
  public String getStaticMethodName() {
    return mStaticMethodName;
  }


  //---------------------------------------------------------------------------
  /**
   * Executes the static method and binds the object it returns under
   * this component's name.
   * @exception ServiceException
   */
  public void doStartService()
    throws ServiceException {

    // Check to make sure everything is setup correctly
    if(getStaticMethodName() == null) {        // Check for null method
        String msg = ResourceUtils.getMsgResource("StaticMethodNameIsNull",
                                                  RESOURCE_BUNDLE_NAME, sResourceBundle);
        throw new ServiceException(msg);
    } // end check for null method

    // Any failure inside getReference comes back as null, so the branch below is the single place
    // where those failures stop startup.
    Object s = getReference();

    // Do we have the reference and is it not pointing to ourselves
    // since it is a reference
    if(s !=  null) {
      // Binding this component under its own name would leave the name context pointing at the
      // reference object itself instead of a resolved target, so startup is refused.
      if(s == this) {
        throw new ServiceException("Configuration for Static method reference component "
          + getAbsoluteName() + " is pointing to itself!");
      }
      // Replaces the entry for this component's name in its parent context with the resolved
      // object, so later lookups of that name get the method's result.
      getNameContext().putElement(getName(), s);
    } else {
      throw new ServiceException("Unable to resolve reference to StaticMethodReference component: "
                                 + getStaticMethodName());
    }

  }

  //-------------------------------------
  /**
   * Call the static method and return the object reference that it returns.
   */
  public Object getReference() {
    String methodName = getStaticMethodName();

    // The last dot separates class from method, so package dots stay in the class part; for
    // example "a.b.Factory.create()" gives class "a.b.Factory" and method "create()".
    int ix = methodName.lastIndexOf('.');
    if(ix == -1) {
      if(isLoggingError()) {
        logError("Invalid static method name - must contained a '.' character separating the class "
                 + "from the method name" + methodName);
      }
      return null;
    }

    String className = methodName.substring(0, ix);
    methodName = methodName.substring(ix+1);

    // Strip off any '()'
    if(methodName.endsWith("()")) {
      // Trims the two trailing characters, so "create()" becomes "create"; a name without
      // parentheses is used as written.
      methodName = methodName.substring(0, methodName.length() - 2);
    }

    // Process the static method
    Object s = null;
    try {
      Class cl = Class.forName(className);
      // getMethod with no parameter types finds only a public method taking no arguments,
      // including inherited ones; invoke is given a null target, as a static method needs none.
      Method m = cl.getMethod(methodName);
      s = m.invoke(null);

    } catch(java.lang.ClassNotFoundException exc) {
      if(isLoggingError()) {
        logError("Can't find the class name: " + className);
      }

    } catch(java.lang.NoSuchMethodException exc) {
      if(isLoggingError()) {
        logError("Class: " + className
                   + " does not have a method named: " + methodName);
      }

    } catch(java.lang.IllegalAccessException exc) {
      if(isLoggingError()) {
        logError("Class: " + className
                 + " has a method named: " + methodName
                 + " but access is restricted: " + exc);
      }

    } catch(InvocationTargetException exc) {
      // The method's own exception is unwrapped and logged; as in the other cases, s stays null.
      if(isLoggingError()) {
        logError("Static method: " + getStaticMethodName()
                 + " throws error.", exc.getTargetException());
      }
    }
    // Null whenever any step above failed, or when the method itself returned null.
    return s;
  } // end getReference()

} // end of class
