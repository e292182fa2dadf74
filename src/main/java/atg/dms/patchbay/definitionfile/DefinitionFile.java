/*
 * Parses a patch bay definition file from an XML stream into a tree of plain element objects, and
 * checks only the root tag and the destination types. read builds a DOM with the JDK parser,
 * checks the root, and walks it by hand. It fills one PatchBayElem from every patchbay section and
 * one MessageRegistryElem from every message-registry section. The children and text helpers
 * handle all lookups. Elements and attributes these helpers are never asked for are skipped
 * without error.
 */
package atg.dms.patchbay.definitionfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The patch bay's definition file (dynamoMessagingSystem.xml): a
 * <code>&lt;dynamo-message-system&gt;</code> document holding a
 * <code>&lt;patchbay&gt;</code> of message sources and sinks, each a
 * <code>&lt;nucleus-name&gt;</code> with output or input ports (a
 * <code>&lt;port-name&gt;</code> and destinations, each a
 * <code>&lt;destination-name&gt;</code> and <code>&lt;destination-type&gt;</code>),
 * and a <code>&lt;message-registry&gt;</code> of message families
 * (<code>&lt;message-family-name&gt;</code>, nested families and message types,
 * each a <code>&lt;jms-type&gt;</code> and <code>&lt;message-class&gt;</code>).
 */
public class DefinitionFile
{
  /**
   * Both sections exist from construction. A file with no patchbay or registry still returns
   * non-null sections, whose arrays are set to empty by read.
   */
  MessageRegistryElem mMessageRegistry = new MessageRegistryElem();
  public MessageRegistryElem getMessageRegistry() { return mMessageRegistry; }

  PatchBayElem mPatchBay = new PatchBayElem();
  public PatchBayElem getPatchBay() { return mPatchBay; }

  //-------------------------------------
  /**
   * Reads a definition file.
   * @throws IOException if the stream can't be read or is no well-formed
   * definition file
   */
  public static DefinitionFile read(InputStream pIn) throws IOException
  {
    Element root;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Entity references stay in the DOM as their own nodes instead of being replaced by their
      // content.
      factory.setExpandEntityReferences(false);
      root = factory.newDocumentBuilder().parse(pIn).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException exc) {
      // Wraps parser failures so callers handle one exception type. An IOException thrown while
      // reading the stream passes through unwrapped.
      throw new IOException("bad definition file: " + exc.getMessage(), exc);
    }
    // Root tag check. Any other well-formed document, such as one rooted at patchbay, is rejected
    // here.
    if (!"dynamo-message-system".equals(root.getTagName()))
      throw new IOException("bad definition file: the root is <" + root.getTagName() + ">");

    DefinitionFile file = new DefinitionFile();
    // Sources and sinks are gathered across every patchbay element in document order. Two patchbay
    // sections are therefore merged into one list.
    List<MessageSourceElem> sources = new ArrayList<MessageSourceElem>();
    List<MessageSinkElem> sinks = new ArrayList<MessageSinkElem>();
    for (Element bay : children(root, "patchbay")) {
      for (Element e : children(bay, "message-source")) {
        MessageSourceElem source = new MessageSourceElem();
        // Null when the source has no nucleus-name child. Nothing here rejects that.
        source.setNucleusName(text(e, "nucleus-name"));
        List<OutputPortElem> ports = new ArrayList<OutputPortElem>();
        for (Element p : children(e, "output-port")) {
          List<OutputDestinationElem> dests = new ArrayList<OutputDestinationElem>();
          for (Element d : children(p, "output-destination"))
            dests.add(readDestination(d, new OutputDestinationElem()));
          // A port with no destinations gets a zero-length array, not null. A missing port-name
          // gives null.
          ports.add(new OutputPortElem(text(p, "port-name"), dests.toArray(new OutputDestinationElem[0])));
        }
        source.setOutputPorts(ports.toArray(new OutputPortElem[0]));
        sources.add(source);
      }
      for (Element e : children(bay, "message-sink")) {
        MessageSinkElem sink = new MessageSinkElem();
        sink.setNucleusName(text(e, "nucleus-name"));
        List<InputPortElem> ports = new ArrayList<InputPortElem>();
        for (Element p : children(e, "input-port")) {
          List<InputDestinationElem> dests = new ArrayList<InputDestinationElem>();
          for (Element d : children(p, "input-destination"))
            dests.add(readDestination(d, new InputDestinationElem()));
          ports.add(new InputPortElem(text(p, "port-name"), dests.toArray(new InputDestinationElem[0])));
        }
        sink.setInputPorts(ports.toArray(new InputPortElem[0]));
        sinks.add(sink);
      }
    }
    file.getPatchBay().setMessageSources(sources.toArray(new MessageSourceElem[0]));
    file.getPatchBay().setMessageSinks(sinks.toArray(new MessageSinkElem[0]));

