/*
 * Implements a flat, in-memory JNDI context. Names are stripped of the registry's scheme and kept
 * in a concurrent map. bind refuses duplicates while rebind overwrites, and a lookup of the empty
 * or root name returns the context itself. Only binding and lookup are kept: listing, renaming and
 * subcontexts throw OperationNotSupportedException, and the environment is always empty.
 */
package atg.dms.local;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * The registry of local DMS destinations: the naming context behind
 * <code>localdms:</code> URLs (see atg.jndi.url.localdms). The patch bay
 * binds each destination of its definition file named
 * <code>localdms:/...</code> here, under its name without the scheme, as the
 * JMS destination of the in-VM broker that serves it; a lookup of the empty
 * name or "/" gives the registry itself.
 */
public class LocalDMSRegistry implements Context
{
  /** The registry of localdms: names */
  public static final LocalDMSRegistry REGISTRY = new LocalDMSRegistry("localdms:");

  /** The URL scheme, with its colon, that names in this registry may carry */
  String mScheme;

  /** The bound objects by name without the scheme */
  Map<String, Object> mBindings = new ConcurrentHashMap<String, Object>();

  protected LocalDMSRegistry(String pScheme)
  {
    mScheme = pScheme;
  }

  /** The URL scheme, with its colon, of this registry's names */
  public String getScheme()
  {
    return mScheme;
  }

  /** pName without this registry's scheme */
  String strip(String pName)
  {
    // Only a leading scheme is removed; e.g. localdms:/queue/A becomes /queue/A, while /queue/A
    // passes unchanged, so both forms reach the same binding.
    return pName.startsWith(mScheme) ? pName.substring(mScheme.length()) : pName;
  }

  public Object lookup(String pName) throws NamingException
  {
    String name = strip(pName);
    // These names always give the registry itself, so an object bound under them can never be
    // looked up.
    if (name.isEmpty() || "/".equals(name))
      return this;
    Object obj = mBindings.get(name);
    // The message puts the scheme back; e.g. an unbound /queue/A is reported as localdms:/queue/A.
    if (obj == null)
      throw new NameNotFoundException(mScheme + name);
    return obj;
  }

  public Object lookup(Name pName) throws NamingException { return lookup(pName.toString()); }

  public void bind(String pName, Object pObject) throws NamingException
  {
    // putIfAbsent checks and binds in one step, so when two threads bind one name only one
    // succeeds. A null object fails in ConcurrentHashMap with NullPointerException.
    if (mBindings.putIfAbsent(strip(pName), pObject) != null)
      throw new NameAlreadyBoundException(pName);
  }

  public void bind(Name pName, Object pObject) throws NamingException { bind(pName.toString(), pObject); }

  public void rebind(String pName, Object pObject) { mBindings.put(strip(pName), pObject); }

  public void rebind(Name pName, Object pObject) { rebind(pName.toString(), pObject); }

  /**
   * Unbinding a name that is not bound does nothing rather than throwing.
   */
  public void unbind(String pName) { mBindings.remove(strip(pName)); }

  public void unbind(Name pName) { unbind(pName.toString()); }

  public Object lookupLink(String pName) throws NamingException { return lookup(pName); }

  public Object lookupLink(Name pName) throws NamingException { return lookup(pName); }

  /**
   * Every parse yields a CompositeName of the given string.
   */
  public NameParser getNameParser(String pName) { return CompositeName::new; }

  public NameParser getNameParser(Name pName) { return CompositeName::new; }

  /**
   * Concatenates with no separator; e.g. prefix localdms: and name /queue/A give
   * localdms:/queue/A.
   */
  public String composeName(String pName, String pPrefix) { return pPrefix + pName; }

  public Name composeName(Name pName, Name pPrefix) throws NamingException
  {
    // Clones the prefix so the caller's Name is left unchanged, and addAll returns the clone.
    return ((Name) pPrefix.clone()).addAll(pName);
  }

  public String getNameInNamespace() { return mScheme; }

  /**
   * Returns a fresh empty table on each call, and the two methods below keep nothing and return
   * null.
   */
  public Hashtable<?, ?> getEnvironment() { return new Hashtable<Object, Object>(); }

  public Object addToEnvironment(String pName, Object pValue) { return null; }

  public Object removeFromEnvironment(String pName) { return null; }

  public void close() { }

  // Listing, renaming and subcontexts are not kept by this flat registry

  public NamingEnumeration<NameClassPair> list(String pName) throws NamingException { throw unsupported(); }
  public NamingEnumeration<NameClassPair> list(Name pName) throws NamingException { throw unsupported(); }
  public NamingEnumeration<Binding> listBindings(String pName) throws NamingException { throw unsupported(); }
  public NamingEnumeration<Binding> listBindings(Name pName) throws NamingException { throw unsupported(); }
  public void rename(String pOld, String pNew) throws NamingException { throw unsupported(); }
  public void rename(Name pOld, Name pNew) throws NamingException { throw unsupported(); }
  public void destroySubcontext(String pName) throws NamingException { throw unsupported(); }
  public void destroySubcontext(Name pName) throws NamingException { throw unsupported(); }
  public Context createSubcontext(String pName) throws NamingException { throw unsupported(); }
  public Context createSubcontext(Name pName) throws NamingException { throw unsupported(); }

  NamingException unsupported()
  {
    // Returned rather than thrown, so each method above can throw it in one statement.
    return new OperationNotSupportedException("the " + mScheme + " registry only binds and looks up names");
  }
}
