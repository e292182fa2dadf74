/*
 * Feeds XML snippets to the person XML service. Its add creates a person from the document, or
 * updates the person whose ID already exists, and the test reads the stored properties back from
 * the person repository. The test starts its own Nucleus, stops it in a finally block, and removes
 * the persons it creates.
 */
package atg.repository.xml;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.MutableRepository;

import java.io.File;

import org.junit.Test;

/** Persons added and updated from XML through /atg/repository/PersonXMLService */
public class AddHandlerTest {

  @Test
  public void itemsAreCreatedThenUpdatedFromXML() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    try {
      ModifyService service = (ModifyService) nucleus.resolveName("/atg/repository/PersonXMLService");
      MutableRepository persons = (MutableRepository) nucleus.resolveName("/atg/repository/PersonRepository");
      // The ID attribute is trimmed, so the padded value names the item xml1.
      MutableRepositoryItem item = service.add("<person ID=' xml1 '><name>Cy</name><age>41</age></person>");
      assertEquals("xml1", item.getRepositoryId());
      assertEquals(41, persons.getItem("xml1", "person").getPropertyValue("age"));
      // The same ID updates the item: age changes while name, absent from this document, keeps its
      // value.
      service.add("<person ID='xml1'><age>42</age></person>");
      assertEquals(42, persons.getItem("xml1", "person").getPropertyValue("age"));
      assertEquals("Cy", persons.getItem("xml1", "person").getPropertyValue("name"));
      // without an ID a new item gets a new id; an unknown element makes no item
      String di = service.add("<person><name>Di</name></person>").getRepositoryId();
      assertNotEquals("xml1", di);
      persons.removeItem(di, "person");
      persons.removeItem("xml1", "person");
      // a document type naming a DTD is read without fetching the DTD
      assertEquals("Ed", service.add("<!DOCTYPE person SYSTEM \"person.dtd\"><person ID='xml3'><name>Ed</name></person>").getPropertyValue("name"));
      persons.removeItem("xml3", "person");
      // A root element that names no item type returns null instead of throwing.
      assertNull(service.add("<planet><name>Mars</name></planet>"));
      try {
        // A property the person type lacks throws AddException, and no item with that ID is
        // stored.
        service.add("<person ID='xml2'><shoeSize>9</shoeSize></person>");
        fail();
      }
      catch (AddException exc) {
        assertNull(persons.getItem("xml2", "person"));
      }
    }
    finally {
      nucleus.stopService();
    }
  }
}
