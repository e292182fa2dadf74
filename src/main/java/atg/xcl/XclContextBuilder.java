/*
 * Turns a DOM template into objects in an XclContext in three passes: it binds the builder tags
 * declared at top level, records every element with an id so references may point forward or into
 * nesting, then builds each other top-level element and queues the id-less results that are
 * actions. buildValue is the single entry for any node and caches elements with an id, so each is
 * built once and shared by every reference, while mBuilding catches references that loop before a
 * value exists. The context is resolved at the end, performing the queued actions.
 */
package atg.xcl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the elements of a template document into a context. The document
 * element (of any name) holds:
 * <ul>
 * <li><code>&lt;builder tag="vector" class="atg.xcl.VectorBuilder"/&gt;</code>
 *   binds a tag to a builder; "object" (DefaultObjectBuilder) and "property"
 *   (DefaultPropertyBuilder) are bound from the start.
 * <li>elements whose builder is an ObjectBuilder: an object, whose child
 *   elements are property assignments (tags bound to a PropertyBuilder, with
 *   a name attribute and the value as content) or, if the builder is also a
 *   ContainerBuilder, children added to it;
 * <li>elements whose builder is a FunctionBuilder: the function applied to
 *   the values of the child elements;
 * <li>values: <code>string, int, long, short, byte, float, double, boolean,
 *   char</code> with the value as text, and <code>&lt;ref name="id"/&gt;</code>,
 *   the element of that id in the document or else in the context.
 * </ul>
 * An element with an id attribute is put into the context under that id; a
 * type attribute gives the class a value is declared as (for method lookup).
 * Top-level elements without an id whose value is an XclAction are performed
 * when the context is resolved, at the end of the build.
 */
