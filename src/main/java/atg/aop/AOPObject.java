package atg.aop;

/**
 * Implemented by the proxies that wrap a component with advice; gives the
 * handler that holds the wrapped object.
 */
public interface AOPObject
{
  /**
   * Returns the handler the proxy's calls go through.
   */
  public InvocationHandler getInvocationHandler();

  /**
   * The handler behind an AOPObject proxy: it knows the object it wraps.
   */
  public interface InvocationHandler extends java.lang.reflect.InvocationHandler
  {
    /** Returns the wrapped object. */
    public Object getTarget();
  }
}
