/*
 * Starts one Nucleus from the main config plus a test config layer, then exercises helpers built
 * on the person repository. It covers the form handler that creates and updates items and collects
 * errors per property, and wrappers that show stored items as Person objects inside maps and sets.
 * It also covers bean descriptors whose display names come from a resource bundle, the bean filter
 * that turns a change-aware list into an ArrayList, and the LDAP error handler under a validating
 * parse. The Nucleus and repository are static and set up once per class. The items form1 and
 * wrap1 are created by tests and removed in the class teardown, so a later run starts with no
 * leftover persons.
 */
package atg.repository;

import static org.junit.Assert.*;

import atg.adapter.gsa.ChangeAwareList;
import atg.adapter.ldap.LDAPRepository;
import atg.adapter.ldap.XMLErrorHandler;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.servlet.RepositoryFormHandler;
import atg.repository.tojava.runtime.MapWrapper;
import atg.repository.tojava.runtime.PropertyDescriptorImpl;
import atg.repository.tojava.runtime.BeanDescriptorImpl;
import atg.repository.tojava.runtime.BeanInfoImpl;
import atg.repository.tojava.runtime.RepositoryItemObjectFactory;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.repository.tojava.runtime.SetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.service.filter.bean.BeanFilterService;

import java.lang.reflect.Proxy;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.DocumentBuilder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/** Repository forms, the repository-to-Java wrappers, bean filters of repository values and the LDAP parse errors */
public class RepositoryHelpersTest {

  /**
   * Shared by every test in the class, so repository writes made by one test stay visible to the
   * next until stop runs.
   */
  static Nucleus sNucleus;
  static MutableRepository sPersons;

  @BeforeClass
  public static void start() throws Exception {
    // Both directories are read as the config path; the test one supplies the person repository
    // and form handler resolved below.
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    sPersons = (MutableRepository) sNucleus.resolveName("/atg/repository/PersonRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    // Checks each id before removing it, since a test may fail before it creates its item.
    for (String id : new String[] { "form1", "wrap1" })
      if (sPersons.getItem(id, "person") != null)
        sPersons.removeItem(id, "person");
    sNucleus.stopService();
  }

  /**
   * Resolves the handler through a request rather than the Nucleus; the wrapped servlet request is
   * a dynamic proxy whose every call returns null, enough for the handler to run outside a
   * container.
   */
  static RepositoryFormHandler formHandler() throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setRequest((HttpServletRequest) Proxy.newProxyInstance(RepositoryHelpersTest.class.getClassLoader(),
      new Class[] { HttpServletRequest.class }, (p, m, a) -> null));
    return (RepositoryFormHandler) request.resolveName("/atg/repository/PersonFormHandler");
  }

  @Test
  public void formCreatesAndUpdatesItemsAndReportsBadValues() throws Exception {
    RepositoryFormHandler form = formHandler();
    // The repository id names the item that handleCreate adds, and the value map holds string
    // inputs that the handler converts to the property types.
    form.setRepositoryId("form1");
    form.getValue().put("name", "Ada");
    // Padding around the number is accepted: the stored age comes back as the Integer 36.
    form.getValue().put("age", " 36 ");
    form.handleCreate(null, null);
    assertFalse(form.getFormError());
    assertEquals(36, sPersons.getItem("form1", "person").getPropertyValue("age"));

    // The second round mixes three bad entries with one good one: an age that can't be converted,
    // a property the item type lacks, and the id, which can't change.
    form.setRepositoryId("form1");
    form.getValue().put("age", "old");
    form.getValue().put("shoeSize", "9");
    form.getValue().put("id", "other");
    form.getValue().put("name", "Ada L.");
    form.handleUpdate(null, null);
    List<String> messages = new ArrayList<>();
    for (DropletException exc : form.getFormExceptions())
      messages.add(exc.getMessage());
    // Sorting makes the check independent of the order in which the handler reports its errors.
    messages.sort(null);
    assertEquals(List.of("The property id can't be changed", "The value old is not valid for the property age",
                         "There is no property shoeSize"), messages);
    // With any error the update isn't applied, so the name keeps its created value although its
    // new value was valid.
    assertEquals("Ada", sPersons.getItem("form1", "person").getPropertyValue("name"));

    // An id with no stored item adds one more exception; lastElement reads the newest one.
    form.setRepositoryId("nobody");
    form.handleUpdate(null, null);
    assertEquals("There is no item to edit", form.getFormExceptions().lastElement().getMessage());
  }

