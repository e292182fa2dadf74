/*
 * Keeps a per-thread stack of site contexts: a push makes a context current, and the matching pop
 * brings back the one pushed before it. Calls must therefore be paired, as
 * SiteContextPipelineServlet does with a finally block. Loading the class also registers a
 * read-only property mapper for Site with DynamicBeans.
 */
package atg.multisite;

import atg.beans.BeanPropertyMapper;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the site context of the current thread. SiteContextPipelineServlet pushes the
 * context of each request before passing it on and pops it after; code running inside
 * the request asks for the context with {@link #getCurrentSiteContext}.
 * <p>
 * The properties of a Site are read as bean properties through DynamicBeans: "id" is the
 * site's id, any other name the property of its site configuration.
 */
public class SiteContextManager {

  /** The stack of site contexts of each thread */
  static final ThreadLocal<Deque<SiteContext>> sContexts = new ThreadLocal<Deque<SiteContext>>() {
    @Override
    protected Deque<SiteContext> initialValue() {
      // Each thread gets its own empty deque on its first get, so peek and poll only ever see that
      // thread's contexts.
      return new ArrayDeque<SiteContext>();
    }
  };

  static {
    DynamicBeans.registerPropertyMapper(Site.class, new DynamicPropertyMapper() {
      public Object getPropertyValue(Object pBean, String pPropertyName) {
        Site site = (Site) pBean;
        // Example: the name "id" returns site.getId(), while "name" goes to
        // site.getPropertyValue("name").
        return "id".equals(pPropertyName) ? site.getId() : site.getPropertyValue(pPropertyName);
      }
      public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
        throws PropertyNotFoundException {
        // Every write fails, whatever the property name.
        throw new PropertyNotFoundException("The properties of site " + pBean + " are read-only");
      }
      public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException {
        return new BeanPropertyMapper(pBean.getClass()).getBeanInfo(pBean);
      }
    });
  }

  /**
   * @return the site context of the current thread, or null if it runs in no site
   */
  public static SiteContext getCurrentSiteContext() {
    return sContexts.get().peek();
  }

  /**
   * @return the id of the current site, or null if there is none
   */
  public static String getCurrentSiteId() {
    SiteContext context = getCurrentSiteContext();
    if (context == null || context.getSite() == null)
      return null;
    return context.getSite().getId();
  }

  /**
   * Makes pContext the current site context of this thread until it is popped.
   */
  public static void pushSiteContext(SiteContext pContext) {
    sContexts.get().push(pContext);
  }

  /**
   * Drops the current site context of this thread; the one pushed before it is current again.
   */
  public static void popSiteContext() {
    Deque<SiteContext> contexts = sContexts.get();
    // poll returns null on an empty stack instead of throwing, so an extra pop does no harm.
    contexts.poll();
    // Removing the thread-local once the stack is empty leaves no deque on the thread; the next
    // get makes a new empty one through initialValue.
    if (contexts.isEmpty())
      sContexts.remove();
  }
}