public class XclContextBuilder
  implements ContextBuilder
{
  Document mDocument;
  XclContext mContext;
  ClassLoader mClassLoader;

  /** The builders by tag */
  Map<String,Object> mBuilders = new HashMap<String,Object>();

  /** The elements with an id, by id */
  Map<String,Element> mDefinitions = new HashMap<String,Element>();

  /** The values of elements with an id that were built already */
  Map<Element,XclValue> mBuilt = new IdentityHashMap<Element,XclValue>();

  /** The elements with an id being built */
  Set<Element> mBuilding = new HashSet<Element>();

  /**
   * Maps the primitive tags to their Class; the string tag is handled on its own in buildValue.
   */
  static final Map<String,Class> PRIMITIVES = new HashMap<String,Class>();
  static {
    PRIMITIVES.put("int", Integer.TYPE);
    PRIMITIVES.put("long", Long.TYPE);
    PRIMITIVES.put("short", Short.TYPE);
    PRIMITIVES.put("byte", Byte.TYPE);
    PRIMITIVES.put("float", Float.TYPE);
    PRIMITIVES.put("double", Double.TYPE);
    PRIMITIVES.put("boolean", Boolean.TYPE);
    PRIMITIVES.put("char", Character.TYPE);
  }

  public XclContextBuilder(Document pDocument, XclContext pContext,
                           ClassLoader pClassLoader)
  {
    mDocument = pDocument;
    mContext = pContext;
    mClassLoader = pClassLoader;
    // Registered before the document is read, so a builder element with tag object or property
    // replaces them.
    mBuilders.put("object", new DefaultObjectBuilder());
    mBuilders.put("property", new DefaultPropertyBuilder());
  }

  public XclContext getContext() {
    return mContext;
  }

  /**
   * Builds every element of the document into the context, then resolves it.
   */
  public void buildContext() throws XclException {
    Element root = mDocument.getDocumentElement();
    // Builders are bound before anything is built, so a builder element may follow the elements
    // that use its tag.
    Vector<Element> elements = childElements(root);
    for (Element e : elements) {
      if (e.getTagName().equals("builder"))
        mBuilders.put(e.getAttribute("tag"), newInstance(loadClass(e.getAttribute("class"))));
    }
    // getElementsByTagName("*") gives every descendant of the root but not the root itself, so ids
    // are collected at any depth.
    NodeList all = root.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element)all.item(i);
      String id = e.getAttribute("id");
      if (id.length() > 0 && mDefinitions.put(id, e) != null)
        throw new XclException("Duplicate id: " + id);
    }
    try {
      for (Element e : elements) {
        if (e.getTagName().equals("builder"))
          continue;
        XclValue v = buildValue(e);
        // Elements with an id were already put into the context by define, so only id-less actions
        // are queued here.
        if (e.getAttribute("id").length() == 0 && v.value instanceof XclAction)
          mContext.addAction((XclAction)v.value);
      }
    }
    catch (UnsatisfiedReferenceException exc) {
      throw new XclException("Unsatisfied reference: " + exc.getMessage(), exc);
    }
    // Runs after every element is built, so the actions see all of the document's elements.
    mContext.resolve();
  }

  public Object buildObject(Node pNode)
    throws XclException, UnsatisfiedReferenceException
  {
    return buildValue(pNode).value;
  }

  public XclValue buildValue(Node pNode)
    throws XclException, UnsatisfiedReferenceException
  {
    if (!(pNode instanceof Element))
      return new XclValue(String.class, pNode.getTextContent().trim());
    Element element = (Element)pNode;
    // Only elements with an id are ever cached, by define, so id-less elements are built anew each
    // time they are reached.
    XclValue value = mBuilt.get(element);
    if (value != null)
      return value;
    // Example: <ref id="x" name="x"/> reaches buildValue of itself through lookup while still in
    // mBuilding, so add returns false and the build fails; an object referring to itself from its
    // content does not, because buildComponent caches it first.
    if (!mBuilding.add(element))
      throw new XclException("Circular reference to " + element.getAttribute("id"));
    try {
      String tag = element.getTagName();
      Class type = declaredType(element);
      String text = element.getTextContent().trim();
      if (tag.equals("ref")) {
        Object o = lookup(element.getAttribute("name"));
        // Without a type attribute, the declared type is the referenced value's runtime class.
        value = new XclValue(type == null ? o.getClass() : type, o);
      }
      else if (tag.equals("string"))
        value = new XclValue(type == null ? String.class : type, text);
      else if (PRIMITIVES.containsKey(tag)) {
        Class primitive = PRIMITIVES.get(tag);
        // Example: <int>42</int> gives type int with the value Integer 42; type="java.lang.Object"
        // would declare it as Object instead.
        value = new XclValue(type == null ? primitive : type, parsePrimitive(primitive, text));
      }
      else
        value = buildComponent(element, type);
      // Does nothing when buildComponent already defined the element, so the first value stays in
      // place.
      define(element, value);
      return value;
    }
    finally {
      // Removed even on failure, so a later attempt isn't taken for a cycle.
      mBuilding.remove(element);
    }
  }

  /**
   * Builds an element handled by the builder bound to its tag.
   */
  XclValue buildComponent(Element pElement, Class pType)
    throws XclException, UnsatisfiedReferenceException
  {
    Object builder = mBuilders.get(pElement.getTagName());
    if (builder instanceof FunctionBuilder) {
      Function function = ((FunctionBuilder)builder).buildFunction(this, pElement);
      Vector<Element> children = childElements(pElement);
      XclValue[] args = new XclValue[children.size()];
      for (int i = 0; i < args.length; i++)
        args[i] = buildValue(children.get(i));
      Object o = function.apply(this, args, pElement);
      // The declared type falls back to the result's class, or Object when the function returns
      // null.
      return new XclValue(pType != null ? pType : o != null ? o.getClass() : Object.class, o);
    }
    // Also reached for tags with no builder bound, since null is no ObjectBuilder.
    if (!(builder instanceof ObjectBuilder))
      throw new XclException("No object builder for <" + pElement.getTagName() + ">");

    Object o = ((ObjectBuilder)builder).buildObject(this, pElement);
    XclValue value = new XclValue(pType != null ? pType : o.getClass(), o);
    // named before its content is built, so that the content may refer to it
    define(pElement, value);

    // The container is configured before any child is added to it.
    if (builder instanceof ContainerBuilder)
      ((ContainerBuilder)builder).configureContainer(this, o, pElement);
    // Children bound to a PropertyBuilder are assignments under any builder; other children are
    // allowed only in a container, where each is built and added in document order.
    for (Element child : childElements(pElement)) {
      Object childBuilder = mBuilders.get(child.getTagName());
      if (childBuilder instanceof PropertyBuilder) {
        Element content = firstChildElement(child);
        // A property's value is its first child element, built, or else its trimmed text as a
        // string.
        Object v = (content == null) ? child.getTextContent().trim() : buildObject(content);
        ((PropertyBuilder)childBuilder).assignProperty(this, o, child.getAttribute("name"),
                                                       v, child);
      }
      else if (builder instanceof ContainerBuilder)
        ((ContainerBuilder)builder).addToContainer(this, o, buildObject(child), child);
      else
        throw new XclException("<" + pElement.getTagName() + "> cannot hold <" +
                               child.getTagName() + ">");
    }
    return value;
  }

  /**
   * Puts an element with an id into the context.
   */
  void define(Element pElement, XclValue pValue) {
    String id = pElement.getAttribute("id");
    if (id.length() > 0 && !mBuilt.containsKey(pElement)) {
      mBuilt.put(pElement, pValue);
      mContext.putElement(id, pValue.value);
    }
  }

  /**
   * Returns the element of the given id: built from the document if defined
   * there, else found in the context.
   */
  Object lookup(String pName)
    throws XclException, UnsatisfiedReferenceException
  {
    // A definition in the document takes precedence over an element of the same name already in
    // the context.
    Element definition = mDefinitions.get(pName);
    if (definition != null)
      return buildValue(definition).value;
    Object o = mContext.getElement(pName);
    if (o == null)
      throw new UnsatisfiedReferenceException(pName);
    return o;
  }

  Class declaredType(Element pElement) throws XclException {
    String name = pElement.getAttribute("type");
    return (name.length() == 0) ? null : loadClass(name);
  }

  Class loadClass(String pName) throws XclException {
    try {
      // Without a loader, Class.forName uses the loader of this class; either way the class is
      // initialized.
      return (mClassLoader == null) ? Class.forName(pName) :
        Class.forName(pName, true, mClassLoader);
    }
    catch (ClassNotFoundException exc) {
      throw new XclException("Class not found: " + pName, exc);
    }
  }

  static Object newInstance(Class pClass) throws XclException {
    try {
      // Needs a no-argument constructor; any failure, including one thrown by the constructor,
      // becomes an XclException.
      return pClass.getDeclaredConstructor().newInstance();
    }
    catch (Exception exc) {
      throw new XclException("Unable to create " + pClass.getName() + ": " + exc, exc);
    }
  }

  static Object parsePrimitive(Class pType, String pText) throws XclException {
    try {
      if (pType == Integer.TYPE) return Integer.valueOf(pText);
      if (pType == Long.TYPE) return Long.valueOf(pText);
      if (pType == Short.TYPE) return Short.valueOf(pText);
      if (pType == Byte.TYPE) return Byte.valueOf(pText);
      if (pType == Float.TYPE) return Float.valueOf(pText);
      if (pType == Double.TYPE) return Double.valueOf(pText);
      // Boolean.valueOf never fails: any text other than true, ignoring case, gives false.
      if (pType == Boolean.TYPE) return Boolean.valueOf(pText);
      // Only char reaches here, and it needs exactly one character: both "ab" and "" fail.
      if (pText.length() != 1)
        throw new XclException("Not a single character: \"" + pText + "\"");
      return Character.valueOf(pText.charAt(0));
    }
    catch (NumberFormatException exc) {
      // A primitive Class prints as its bare name, e.g. Not a int: "x".
      throw new XclException("Not a " + pType + ": \"" + pText + "\"", exc);
    }
  }

  static Vector<Element> childElements(Element pElement) {
    Vector<Element> v = new Vector<Element>();
    for (Node n = pElement.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        v.add((Element)n);
    return v;
  }

  static Element firstChildElement(Element pElement) {
    for (Node n = pElement.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        return (Element)n;
    return null;
  }
}
