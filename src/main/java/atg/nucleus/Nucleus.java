/*
 * Builds and runs the component tree: a name lookup walks the path one segment at a time from a
 * root or a given context. Each segment that isn't bound yet is created on demand. Creation finds
 * its configuration and makes an instance, either directly or through an instance factory. The
 * instance is configured through a NucleusNameResolver, bound, passed through the startup
 * processors and started. While a component is being configured it is held as a pending element
 * under a per-name lock, so recursive or concurrent lookups of the same name get that object
 * rather than a second one. Starting the Nucleus publishes it as the global instance, configures
 * it, resolves the initial service and then runs the queued post-startup actions; stopping it
 * clears the global instance and wakes threads waiting in main.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameContextElement;
import atg.naming.NameUnresolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The root name context of the component tree. Resolving the name of a
 * component that is not bound yet creates it: its configuration is found,
 * an instance made, configured and bound into its parent context (missing
 * parent contexts are created on the way), the startup component processors
 * run and it is started.
 * <p>
 * A ComponentProxyFactory, if one is set, may put a proxy in place of each
 * new instance: the instance is configured, the proxy bound and started.
 * <p>
 * At start the Nucleus configures itself from the configuration named
 * /Nucleus, resolves the initial service (/Initial by default, an
 * InitialService whose initialServices are created with it), runs the
 * post-startup actions and registers the shutdown hook.
 */
