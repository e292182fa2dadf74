/*
 * Decides, as each component is created, whether to wrap it in an advice proxy, based on its
 * $advisors property. Each listed component is resolved through Nucleus and turned into an
 * Advisor, optionally limited to one named method. A CGLIB subclass is then built whose calls go
 * to an AOPInvocationHandler holding the original component. Any bad entry cancels the proxy for
 * that component entirely.
 */
package atg.aop;

import atg.aop.advisor.Advisor;
import atg.aop.advisor.PointcutAdvisorImpl;
import atg.core.util.StringUtils;
import atg.naming.NameContext;
import atg.nucleus.ComponentProxyFactoryImpl;
import atg.nucleus.Configuration;
import atg.nucleus.PropertyConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.aop.Advice;
import org.springframework.cglib.proxy.Enhancer;

/**
 * The ComponentProxyFactory that weaves advice into components. A component
 * whose configuration names advisors in its $advisors property is replaced
 * by an AOPObject proxy: a subclass of its class whose calls go through an
 * AOPInvocationHandler to the component itself, which is configured and
 * started behind the proxy.
 * <p>
 * $advisors is a comma-separated list of component paths of Advisor or
 * Advice components. An entry "path:methodName" applies the advice of the
 * component only to the public no-argument method of that name (through a
 * StaticMethodNamePointcut); a plain entry applies an Advice to every method
 * and an Advisor as its own pointcut decides. For example:
 * <pre>
 * $advisors=/atg/dynamo/service/aop/DebugAllAdvisor,/atg/dynamo/service/aop/TransactionAdvice:doWork
 * </pre>
 */
public class AOPComponentProxyFactory
  extends ComponentProxyFactoryImpl
{
  /** The configuration key that names a component's advisors */
  public static final String ADVISORS_CONFIG_KEY = "$advisors";

  /**
   * Returns an AOPObject proxy of pNewService if its configuration names
   * advisors, else pNewService. An advisor that can't be found leaves the
   * component without a proxy.
   */
  @Override
  public Object getProxy(Configuration pConfig, NameContext pContext, String pAbsoluteName, Object pNewService)
  {
    // Only a PropertyConfiguration exposes raw properties, so components with any other
    // configuration never get a proxy.
    String names = (pConfig instanceof PropertyConfiguration)
      ? ((PropertyConfiguration) pConfig).getProperties().getProperty(ADVISORS_CONFIG_KEY) : null;
    if (!isEnabled() || pNewService == null || StringUtils.isBlank(names))
      return pNewService;
    Class targetClass = pNewService.getClass();
    List<Advisor> advisors = new ArrayList<>();
    for (String name : StringUtils.splitStringAtCharacter(names, ',')) {
      name = name.trim();
      if (name.length() == 0)
        continue;
      int colon = name.indexOf(':');
      Object component = getNucleus().resolveName(colon < 0 ? name : name.substring(0, colon));
      try {
        // A plain Advisor entry keeps its own pointcut; every other entry is rewrapped in a
        // PointcutAdvisorImpl.
        if (colon < 0 && component instanceof Advisor)
          advisors.add((Advisor) component);
        else {
          // For a method-scoped Advisor only its advice is kept, so the method-name pointcut takes
          // the place of its own pointcut.
          Object advice = (component instanceof Advisor) ? ((Advisor) component).getAdvice() : component;
          if (!(advice instanceof Advice))
            throw new IllegalArgumentException("no Advisor or Advice");
          // Stays null for an entry with no method name.
          Pointcut pointcut = null;
          if (colon >= 0) {
            String method = name.substring(colon + 1).trim();
            // getMethod with no parameter types finds only a public no-argument method, inherited
            // ones included; the method's declaring class goes to the pointcut.
            pointcut = new StaticMethodNamePointcut(method, targetClass.getMethod(method).getDeclaringClass());
          }
          advisors.add(new PointcutAdvisorImpl(pointcut, (Advice) advice));
        }
      }
      catch (NoSuchMethodException | IllegalArgumentException exc) {
        if (isLoggingError())
          logError("Advisor " + name + " of " + pAbsoluteName + ": " + exc + "; the component gets no proxy");
        // Advisors gathered from earlier entries are dropped and the component is returned
        // unwrapped.
        return pNewService;
      }
    }
    if (isLoggingDebug())
      logDebug("Proxy of " + pAbsoluteName + " with advisors " + names);
    Enhancer enhancer = new Enhancer();
    // Enhancer.create instantiates a subclass of the target's class through its no-argument
    // constructor, so that class must allow subclassing; the proxy's own inherited state is not
    // used, because the handler forwards calls to pNewService.
    enhancer.setSuperclass(targetClass);
    enhancer.setInterfaces(new Class[] { AOPObject.class });
    enhancer.setCallback(new AOPInvocationHandler(pNewService, advisors.toArray(new Advisor[advisors.size()])));
    return enhancer.create();
  }
}
