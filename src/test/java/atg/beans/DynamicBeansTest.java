/*
 * Exercises DynamicBeans, the static entry point that reads and writes properties on any object.
 * Plain Maps act as beans whose properties are their keys plus the map's own getters, ordinary
 * classes go through getter and setter pairs, and dotted paths walk through a mix of both. Names
 * with no matching getter or setter raise PropertyNotFoundException. A mapper registered for a
 * class overrides the default handling for that class and its subclasses until it is unregistered
 * with null.
 */
package atg.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DynamicBeansTest {

  /** A plain bean */
  public static class Person {
    String mName;
    int mAge;
    Map<String, Object> mExtras = new HashMap<String, Object>();
    /**
     * Only getters exist for mExtras and mParent, so "extras" and "parent" are read-only
     * properties; the tests set these fields directly and rely on "parent" refusing writes.
     */
    Person mParent;
    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public int getAge() { return mAge; }
    public void setAge(int pAge) { mAge = pAge; }
    public Map<String, Object> getExtras() { return mExtras; }
    public Person getParent() { return mParent; }
  }

  /** A map that is handled as a bean once its mapper is registered */
  public static class Registry extends HashMap<String, Object> {
    public String getTitle() { return "registry"; }
  }

  @Test
  public void mapIsSeenAsDynamicBean() throws Exception {
    Map<String, Object> map = new HashMap<String, Object>();
    // "empty" comes from the Map's own isEmpty getter, not from a key, so it is true before
    // anything is put.
    assertEquals(Boolean.TRUE, DynamicBeans.getPropertyValue(map, "empty"));
    DynamicBeans.setPropertyValue(map, "count", Integer.valueOf(3));
    map.put("gone", null);
    assertEquals(Integer.valueOf(3), DynamicBeans.getPropertyValue(map, "count"));
    assertEquals(Boolean.FALSE, DynamicBeans.getPropertyValue(map, "empty"));
    assertNull(DynamicBeans.getPropertyValue(map, "missing"));

    DynamicBeanInfo info = DynamicBeans.getBeanInfo(map);
    assertEquals("Map", info.getBeanDescriptor().getName());
    assertTrue(info.hasProperty("count"));
    assertFalse(info.hasProperty("gone"));
    DynamicPropertyDescriptor count = DynamicBeans.getPropertyDescriptor(map, "count");
    // The type of a map property is reported from its current value, here an Integer.
    assertEquals(Integer.class, count.getPropertyType());
    assertTrue(count.isReadable() && count.isWritable());
    // The map's bean info accepts a Registry, since no mapper is registered for Registry yet.
    assertTrue(info.isInstance(new Registry()));
  }

  @Test
  public void dottedPathsWalkBeansAndMaps() throws Exception {
    Person child = new Person();
    child.mParent = new Person();
    child.mParent.mName = "Ann";
    child.mExtras.put("friend", child.mParent);
    assertEquals("Ann", DynamicBeans.getSubPropertyValue(child, "parent.name"));
    // This path crosses a bean getter (extras), a map key (friend) and then a bean getter again.
    assertEquals("Ann", DynamicBeans.getSubPropertyValue(child, "extras.friend.name"));
    // A null along the path (the parent's parent) ends the walk with null instead of an exception.
    assertNull(DynamicBeans.getSubPropertyValue(child, "parent.parent.name"));
    try {
      // A name missing on a non-null bean throws, and the message names the failing segment.
      DynamicBeans.getSubPropertyValue(child, "parent.nickname");
      fail();
    }
    catch (PropertyNotFoundException exc) {
      assertTrue(exc.getMessage(), exc.getMessage().contains("nickname"));
    }
  }

  @Test
  public void unknownOrReadOnlyPropertiesAreNotFound() throws Exception {
    Person person = new Person();
    try {
      DynamicBeans.getPropertyValue(person, "height");
      fail();
    }
    catch (PropertyNotFoundException exc) {}
    try {
      // "parent" has a getter but no setter, so writing it fails as not found.
      DynamicBeans.setPropertyValue(person, "parent", new Person());
      fail();
    }
    catch (PropertyNotFoundException exc) {}
    // getPropertyDescriptor answers null for an unknown name rather than throwing.
    assertNull(DynamicBeans.getPropertyDescriptor(person, "height"));
    assertFalse(DynamicBeans.getPropertyDescriptor(person, "parent").isWritable());
    assertEquals(Object.class, DynamicBeans.getPropertyDescriptor(person, "extras").getComponentPropertyType());
  }

  @Test
  public void textIsConvertedByPropertyType() throws Exception {
    Person person = new Person();
    // The text is converted through the property's int type before the setter runs;
    // getPropertyValueAsString formats it back.
    DynamicBeans.setPropertyValueFromString(person, "age", "42");
    assertEquals(42, person.getAge());
    assertEquals("42", DynamicBeans.getPropertyValueAsString(person, "age"));
    try {
      // An unknown property fails as not found before any conversion is tried.
      DynamicBeans.setPropertyValueFromString(person, "weight", "3");
      fail();
    }
    catch (PropertyNotFoundException exc) {}
  }

  @Test
  public void registeredMapperTakesPrecedence() throws Exception {
    Registry registry = new Registry();
    // Before registration a Registry is handled as a Map, so the "title" key hides getTitle.
    registry.put("title", "key");
    assertEquals("key", DynamicBeans.getPropertyValue(registry, "title"));

    // The BeanPropertyMapper makes Registry instances read through their getters instead.
    DynamicBeans.registerPropertyMapper(Registry.class, new BeanPropertyMapper(Registry.class));
    try {
      assertEquals("registry", DynamicBeans.getPropertyValue(registry, "title"));
      // The anonymous subclass also gets the Registry mapper, and its bean info is named after
      // Registry rather than the anonymous class.
      Registry sub = new Registry() {};
      assertEquals("registry", DynamicBeans.getPropertyValue(sub, "title"));
      assertTrue(DynamicBeans.getBeanInfo(registry).hasProperty("title"));
      assertEquals(Registry.class.getName(), DynamicBeans.getBeanInfo(sub).getBeanDescriptor().getName());
    }
    finally {
      DynamicBeans.registerPropertyMapper(Registry.class, null);
    }
    assertEquals("key", DynamicBeans.getPropertyValue(registry, "title"));
  }
}