    // Families from every message-registry element are concatenated, as with the patchbay
    // sections.
    List<MessageFamilyElem> families = new ArrayList<MessageFamilyElem>();
    for (Element registry : children(root, "message-registry"))
      families.addAll(readFamilies(registry));
    file.getMessageRegistry().setMessageFamilies(families.toArray(new MessageFamilyElem[0]));
    return file;
  }

  /** The message families directly inside pParent */
  static List<MessageFamilyElem> readFamilies(Element pParent) throws IOException
  {
    List<MessageFamilyElem> families = new ArrayList<MessageFamilyElem>();
    for (Element e : children(pParent, "message-family")) {
      MessageFamilyElem family = new MessageFamilyElem();
      family.setMessageFamilyName(text(e, "message-family-name"));
      // Nested families are read recursively before this family's types, so the whole subtree is
      // built depth-first.
      family.setMessageFamilies(readFamilies(e).toArray(new MessageFamilyElem[0]));
      List<MessageTypeElem> types = new ArrayList<MessageTypeElem>();
      for (Element t : children(e, "message-type")) {
        MessageTypeElem type = new MessageTypeElem();
        type.setJMSType(text(t, "jms-type"));
        type.setMessageClass(text(t, "message-class"));
        types.add(type);
      }
      family.setMessageTypes(types.toArray(new MessageTypeElem[0]));
      families.add(family);
    }
    return families;
  }

  /**
   * Fills and returns the same object it was given, so one method serves both destination
   * subtypes.
   */
  static <T extends DestinationElem> T readDestination(Element pElem, T pDestination) throws IOException
  {
    pDestination.setDestinationName(text(pElem, "destination-name"));
    String type = text(pElem, "destination-type");
    // With no destination-type element the type is not set and keeps the Topic default.
    if (type != null) {
      // The check ignores case but keeps the text as written. For example, "queue" passes and is
      // stored as "queue", and isQueue still treats it as a queue.
      if (!DestinationElem.TOPIC.equalsIgnoreCase(type) && !DestinationElem.QUEUE.equalsIgnoreCase(type))
        throw new IOException("bad definition file: destination type " + type + " of "
                              + pDestination.getDestinationName() + " is neither Topic nor Queue");
      pDestination.setDestinationType(type);
    }
    return pDestination;
  }

  /** The child elements of pParent named pTag */
  static List<Element> children(Element pParent, String pTag)
  {
    List<Element> list = new ArrayList<Element>();
    // Only direct children, in document order. Text, comment and other non-element nodes are
    // skipped, and deeper descendants are never visited.
    for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && pTag.equals(((Element) n).getTagName()))
        list.add((Element) n);
    return list;
  }

  /** The trimmed text of pParent's first child element pTag, or null */
  static String text(Element pParent, String pTag)
  {
    List<Element> list = children(pParent, pTag);
    // Only the first matching child counts. getTextContent joins all descendant text before
    // trimming, so "  DEFAULT\n" becomes "DEFAULT".
    return list.isEmpty() ? null : list.get(0).getTextContent().trim();
  }
}
