/*
 * Holds one PerformanceData per key in a ConcurrentHashMap that the inherited hashtable API wraps,
 * and mirrors each entry under a sanitized form of its key in a second, synchronized map served
 * through the NameContext methods. A separate PerformanceData holds running totals, which change
 * only through increaseTotalExecutionTime and increaseTotalMemoryRequired, and the summary getters
 * all read from it. Reset methods clear the totals and then every entry. When this object, or an
 * AOP proxy whose target is this object, is bound into or unbound from a name context, the binding
 * listener records or clears its name and context.
 */
package atg.service.perfmonitor;

import atg.aop.AOPObject;
import atg.beans.BeanPropertyMapper;
import atg.beans.DynamicBeans;
import atg.core.util.IteratorEnumeration;
import atg.core.util.WrapperHashtable;
import atg.core.util.WrapperUnwrapper;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A PerformanceHashtable is a java.util.Hashtable-like object
 * which permits the storing of multiple PerformanceData
 * instances, and keeps running totals of all data.
 */
public class PerformanceHashtable
  extends WrapperHashtable<String, PerformanceData>
  implements NameContext, NameContextBindingListener
{
  //-----------------------------------------
  // class version string
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/PerformanceHashtable.java#3 $$Change: 788278 $";

  static {
    // Runs once when the class loads, so every instance shares the same property mapper registered
    // with DynamicBeans.
    DynamicBeans.registerPropertyMapper(PerformanceHashtable.class,
                                        new BeanPropertyMapper(
                                          PerformanceHashtable.class));
  }
  
  //-----------------------------------------
  // Constructors
  public PerformanceHashtable() {
    // The identity wrapper/unwrapper passes keys and values through unchanged, so the wrapped map
    // holds the same PerformanceData objects callers supply.
    super(new ConcurrentHashMap<String, PerformanceData>(), WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER,
        WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER);
    // The wrapped map is cast back and kept so get, put, putIfAbsent and remove can call
    // ConcurrentHashMap methods directly.
    mConcurrentHashMap = (ConcurrentHashMap<String, PerformanceData>) getWrapped();
  }
  
  //-----------------------------------------
  public PerformanceHashtable(int initialCapacity) {
    // The capacity is only a sizing hint for the ConcurrentHashMap.
    super(new ConcurrentHashMap<String, PerformanceData>(initialCapacity), WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER,
        WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER);
    mConcurrentHashMap = (ConcurrentHashMap<String, PerformanceData>) getWrapped();
  }

  //-----------------------------------------
  public PerformanceHashtable(int initialCapacity, float loadFactor) {
    super(new ConcurrentHashMap<String, PerformanceData>(initialCapacity, loadFactor), WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER,
        WrapperUnwrapper.IDENTITY_WRAPPER_UNWRAPPER);
    mConcurrentHashMap = (ConcurrentHashMap<String, PerformanceData>) getWrapped();
  }
  
  //-----------------------------------------
  /**
   * Forwards the call to its internal {@link #mTotals} object.
   * @param pTime the amount of time to increase the totals by
   */
  public void increaseTotalExecutionTime(long pTime)
  {
    // Adding or removing entries never touches the totals; callers must report each sample here as
    // well as to its own entry.
    mTotals.increaseTotalExecutionTime(pTime);
  }

  //-----------------------------------------
  /**
   * Forwards the call to its internal {@link #mTotals} object.
   * @param pMemory the amount of memory used
   * @see #mTotals
   */
  public void increaseTotalMemoryRequired(double pMemory)
  {
    mTotals.increaseTotalMemoryRequired(pMemory);
  }

  //-----------------------------------------
  /**
   * This resets all data
   */
  public void reset()
  {
    // The totals are cleared before the entries, and each entry is reset in place, so references
    // held by callers stay valid.
    mTotals.reset();

    PerformanceData perfData = null;
    Enumeration e = elements();
    while(e.hasMoreElements()) {
      perfData = (PerformanceData) e.nextElement();
      perfData.reset();
    }
  }

  //-----------------------------------------
  /**
   * This clears all the memory data from the performance statistics
   */
  public void resetMemoryData()
  {
    // Only the memory fields are cleared, so execution-time statistics survive.
    mTotals.resetMemoryData();

    PerformanceData perfData = null;
    Enumeration e = elements();
    while(e.hasMoreElements()) {
      perfData = (PerformanceData) e.nextElement();
      perfData.resetMemoryData();
    }
  }

  //-----------------------------------------
  // Members
  //-----------------------------------------
  // running totals of all data.
  PerformanceData mTotals = new PerformanceData();
  /**
   * Keyed by the raw key, while mNameContextMap is keyed by the sanitized key.
   */
  ConcurrentHashMap<String, PerformanceData> mConcurrentHashMap;

  //-----------------------------------------
  // Getters & Setters
  //-----------------------------------------
  // PerformanceTotals property
  public PerformanceData getPerformanceTotals(){return mTotals;}
  //-----------------------------------------
  // Name property
  private String mName;
  public void setName(String pName){mName = pName;}
  public String getName(){return mName;}
  //-----------------------------------------
  // NameContext property
  private NameContext mNameContext;
  /**
   * Also overwritten by the binding listener methods under mRunningLock.
   */
  public void setNameContext(NameContext pNameContext){mNameContext = pNameContext;}
  public NameContext getNameContext(){return mNameContext;}
  @Override
  public PerformanceData get(Object pKey) {
    // Looks up by raw key only; entries that getElement creates live only in the name map and are
    // not found here.
    return mConcurrentHashMap.get(pKey);
  }

  //-----------------------------------------
  // these methods deal with accessing performance information for
  // individual components.
  @Override
  public PerformanceData put(String key, PerformanceData value) {
    // The same value is stored under two keys, and the return value is the previous value for the
    // raw key.
    putElement(sanitizeName(key), value);
    return mConcurrentHashMap.put(key, value);
  }
  
  //-----------------------------------------
  public PerformanceData putIfAbsent(String key, PerformanceData value) {
    // Only the caller whose putIfAbsent succeeds adds the name-map mirror. If two callers add key
    // "a", the second gets the first one's value back and the mirror keeps the first value.
    PerformanceData oldValue = mConcurrentHashMap.putIfAbsent(key, value);
    if(oldValue == null) {
      putElement(sanitizeName(key), value);
    }
    return oldValue;
  }

  //-----------------------------------------
  public PerformanceData remove(String key) {
    // Both maps are cleared; if two raw keys sanitize to the same name, removing either drops that
    // shared name entry.
    PerformanceData result = mConcurrentHashMap.remove(key);
    removeElement(sanitizeName(key));
    return result;    
  }

  //-----------------------------------------
  // A map of names to PerformanceData instances.
  final Map<String,PerformanceData> mNameContextMap = Collections.synchronizedMap(new HashMap<String,PerformanceData>());
  @Override
  public Object getElement(String pName) {
    // Unlike get, a missing name yields a new empty PerformanceData instead of null.
    PerformanceData result = mNameContextMap.get(pName);
    if(null == result) {
      // lock the whole map while the new PerformanceData is created
      synchronized(mNameContextMap) {
        // Collections.synchronizedMap locks on the returned map itself, so this second lookup
        // inside the block sees a value another thread added, and only one PerformanceData is
        // created per name.
        result = mNameContextMap.get(pName);
        if(null == result) {
          result = new PerformanceData();
          mNameContextMap.put(pName, result);
        }
      }
    }
    return result;
  }

  //-----------------------------------------
  public void putElement(String pName, Object pElement) {
    // A value that is not a PerformanceData fails the cast with a ClassCastException.
    mNameContextMap.put(pName, (PerformanceData) pElement);
  }
  //-----------------------------------------
  public void removeElement(String pName) {
    mNameContextMap.remove(pName);
  }
  //-----------------------------------------
  public boolean isElementBound(String pName) {
    // Reads the map directly instead of calling getElement, so checking a name never creates an
    // entry.
    return null != mNameContextMap.get(pName);
  }
  //-----------------------------------------
  public Enumeration listElementNames() {
    // Enumerates sanitized names, not the raw keys used by get and put.
    return new IteratorEnumeration(mNameContextMap.keySet().iterator());
  }
  //-----------------------------------------
  public Enumeration listElements() {
    return new IteratorEnumeration(mNameContextMap.values().iterator());
  }
  
  //-----------------------------------------
  //----------
  // Accessors
  //----------  

  //-----------------------------------------
  // MinimumExecutionTime property
  public long getMinimumExecutionTime() {return getPerformanceTotals().getMinimumExecutionTime();}

  //-----------------------------------------
  // MaximumExecutionTime property
  public long getMaximumExecutionTime(){ return getPerformanceTotals().getMaximumExecutionTime();}

  //-----------------------------------------
  // TotalNumberOfExecutions property  
  public long getTotalNumberOfExecutions() {return getPerformanceTotals().getTotalNumberOfExecutions();}

  //-----------------------------------------
  // TotalExecutionTime property  
  public long getTotalExecutionTime() {return getPerformanceTotals().getTotalExecutionTime();}

  //-----------------------------------------
  // AverageExecutionTime property (calculated value)
  public long getAverageExecutionTime(){return getPerformanceTotals().getAverageExecutionTime();}
  
  /**
   * Like the execution-time getters above, the memory getters report the totals, not any single
   * entry.
   */
  public long getMemTotalNumberOfExecutions(){return getPerformanceTotals().getMemTotalNumberOfExecutions();}

  public double getMinimumMemoryRequired(){return getPerformanceTotals().getMinimumMemoryRequired();}

  public double getMaximumMemoryRequired(){return getPerformanceTotals().getMaximumMemoryRequired();}

  public double getTotalMemoryRequired(){return getPerformanceTotals().getTotalMemoryRequired();}
  
  public double getAverageMemoryRequired(){return getPerformanceTotals().getAverageMemoryRequired();}

  
  //-----------------------------------------
  // guards updates of our name and name context when we are bound
  // into or unbound from the name hierarchy.
  final Object mRunningLock = new Object();
  
  //-----------------------------------------
  public void nameContextElementBound(NameContextBindingEvent pEvent) {
    // Also matching the proxy target lets a binding event for an AOP proxy of this object set the
    // name and context.
    if((pEvent.getElement() == this) ||
       (getProxyTarget(pEvent.getElement()) == this)) {
      synchronized(mRunningLock) {
        mNameContext = pEvent.getNameContext();
        mName = pEvent.getName();
      }
    }
  }

  //-----------------------------------------
  public void nameContextElementUnbound(NameContextBindingEvent pEvent) {
    if((pEvent.getElement() == this) ||
       (getProxyTarget(pEvent.getElement()) == this)) {
      synchronized(mRunningLock) {
        // Cleared under the same lock that the bind handler uses.
        mNameContext = null;
        mName = null;
      }
    }
  }

  //-----------------------------------------
  private Object getProxyTarget(Object pService) {
    // Returns null for objects that are not AOPObject, so the caller's comparison with this fails.
    if(pService instanceof AOPObject)
      return ((AOPObject) pService).getInvocationHandler().getTarget();
    else
      return null;
  }

  //---------------------------------------
  // Utility methods
  //-----------------------------------------
  // Delegates to the PerformanceMonitor static method
  private String sanitizeName(String pName) {
    // Decides the name each raw key is stored under in mNameContextMap.
    return PerformanceMonitor.sanitizeName(pName);
  }
}
