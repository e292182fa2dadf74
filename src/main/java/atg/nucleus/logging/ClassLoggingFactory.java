/*
 * Hands out one shared logger per class, made on the first request and reused after that. Every
 * logger sends to a single shared console listener and names its class as the originator.
 */
package atg.nucleus.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Gives one logger per class, for code that is not a component and so has
 * no listeners configured. Each logger names its class as the originator and
 * writes to the console.
 */
public class ClassLoggingFactory
{
  /**
   * The instance getFactory returns. The constructor is not private, so other instances with their
   * own logger maps can still be made.
   */
  static final ClassLoggingFactory sFactory = new ClassLoggingFactory();

  /** The listener every class logger sends to */
  final LogListener mListener = new ConsoleLogListener();

  final ConcurrentMap<String, ApplicationLogging> mLoggers = new ConcurrentHashMap<>();

  public static ClassLoggingFactory getFactory() { return sFactory; }

  /**
   * Returns the logger of pClass, made on first use.
   */
  public ApplicationLogging getLoggerForClass(Class pClass)
  {
    // Keyed by class name, so two classes with the same name from different class loaders share
    // one logger. computeIfAbsent runs the lambda at most once per name even when threads race, so
    // each logger gets the listener exactly once.
    return mLoggers.computeIfAbsent(pClass.getName(), name -> {
        ApplicationLoggingImpl logger = new ApplicationLoggingImpl(name);
        logger.addLogListener(mListener);
        return logger;
      });
  }
}