  /** Wraps persons as the Person objects of a generated bean class would */
  public static class Person implements RepositoryItemWrapper {
    /**
     * The wrapped item; equals and hashCode delegate to it, so two Persons over the same item are
     * equal, which set.contains relies on.
     */
    RepositoryItem mItem;
    Person(RepositoryItem pItem) { mItem = pItem; }
    public RepositoryItem _getRepositoryItem() { return mItem; }
    public Object getPropertyValue(String pName) { return mItem.getPropertyValue(pName); }
    /**
     * Writes are ignored; the tests only read through Person.
     */
    public void setPropertyValue(String pName, Object pValue) { }
    public String getName() { return (String) getPropertyValue("name"); }
    public void setName(String pName) { }
    @Override public boolean equals(Object pOther) { return pOther instanceof Person && ((Person) pOther).mItem.equals(mItem); }
    @Override public int hashCode() { return mItem.hashCode(); }
  }

  @Test
  public void itemCollectionsAreSeenAsJavaObjects() throws Exception {
    MutableRepositoryItem item = sPersons.createItem("wrap1", "person");
    item.setPropertyValue("name", "Bo");
    RepositoryItem bo = sPersons.addItem(item);
    // Maps a stored item to a new Person and null to null.
    RepositoryItemObjectFactory factory = (pItem, pMutable) -> pItem == null ? null : new Person(pItem);
    Map<String, RepositoryItem> items = new HashMap<>();
    // The wrapper stores the underlying RepositoryItem in items: putting a Person unwraps it, and
    // reading wraps it again through the factory.
    Map map = new MapWrapper(items, factory, Person.class);
    map.put("b", new Person(bo));
    assertSame(bo, items.get("b"));
    assertEquals("Bo", ((Person) map.get("b")).getName());
    // Entry values come back wrapped as well, not as raw items.
    assertEquals("Bo", ((Person) ((Map.Entry) map.entrySet().iterator().next()).getValue()).getName());
    // Built over a copy of the stored items, so the set holds RepositoryItems while contains and
    // add take Persons.
    Set set = new SetWrapper(new HashSet<>(items.values()), factory, Person.class);
    assertTrue(set.contains(new Person(bo)));
    try {
      // A String is neither a Person nor a wrapper, so add throws IllegalArgumentException naming
      // the offered class and the element class.
      set.add("Bo");
      fail();
    }
    catch (IllegalArgumentException exc) {
      assertEquals("A value of class java.lang.String can't be put in a Set of " + Person.class.getName(), exc.getMessage());
    }

    // The bundle name and the key noRepositoryId are given, and the display name comes from that
    // bundle entry instead of the literal Name; the trailing array holds attribute name-value
    // pairs, here queryable true.
    PropertyDescriptorImpl name = new PropertyDescriptorImpl("name", Person.class, "atg.repository.servlet.RepositoryServletResources",
      "Name", "noRepositoryId", "The name", null, false, false, false, null, false, false, new Object[] { "queryable", Boolean.TRUE });
    // With no bundle, the bean descriptor keeps its literal display name Person.
    BeanInfoImpl info = new BeanInfoImpl(new BeanDescriptorImpl(Person.class, null, "Person", null, "A person", null,
      false, false, false, new Object[0]), new PropertyDescriptorImpl[] { name });
    assertEquals("There is no item to edit", info.getPropertyDescriptors()[0].getDisplayName());
    assertEquals(Boolean.TRUE, info.getPropertyDescriptors()[0].getValue("queryable"));
    assertEquals("Person", info.getBeanDescriptor().getDisplayName());
  }

  @Test
  public void repositoryCollectionsAreFilteredToPlainOnes() throws Exception {
    BeanFilterService filters = (BeanFilterService) sNucleus.resolveName("/atg/dynamo/service/filter/bean/BeanFilterService");
    ChangeAwareList list = new ChangeAwareList();
    list.add("a");
    // The second argument is null; the result is an ArrayList with the same elements, no longer
    // the change-aware list class.
    Object plain = filters.applyFilter(list, null);
    assertEquals(ArrayList.class, plain.getClass());
    assertEquals(List.of("a"), plain);
  }

  @Test
  public void ldapDefinitionParseErrorsAreLoggedAndKept() throws Exception {
    // The repository only holds the definition file path for the handler and is never started.
    LDAPRepository repository = new LDAPRepository();
    repository.setDefinitionFile("/atg/adapter/ldap/ldap.xml");
    XMLErrorHandler handler = new XMLErrorHandler(repository);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Validation is on and the text has no DOCTYPE, so the parser reports validity errors to the
    // handler, and parse still returns normally.
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setErrorHandler(handler);
    builder.parse(new InputSource(new StringReader("<ldap-adapter-template/>")));
    // getHasErrors records that at least one error reached the handler during the parse.
    assertTrue(handler.getHasErrors());
  }
}