public class Nucleus
  extends GenericContext
  implements NameUnresolver
{
  /** Name of the configuration the Nucleus takes its own properties from */
  public static final String NUCLEUS_CONFIGURATION_NAME = "/Nucleus";

  /** The running Nucleus */
  static volatile Nucleus sGlobalNucleus;

  /** Number of Nucleus instances made in this VM */
  static int sNucleusCount;

  /** True once the shutdown hook is registered */
  static boolean sShutdownHookRegistered;

  /**
   * Set if a license agreement was rejected at start; no licence check is
   * part of this start, so it stays null.
   */
  static LicenseFailureException sLicenseFailureException;

  /**
   * Source of every configuration; its type alone decides whether the file-system and updater
   * getters return anything.
   */
  ConfigurationFinder mConfigurationFinder;
  /**
   * Resolved during start; null skips the initial service entirely.
   */
  String mInitialServiceName = "/Initial";
  /**
   * May be null or hold null entries; startComponent skips both.
   */
  StartupComponentProcessor[] mStartupComponentProcessors;
  ConfigurationPropertyFilter mConfigurationPropertyFilter;
  ComponentProxyFactory mComponentProxyFactory;
  /**
   * Held in a mutable HashMap, so entries can be added; the setter replaces the whole map.
   */
  Map<String, String> mRemappedScopes = new HashMap<>(Map.of("prototype", "global"));
  /**
   * Built with this Nucleus as the root of the global scope.
   */
  final GlobalScopeManager mScopeManager = new GlobalScopeManager(this);
  /**
   * Guarded by its own monitor, which also guards mStartupComplete.
   */
  final List<PostStartupAction> mPostStartupActions = new ArrayList<>();
  /**
   * Set only inside the block in doStartService that empties the queue. An action therefore either
   * runs from the queue or runs at once in addPostStartupAction, never both and never neither.
   */
  boolean mStartupComplete;
  ServletConfig mServletConfig;
  ServletContext mServletContext;

  /** Names of the components this Nucleus made that are not name context elements */
  final Map<Object, String> mLiveComponentNames =
    Collections.synchronizedMap(new IdentityHashMap<>());

  //-------------------------------------
  /**
   * Creates a Nucleus that reads component configurations with
   * pConfigurationFinder.
   */
  public Nucleus(ConfigurationFinder pConfigurationFinder)
  {
    super(true);
    mConfigurationFinder = pConfigurationFinder;
    // Makes this instance the Nucleus of its own context.
    setNucleus(this);
    // Counted under the class lock so that isSingleNucleus sees a consistent count when instances
    // are built on several threads.
    synchronized (Nucleus.class) {
      sNucleusCount++;
    }
  }

  //-------------------------------------
  /**
   * Creates and starts a Nucleus reading its configuration from the
   * directories of pConfigPath, most basic first.
   */
  public static Nucleus startNucleus(File[] pConfigPath)
    throws ServiceException
  {
    Nucleus nucleus = new Nucleus(new FileConfigurationFinder(pConfigPath));
    // The event names the Nucleus as both source and component and carries no configuration;
    // doStartService reads /Nucleus itself.
    nucleus.startService(new ServiceEvent(nucleus, nucleus, nucleus, null));
    return nucleus;
  }

  //-------------------------------------
  /**
   * Starts a Nucleus from the config path given as the first argument
   * (directories separated by the path separator), or by the system property
   * atg.nucleus.configpath, and returns once it has stopped.
   */
  public static void main(String[] pArgs)
    throws ServiceException, InterruptedException
  {
    // The argument wins over the system property; with neither, the usage line is printed and the
    // VM exits with status 1.
    String configPath = pArgs.length > 0 ? pArgs[0] : System.getProperty("atg.nucleus.configpath");
    if (configPath == null) {
      System.err.println("Usage: java atg.nucleus.Nucleus <config path>");
      System.exit(1);
    }
    Nucleus nucleus = startNucleus(FileConfigurationFinder.forPath(configPath).getConfigPath());
    // Holding the Nucleus monitor means the notifyAll in doStopService can't fire between the
    // isRunning check and wait; the loop also absorbs spurious wakeups.
    synchronized (nucleus) {
      while (nucleus.isRunning())
        nucleus.wait();
    }
  }

  //-------------------------------------
  // Static properties
  //-------------------------------------

  /** Returns the running Nucleus, or null */
  public static Nucleus getGlobalNucleus()
  {
    return sGlobalNucleus;
  }

  /** Returns the license failure that keeps the program closed, or null */
  public static LicenseFailureException getLicenseFailureException()
  {
    return sLicenseFailureException;
  }

  /** True while no more than one Nucleus has been made in this VM */
  public static synchronized boolean isSingleNucleus()
  {
    // Zero also counts as single, before any Nucleus has been made.
    return sNucleusCount <= 1;
  }

  /** The class loader that loads component classes */
  public static ClassLoader getClassLoader()
  {
    return Nucleus.class.getClassLoader();
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  public ConfigurationFinder getConfigurationFinder()
  {
    return mConfigurationFinder;
  }

  /**
   * The layers of the config path as file systems, or null if the
   * configuration finder doesn't read files.
   */
  public ConfigurationFileSystems getConfigurationFileSystems()
  {
    // Only a FileConfigurationFinder has file layers; any other finder yields null.
    return (mConfigurationFinder instanceof FileConfigurationFinder)
      ? ((FileConfigurationFinder) mConfigurationFinder).getConfigurationFileSystems() : null;
  }

  /**
   * The updater that writes configurations to the layer whose file system
   * is named pFileSystemName, or null.
   */
  public ConfigurationUpdater getConfigurationUpdater(String pFileSystemName)
  {
    return (mConfigurationFinder instanceof FileConfigurationFinder)
      ? ((FileConfigurationFinder) mConfigurationFinder).getConfigurationUpdater(pFileSystemName)
      : null;
  }

  /** The name of the InitialService resolved at start */
  public String getInitialServiceName()
  {
    return mInitialServiceName;
  }

  public void setInitialServiceName(String pInitialServiceName)
  {
    mInitialServiceName = pInitialServiceName;
  }

  /** The processors each new component goes through before it starts */
  public StartupComponentProcessor[] getStartupComponentProcessors()
  {
    return mStartupComponentProcessors;
  }

  public void setStartupComponentProcessors(StartupComponentProcessor[] pProcessors)
  {
    mStartupComponentProcessors = pProcessors;
  }

  /** The filter whose properties' references may fail silently */
  public ConfigurationPropertyFilter getConfigurationPropertyFilter()
  {
    return mConfigurationPropertyFilter;
  }

  public void setConfigurationPropertyFilter(ConfigurationPropertyFilter pFilter)
  {
    mConfigurationPropertyFilter = pFilter;
  }

  /** The manager of the global scope, whose root is this Nucleus */
  public GlobalScopeManager getScopeManager()
  {
    return mScopeManager;
  }

  /**
   * pInstance, the new instance of the component pConfig, or the proxy the
   * component proxy factory puts in its place.
   */
  Object getProxy(Configuration pConfig, Object pInstance)
  {
    ComponentProxyFactory proxyFactory = mComponentProxyFactory;
    // The factory is read once into a local so a concurrent setComponentProxyFactory can't change
    // it between the check and the call; a disabled factory leaves the instance unchanged.
    return (proxyFactory != null && proxyFactory.isEnabled())
      ? proxyFactory.getProxy(pConfig, null, pConfig.getServiceName(), pInstance) : pInstance;
  }

  /** The factory that may put a proxy in place of each new component */
  public void setComponentProxyFactory(ComponentProxyFactory pComponentProxyFactory)
  {
    mComponentProxyFactory = pComponentProxyFactory;
  }

  /** Scope aliases, mapped to the scopes they stand for */
  public Map<String, String> getRemappedScopes()
  {
    return mRemappedScopes;
  }

  public void setRemappedScopes(Map<String, String> pRemappedScopes)
  {
    mRemappedScopes = pRemappedScopes;
  }

  /** The config of the servlet that started this Nucleus, if any */
  public ServletConfig getServletConfig()
  {
    return mServletConfig;
  }

  public void setServletConfig(ServletConfig pServletConfig)
  {
    mServletConfig = pServletConfig;
  }

  /** The servlet context of the web application this Nucleus runs in, if any */
  public ServletContext getServletContext()
  {
    return mServletContext;
  }

  public void setServletContext(ServletContext pServletContext)
  {
    mServletContext = pServletContext;
  }

  public NameUnresolver getNameUnresolver()
  {
    return this;
  }

  //-------------------------------------
  // Starting and stopping
  //-------------------------------------

  /**
   * Configures the Nucleus, creates the initial services and runs the
   * post-startup actions.
   */
  @Override
  public void doStartService()
    throws ServiceException
  {
    // Only the first Nucleus to start becomes global; a later one leaves the existing global
    // instance in place.
    if (sGlobalNucleus == null)
      sGlobalNucleus = this;
    atg.servlet.BrowserRequestTyper.registerPropertyMapper();
    // A missing /Nucleus configuration is allowed, and the Nucleus then keeps its defaults.
    Configuration config = mConfigurationFinder.findConfiguration(NUCLEUS_CONFIGURATION_NAME, false,
                                                                  null, this);
    if (config != null)
      config.configureService(this, new NucleusNameResolver(this, this, true), this);
    if (isLoggingInfo())
      logInfo("Starting Nucleus");
    if (mInitialServiceName != null) {
      // Resolving the name creates the initial service if it isn't bound yet.
      Object initial = resolveName(mInitialServiceName);
      // A missing or wrong-typed initial service only logs an error; start goes on to the
      // post-startup actions.
      if (!(initial instanceof InitialService)) {
        if (isLoggingError())
          logError("Initial service " + mInitialServiceName + " is missing or not an InitialService");
      }
      else if (isLoggingInfo() && ((InitialService) initial).getInitialServices() != null) {
        for (Object service : ((InitialService) initial).getInitialServices())
          logInfo("Started initial service " + getAbsoluteName(service));
      }
    }
    List<PostStartupAction> actions;
    // The flag is set and the queue copied and emptied under one lock, so an action added
    // concurrently is either in this copy or run at once by addPostStartupAction. The actions then
    // run outside the lock, so one that adds another action doesn't block.
    synchronized (mPostStartupActions) {
      mStartupComplete = true;
      actions = new ArrayList<>(mPostStartupActions);
      mPostStartupActions.clear();
    }
    for (PostStartupAction action : actions)
      action.performAction();
    // The class-wide flag registers the hook once per VM, even when several Nucleus instances
    // start.
    synchronized (Nucleus.class) {
      if (!sShutdownHookRegistered) {
        Runtime.getRuntime().addShutdownHook(new NucleusShutdown());
        sShutdownHookRegistered = true;
      }
    }
    if (isLoggingInfo())
      logInfo("Nucleus running");
  }

  /**
   * Stops every component; the Nucleus is then no longer the global one.
   */
  @Override
  public void doStopService()
    throws ServiceException
  {
    if (isLoggingInfo())
      logInfo("Stopping Nucleus");
    // Components are stopped first; only then is the global reference cleared.
    super.doStopService();
    if (sGlobalNucleus == this)
      sGlobalNucleus = null;
    // Wakes main, which waits on this monitor while isRunning is true.
    synchronized (this) {
      notifyAll();
    }
  }

  /**
   * Adds an action to run once the Nucleus has started; after that it runs
   * at once.
   */
  public void addPostStartupAction(PostStartupAction pAction)
  {
    synchronized (mPostStartupActions) {
      // Before start completes the action is queued; afterwards it runs at once on the caller's
      // thread, outside the lock.
      if (!mStartupComplete) {
        mPostStartupActions.add(pAction);
        return;
      }
    }
    pAction.performAction();
  }

  //-------------------------------------
  // Name resolution
  //-------------------------------------

  /**
   * Resolves pName, relative to pContext unless it is absolute; with
   * pCreate, components that are not bound yet are created.
   */
  public Object resolveName(String pName, NameContext pContext, boolean pCreate)
  {
    return resolveName(ComponentName.getComponentName(pName), pContext, pCreate);
  }

  public Object resolveName(ComponentName pName, NameContext pContext, boolean pCreate)
  {
    // Absolute names start at this Nucleus; with a null resolver, a fresh one is made for each
    // created component.
    return resolveName(pName, this, pContext, pCreate, null);
  }

  /**
   * Resolves pName from pRoot if it is absolute, else from pContext (or
   * pRoot if that is null). Components created on the way are configured by
   * pResolver (a NucleusNameResolver over pRoot if it is null).
   */
  Object resolveName(ComponentName pName, NameContext pRoot, NameContext pContext,
                     boolean pCreate, NucleusNameResolver pResolver)
  {
    if (pName == null)
      return null;
    // Example: /a/b starts at pRoot, while b/c starts at pContext, or at pRoot when pContext is
    // null.
    NameContext ctx = (pName.isAbsolute() || pContext == null) ? pRoot : pContext;
    ComponentName[] names = pName.getSubNames();
    Object current = ctx;
    for (int i = 0; i < names.length; i++) {
      String name = names[i].getName();
      // Empty segments, from leading or doubled slashes, and . leave the position unchanged.
      if (name.length() == 0 || name.equals("."))
        continue;
      // Only a name context can be descended into, so a leaf in the middle of a path ends the
      // lookup with null.
      if (!(current instanceof NameContext))
        return null;
      ctx = (NameContext) current;
      // .. moves to the parent context; at a context with no parent this yields null, and the
      // lookup ends with null.
      if (name.equals("..")) {
        current = ctx.getNameContext();
        continue;
      }
      current = ctx.getElement(name);
      // Only missing names are created. Each creation is configured by the given resolver or by a
      // fresh one over pRoot with creation on, so references inside it create their own missing
      // components.
      if (current == null && pCreate)
        current = createComponent(pRoot, ctx, name, pResolver != null ? pResolver
                                                : new NucleusNameResolver(this, pRoot, pRoot, true));
      if (current == null)
        return null;
    }
    return current;
  }

  /**
   * Creates the component pName of pParent from its configuration, binds,
   * configures (through pResolver) and starts it. Its configuration is named
   * by its path from pRoot, the root of its scope.
   * @return the component bound under the name once started, or null if it
   * has no configuration or can't be made
   */
  Object createComponent(NameContext pRoot, NameContext pParent, String pName,
                         NucleusNameResolver pResolver)
  {
    String parentName = getAbsoluteName(pParent);
    // The configuration name is the path below the scope root. Example: root /s, parent /s/a and
    // name b give parentName /a and absName /a/b; with root / and parent /a, absName is /a/b as
    // well.
    String rootName = (pRoot == null) ? "/" : getAbsoluteName(pRoot);
    // A parent or root with no absolute name can't yield a configuration name.
    if (parentName == null || rootName == null)
      return null;
    if (!rootName.equals("/")) {
      // Appending / to both keeps /sx from counting as inside /s; a parent outside the root yields
      // null.
      if (!(parentName + "/").startsWith(rootName + "/"))
        return null;
      // When the parent is the root itself, its relative name is /.
      parentName = (parentName.length() == rootName.length()) ? "/" : parentName.substring(rootName.length());
    }
    String absName = parentName.equals("/") ? "/" + pName : parentName + "/" + pName;
    ComponentName cname = ComponentName.getComponentName(pName);
    // Parents that keep their own locks and pending elements use them; otherwise the Nucleus's
    // registry is shared.
    ConfigurationLockRegistry registry = (pParent instanceof ConfigurationLockRegistry)
      ? (ConfigurationLockRegistry) pParent : this;
    ConfigurationLock lock = registry.getElementLock(cname);
    // Under the per-name lock, the bound element is checked again and then the pending one. A
    // concurrent thread therefore waits and gets the finished component. A reference back to this
    // name from its own configuration gets the pending, partly configured object instead of
    // recursing.
    synchronized (lock) {
      Object existing = pParent.getElement(pName);
      if (existing == null)
        existing = registry.getPendingElement(cname);
      if (existing != null)
        return existing;
      Configuration config = mConfigurationFinder.findConfiguration(absName, true, null, this);
      // A name with no configuration is not a component: null is returned and nothing is bound.
      if (config == null)
        return null;
      Object component = createInstance(config);
      if (component == null)
        return null;
      // For an AOP wrapper, the target is configured, while the wrapper is what gets bound,
      // registered and started.
      Object instance = (component instanceof atg.aop.AOPObject)
        ? ((atg.aop.AOPObject) component).getInvocationHandler().getTarget() : component;
      // Registered as pending before configuration, so references back to this name during it
      // resolve to this object.
      registry.putPendingElement(cname, component);
      try {
        pResolver.configureComponent(instance, config, pParent);
        pParent.putElement(pName, component);
        // Name context elements report their own names; other components are remembered here by
        // identity so that getAbsoluteName can answer for them.
        if (!(component instanceof NameContextElement))
          mLiveComponentNames.put(component, absName);
      }
      finally {
        // The pending entry is dropped even if configuration throws; in that case the component is
        // never bound and the exception reaches the caller.
        registry.removePendingElement(cname);
      }
      // Started while the lock is still held, so a thread waiting for this name receives a started
      // component.
      startComponent(component, config, pParent);
      // Whatever is bound under the name after start is returned; if nothing is bound, the created
      // component is returned.
      Object bound = pParent.getElement(pName);
      return bound != null ? bound : component;
    }
  }

  /**
   * Makes the instance for pConfig: through the component named by
   * $instanceFactory if the configuration has one, else by the
   * configuration itself (which makes the proxy, if any).
   */
  Object createInstance(Configuration pConfig)
  {
    // Only property configurations can name an instance factory; blank values are ignored.
    if (pConfig instanceof PropertyConfiguration) {
      PropertyConfiguration propConfig = (PropertyConfiguration) pConfig;
      String factoryName = propConfig.getProperties().getProperty(InstanceFactory.INSTANCE_FACTORY_CONFIG_KEY);
      if (factoryName != null && factoryName.trim().length() > 0) {
        // The factory itself is resolved from the Nucleus root, and created if need be.
        Object factory = resolveName(factoryName.trim());
        if (!(factory instanceof InstanceFactory)) {
          if (isLoggingError())
            logError("Instance factory " + factoryName + " of " + pConfig.getServiceName()
                     + " is missing or not an InstanceFactory");
          // A bad factory is logged and yields null, so createComponent binds nothing.
          return null;
        }
        try {
          return ((InstanceFactory) factory).createInstance(this, propConfig, null, null,
            new NucleusNameResolver(this, this, true));
        }
        catch (InstanceFactoryException exc) {
          if (isLoggingError())
            logError("Can't create " + pConfig.getServiceName(), exc);
          return null;
        }
      }
    }
    return pConfig.createNewInstance(this);
  }

  /**
   * Runs the startup component processors over pComponent, then starts it
   * and tells its parent (which initializes servlets).
   */
  void startComponent(Object pComponent, Configuration pConfig, NameContext pParent)
  {
    // Errors go to the component's own log when it has one, else to the Nucleus.
    ApplicationLogging log = (pComponent instanceof ApplicationLogging)
      ? (ApplicationLogging) pComponent : this;
    try {
      StartupComponentProcessor[] processors = mStartupComponentProcessors;
      if (processors != null) {
        for (StartupComponentProcessor processor : processors) {
          // A processor that is itself the new component is skipped, so it never processes itself.
          if (processor != null && processor != pComponent)
            processor.processComponent(pComponent, pConfig, log);
        }
      }
      ServiceEvent event = new ServiceEvent(this, pComponent, this, pConfig);
      if (pComponent instanceof ServiceListener)
        ((ServiceListener) pComponent).startService(event);
      // The parent receives the same event after the component has started; the check keeps a
      // component that is its own parent from getting the event twice.
      if (pParent instanceof ServiceListener && pParent != pComponent)
        ((ServiceListener) pParent).startService(event);
    }
    catch (ServiceException | RuntimeException exc) {
      // A failed start is logged, not thrown: the component stays bound and createComponent still
      // returns it.
      if (log.isLoggingError())
        log.logError("Can't start " + pConfig.getServiceName(), exc);
    }
  }

  //-------------------------------------
  // Names of components
  //-------------------------------------

  /**
   * Returns the absolute name of pComponent, or null if it is not bound
   * under this Nucleus or another root context (of a scope).
   */
  public String getAbsoluteName(Object pComponent)
  {
    // Any context with no parent counts as a root, so names inside a scope root are relative to
    // it.
    if (pComponent == this
        || (pComponent instanceof NameContext && ((NameContext) pComponent).getNameContext() == null))
      return "/";
    if (pComponent instanceof NameContextElement) {
      NameContextElement element = (NameContextElement) pComponent;
      NameContext parent = element.getNameContext();
      String name = element.getName();
      // An element with no parent or no name is unbound and has no absolute name.
      if (parent == null || name == null)
        return null;
      String parentName = getAbsoluteName(parent);
      if (parentName == null)
        return null;
      // Example: element b under context a under the root gives /a/b.
      return parentName.equals("/") ? "/" + name : parentName + "/" + name;
    }
    // Other components are known only if this Nucleus created them and they haven't been removed
    // since.
    return pComponent == null ? null : mLiveComponentNames.get(pComponent);
  }

  /** Same as getAbsoluteName */
  public String getAbsoluteNameOf(Object pComponent)
  {
    return getAbsoluteName(pComponent);
  }

  /** Same as getAbsoluteName */
  public String unresolveName(Object pComponent)
  {
    return getAbsoluteName(pComponent);
  }

  /**
   * Stops the component and removes it from its context.
   */
  public void removeLiveComponent(Object pComponent)
  {
    // The name is taken before the map entry is removed, since the lookup would fail afterwards.
    String absName = getAbsoluteName(pComponent);
    if (pComponent instanceof ServiceListener) {
      try {
        ((ServiceListener) pComponent).stopService();
      }
      catch (ServiceException exc) {
        // A stop failure is logged, and removal goes on.
        if (isLoggingError())
          logError("Error stopping " + absName, exc);
      }
    }
    mLiveComponentNames.remove(pComponent);
    // A nameless component or a root has nothing to unbind from.
    if (absName == null || absName.equals("/"))
      return;
    // Example: /a/b gives parent /a and element name b, while /b gives index 0 and parent /.
    int ix = absName.lastIndexOf('/');
    // Name context elements know their parent; for others the parent path is resolved without
    // creating anything.
    Object parent = (pComponent instanceof NameContextElement)
      ? ((NameContextElement) pComponent).getNameContext()
      : resolveName(ComponentName.getComponentName(ix == 0 ? "/" : absName.substring(0, ix)),
                    this, false);
    if (parent instanceof NameContext)
      ((NameContext) parent).removeElement(absName.substring(ix + 1));
  }

  /**
   * Returns the configurations of the components in the folder pPath, by
   * component name.
   */
  public Dictionary getConfigurations(String pPath)
  {
    // The trailing slash lets dir plus name form each full configuration name; example: /a becomes
    // /a/, and entry x becomes /a/x.
    String dir = pPath.endsWith("/") ? pPath : pPath + "/";
    Hashtable<String, Configuration> configs = new Hashtable<>();
    // Listed names whose configuration can't be found are left out of the result.
    mConfigurationFinder.listConfigurations(dir, pName -> {
      Configuration config = mConfigurationFinder.findConfiguration(dir + pName, false, null, this);
      if (config != null)
        configs.put(pName, config);
    });
    return configs;
  }
}
