/*
 * Interns slash-separated component paths as shared ComponentName objects, keyed by their exact
 * string in one static cache. On a cache miss, parseComponentName splits the string at '/' and
 * collapses '.' and 'x/..' pairs with toCanonicalName. It then builds the name from single-segment
 * names that are interned through the same cache. Writes to the cache happen under a lock on the
 * table after a second lookup, so one instance is stored per string.
 */
package atg.nucleus.naming;

import atg.core.util.SoftUnsynchronizedHashtable;
import atg.core.util.StringUtils;

public class ComponentName {

  static SoftUnsynchronizedHashtable sComponentNames = new SoftUnsynchronizedHashtable();

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/ComponentName.java#2 $$Change: 768621 $";

  public static final ComponentName NONE = new ComponentName("", false);

  public static final ComponentName ROOT = new ComponentName("/", new ComponentName[]{NONE, NONE}, true);

  public static final ComponentName THIS    = new ComponentName(".", false);
  public static final ComponentName BACK = new ComponentName("..", false);
  public static final ComponentName SEARCH = new ComponentName("...", false);


  /**
   * The lookup runs without the lock; on a miss, parseComponentName repeats it under the lock.
   */
  public static ComponentName getComponentName(String pName) {
    ComponentName name = (ComponentName) sComponentNames.get(pName);
    if (name != null)
      return name;
    else {
      name = parseComponentName(pName);
      return name;
    }
  }

  static {
    // Seeding the cache makes lookups of these constants' strings return the constants rather than
    // newly parsed objects.
    sComponentNames.put(ROOT.getName(), ROOT);
    sComponentNames.put(THIS.getName(), THIS);
    sComponentNames.put(NONE.getName(), NONE);
    sComponentNames.put(BACK.getName(), BACK);
    sComponentNames.put(SEARCH.getName(), SEARCH);
  }

  public static ComponentName combineComponentNames(ComponentName pAbsoluteName, ComponentName pRelativeName) {
    StringBuffer buf = new StringBuffer();
    String absName = pAbsoluteName.getName();
    String relName = pRelativeName.getName();
    buf.append(absName);
    // A slash is added only when needed, e.g. "/a" with "b" gives "/a/b", while "/" with "b" gives
    // "/b".
    if (!absName.endsWith("/"))
      buf.append('/');
    buf.append(relName);

    String name = buf.toString();

    // The joined text is interned as written, so joining ".." keeps ".." in the name's text; it is
    // resolved only in its sub-names.
    ComponentName result = getComponentName(name);
    return result;
  }

  //----------------------------------------
  //Utilities
  //----------------------------------------

  static ComponentName parseComponentName(String pName) {
    boolean absolute = false;

    synchronized (sComponentNames) {
      ComponentName result;
      if ((result = (ComponentName) sComponentNames.get(pName)) != null)
	return result;

      // Absoluteness comes only from a leading slash; the sub-names built below are never
      // absolute.
      if (pName.startsWith("/"))
	absolute = true;
      String [] name = StringUtils.splitStringAtCharacter(pName, '/');
      name = toCanonicalName(name);
      int length = name.length;

      // A lone segment equal to the whole input, such as "foo", becomes a simple name; any other
      // input gets an array of interned simple names.
      if (length == 1 && name[0].equals(pName))
	result = new ComponentName(pName, absolute);
      else {
	ComponentName [] subNames = new ComponentName[length];

	for (int i=0; i < length; i++)
	  subNames[i] = getSimpleComponentName(name[i]);

	result = new ComponentName(pName, subNames, absolute);
      }

      // The key is the original string, not the canonical one, so different spellings of one path
      // are cached apart.
      sComponentNames.put(pName, result);
      return result;
    }
  }

  static ComponentName getSimpleComponentName(String pName) {
    ComponentName name = (ComponentName) sComponentNames.get(pName);
    if (name != null)
      return name;
    else {
      name = parseSimpleComponentName(pName);
      return name;
    }
  }

  static ComponentName parseSimpleComponentName(String pName) {
    ComponentName name;

    synchronized (sComponentNames) {
      name = (ComponentName) sComponentNames.get(pName);
      if (name == null) {
	name = new ComponentName(pName, false);
	sComponentNames.put(pName, name);
      }
      return name;
    }
  }

  /**
   * Works in place: it drops each "." and drops each ".." together with the element before it,
   * unless the ".." is first or follows ".", ".." or "...". For example, ["a","b","..","c"] drops
   * "b" and "..", sets len to 2 and i to 0, so the loop resumes at "c" and returns ["a","c"].
   */
  static String [] toCanonicalName(String [] pName) {
    int i;
    int len = pName.length;
    String s;

    for (i=0; i < len; i++) {
      s = pName[i];
      if (".".equals(s)) {
	System.arraycopy(pName, i+1, pName, i, len-i-1);
	len--;
	// re-examine the element shifted into this position
	i--;
      } else if ("..".equals(s)
		 && i > 0
		 && !pName[i-1].equals(".")
		 && !pName[i-1].equals("..")
		 && !pName[i-1].equals("...")) {
	System.arraycopy(pName, i+1, pName, i-1, len-i-1);
	len = len - 2;
	// re-examine the element shifted into the removed parent's position
	i = i - 2;
      }
    }
    // A shorter copy is made only if something was removed; otherwise the caller's own array is
    // returned.
    if (len < pName.length) {
      String [] tmp = new String[len];
      System.arraycopy(pName, 0, tmp, 0, len);
      pName = tmp;
    }

    return pName;
  }

  //----------------------------------------
  //Members
  //----------------------------------------

  String mName;
  boolean mIsAbsolute;
  ComponentName[] mSubNames;

  //----------------------------------------
  //Constructors
  //----------------------------------------

  ComponentName(String pName, boolean pAbsolute) {
    mName = pName;
    mIsAbsolute = pAbsolute;
    // A simple name lists itself as its only sub-name.
    mSubNames = new ComponentName[] {this};
  }

  ComponentName(String pName, ComponentName [] pSubNames, boolean pAbsolute) {
    mName = pName;
    mSubNames = pSubNames;
    mIsAbsolute = pAbsolute;
  }

  //----------------------------------------
  //Property/Feature Methods
  //----------------------------------------

  public String getName() {
    return mName;
  }

  public ComponentName[] getSubNames() {
    return mSubNames;
  }

  public boolean hasSubNames() {
    return (mSubNames != null);
  }

  public boolean isAbsolute() {
    return mIsAbsolute;
  }

  //----------------------------------------
  //Public Methods
  //----------------------------------------

  public String toString() {
    return getName();
  }
}
