/*
 * A service that resolves the component at componentPath when it starts. It can do this in the
 * starting thread, in a new thread of its own, or in one executor shared by all instances. Before
 * resolving, the job registry's thread-local state from the starting thread is copied onto the
 * running thread, and afterwards that thread's own state is put back.
 */
package atg.nucleus;

import atg.core.util.ThreadLocalRegistries;
import atg.core.util.ThreadLocalsState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SeparateThreadResolver extends GenericService {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/SeparateThreadResolver.java#2 $$Change: 768621 $";

  private String mComponentPath;

  /**
   * With a core size of 0, a maximum of 1 and an unbounded queue, this executor runs at most one
   * worker. Queued resolutions therefore run one at a time in submission order, and the idle
   * thread ends after 60 seconds.
   */
  private static ExecutorService sBackgroundExecutor =
      new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
  
  
  public void setComponentPath(String pComponentPath)
  {
    mComponentPath = pComponentPath;
  }

  public String getComponentPath()
  {
    return mComponentPath;
  }

  private boolean mUseUniqueThread;

  public void setUseUniqueThread(boolean pUseUniqueThread)
  {
    mUseUniqueThread = pUseUniqueThread;
  }

  public boolean isUseUniqueThread()
  {
    return mUseUniqueThread;
  }

  private boolean mDisableMultithreadStartup;

  public void setDisableMultithreadStartup(boolean pDisableMultithreadStartup)
  {
    mDisableMultithreadStartup = pDisableMultithreadStartup;
  }

  public boolean isDisableMultithreadStartup()
  {
    return mDisableMultithreadStartup;
  }

  /**
   * A null result from resolveName is only logged as an error, and no exception is raised.
   */
  public void resolveComponent()
  {
    if (null == resolveName(getComponentPath()))
    {
      if (isLoggingError()) logError("Failed to find component " + getComponentPath());
    }
    else
    {
      vlogDebug("Completed background resolution of {0}",
                getComponentPath());
    }
  }

  public void doStartService ()
  {
    // This state is captured in the starting thread. A background thread would otherwise resolve
    // without that thread's job-scoped thread locals.
    final ThreadLocalsState tlState =
      ThreadLocalRegistries.JOB_REGISTRY.getCurrentThreadLocalsState();

    Runnable runResolveComponent = new Runnable() {
        public void run() {
          // The worker's own state is saved first so that the finally block can restore it.
          // Without that, a reused executor thread would keep this service's state for later
          // tasks.
          ThreadLocalsState tlRestore =
          ThreadLocalRegistries.JOB_REGISTRY.getCurrentThreadLocalsState();
          tlState.writeToCurrentThread();
          try { resolveComponent(); }
          finally {
            tlRestore.writeToCurrentThread();
          }
        }
      };

    // disableMultithreadStartup takes precedence over useUniqueThread, and it makes the resolution
    // finish before doStartService returns.
    if (isDisableMultithreadStartup())
    {
      vlogDebug("Multithreading disabled, so doing foreground " +
                "resolution of {0}", getComponentPath());
      
      runResolveComponent.run();
    }
    else
    {
      vlogDebug("Background resolution of {0}", getComponentPath());
      
      if (isUseUniqueThread())
      {
        
        new Thread(runResolveComponent).start();
      }
      else
      {
        sBackgroundExecutor.execute(runResolveComponent);
      }
    }
  }
}
