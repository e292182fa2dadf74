package atg.service.filter.bean;

import atg.nucleus.GenericService;
import atg.service.cache.CacheAdapter;

import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A {@link CacheAdapter} implementation that uses the java.lang.instrument.Instrumentation 
 * java agent to get the actual memory size of the objects in the cache. This
 * can be used on any cache that uses a Class as the key. It determines all of
 * the superclasses and interfaces implemented by the class through reflection
 * and returns that (ordered) list. 
 *  
 * This adapter relies on the premain() method of this class, which stores the
 * instrumentation used for calculating the size of objects later. This means that in order to
 * use this cache adapter, this class needs to be configured as a java agent.    
 */
public class ClassHierarchyCacheAdapter extends GenericService implements CacheAdapter {
    
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/ClassHierarchyCacheAdapter.java#2 $$Change: 768621 $";

    //-------------------------------------
    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /** Error message keys */
    private static final String ERROR_WRONG_TYPE = "atg.service.filter.bean.ClassHierarchyCacheAdapter.errorWrongType";
    
    /**
     * Set only by premain, which the JVM calls when this class is loaded as a java agent. Both
     * size methods read it.
     */
    private static Instrumentation mInstrument;
    
    public static void premain(String args, Instrumentation pInstrument) {
        mInstrument = pInstrument;
    }


    //-------------------------------------
    /**
     * Method to get the element from this cache adapter that corresponds to the passed in key.  This will calculate
     * the hierarchy of the given class.
     */
    @SuppressWarnings("rawtypes")
    public Object getCacheElement(Object key) throws Exception {
        // This also rejects null, since null is not an instance of Class; the message then reports
        // a null type.
        if (!(key instanceof Class)) {
            throw new IllegalArgumentException(Messages.getString(ERROR_WRONG_TYPE, new Object[] {
                    Class.class.getName(), (key == null) ? null : key.getClass().getName() }));
        }
        
        return getInheritance((Class) key);
    }

    //-------------------------------------
    /**
     * Method to get multiple elements from this cache adapter on an array of keys.
     */
    public Object[] getCacheElements(Object[] keys) throws Exception {
        // Check the array of keys to see if it is not null and not empty
        if (keys == null || keys.length == 0) {
            if (isLoggingDebug()) {
                logDebug("no cache elements to get. returning null");
            }
            
            // Null and empty key arrays both yield null rather than an empty array.
            return null;
        }
        Object[] ret = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            ret[i] = getCacheElement(keys[i]);
        }
        return ret;
    }
    
    //-------------------------------------
    /**
     * Method to get the size of the key element
     */
    public int getCacheKeySize(Object key) {
        // getObjectSize returns a shallow size as a long, and the cast narrows it to int. Only the
        // key object itself is measured, not what it references.
        return (int) mInstrument.getObjectSize(key);
    }

    //-------------------------------------
    /**
     * Method to get the size of the cache element
     */
    public int getCacheElementSize(Object element, Object key) {
        // Shallow size of the list object only; the Class objects it holds are not counted.
        return (int) mInstrument.getObjectSize(element);
    }

    //-------------------------------------
    /**
     * Method to remove any custom cache values. This adapter keeps no custom data, so there
     * is nothing to do here.
     */
    public void removeCacheElement(Object element, Object key) {
        // No-OP - no custom data to remove
    }

 
    //-------------------------------------
    /**
     * Method to get the (ordered) list of all superclasses and interfaces that 
     * are implemented by a given class (or interface) through reflection.  
     */
    @SuppressWarnings("rawtypes")
    private static List<Class> getInheritance(Class pClass) throws ClassNotFoundException {
    
        // Breadth-first walk: each dequeued type adds its superclass, then its direct interfaces
        // in declaration order. For C extends B implements I, the result starts C, B, I, then B's
        // supertypes. Only interfaces need the contains check, because a class has a single
        // superclass chain. Object ends the chain for a class key, but is never added for an
        // interface key, since interfaces report no superclass.
        Queue<Class> q = new LinkedList<Class>();
        List<Class> results = new ArrayList<Class>();
        
        Class c = pClass;
        q.add(c);
        results.add(c);
        
        while (q.size() > 0) {
            c = q.remove();
            
            Class superclass = c.getSuperclass();
            if (superclass != null) {
                q.add(superclass);
                results.add(superclass);
            }
            
            Class[] ifaces = c.getInterfaces();
            for (Class iface : ifaces) {
                if (!results.contains(iface)) {
                    q.add(iface);
                    results.add(iface);
                }
            }
        }
        return results;
    }
    
}
