/*
 * Shared text for the editor's tree nodes, detail panes, dialogs and confirmations. Several of
 * these strings do double duty. The tree nodes return the labels from toString, so they are what
 * the tree displays. The button names are also the keys that executeButtonAction compares against.
 * Editing one of those strings changes both the visible text and the dispatch.
 */
package atg.dms.patchbay.editor;

/**
 * The labels, titles, explanations and confirmation texts of the patch bay
 * editor. The confirmation texts are MessageFormat patterns whose {0} is the
 * element's name.
 */
public class Constants
{
  // tree labels
  public static final String DYNAMO_MESSAGE_SYSTEM = "Dynamo Messaging System";
  /**
   * Tree-node labels, returned from toString by nodes such as EditorModel.
   */
  public static final String PATCH_BAY = "Patch Bay";
  public static final String MESSAGE_SOURCES = "Message Sources";
  public static final String MESSAGE_SINKS = "Message Sinks";
  public static final String MESSAGE_REGISTRY = "Message Registry";
  public static final String OUTPUT_PORTS = "Output Ports";
  public static final String INPUT_PORTS = "Input Ports";

  // buttons
  public static final String ADD_MESSAGE_SOURCE = "Add Message Source";
  public static final String ADD_MESSAGE_SINK = "Add Message Sink";
  public static final String ADD_MESSAGE_FAMILY = "Add Message Family";
  /**
   * MessageFamilyModel matches the clicked button by equals against REMOVE and EDIT. A renamed
   * constant still works only because both sides use it.
   */
  public static final String REMOVE = "Remove";
  public static final String EDIT = "Edit";
  public static final String OK = "OK";
  public static final String CANCEL = "Cancel";

  // property names
  public static final String PROPERTY_NAME_NUCLEUS_NAME = "Nucleus Name";
  /**
   * Used both as the dialog's field label and as the property name in the detail view.
   */
  public static final String PROPERTY_NAME_FAMILY_NAME = "Family Name";

  /** The name of the port a new source or sink starts with */
  public static final String DEFAULT = "DEFAULT";

  // titles and explanations of the elements
  public static final String PATCH_BAY_TITLE = "Patch Bay";
  /**
   * Explanations appear as plain strings, not format patterns, so apostrophes need no escaping
   * here.
   */
  public static final String PATCH_BAY_EXPLANATION =
    "The patch bay connects the output ports of message sources to the input ports of message sinks through JMS destinations.";
  public static final String MESSAGE_SOURCES_TITLE = "Message Sources";
  public static final String MESSAGE_SOURCES_EXPLANATION = "The Nucleus components that send messages.";
  public static final String MESSAGE_SOURCE_TITLE = "Message Source";
  public static final String MESSAGE_SOURCE_EXPLANATION =
    "A Nucleus component that sends messages on its output ports.";
  public static final String MESSAGE_SINKS_TITLE = "Message Sinks";
  public static final String MESSAGE_SINKS_EXPLANATION = "The Nucleus components that receive messages.";
  public static final String MESSAGE_SINK_TITLE = "Message Sink";
  public static final String MESSAGE_SINK_EXPLANATION =
    "A Nucleus component that receives the messages arriving at its input ports.";
  public static final String OUTPUT_PORTS_TITLE = "Output Ports";
  public static final String OUTPUT_PORTS_EXPLANATION = "The ports a source sends on, and the destinations of each.";
  public static final String INPUT_PORTS_TITLE = "Input Ports";
  public static final String INPUT_PORTS_EXPLANATION = "The ports a sink receives on, and the destinations of each.";
  public static final String MESSAGE_REGISTRY_TITLE = "Message Registry";
  public static final String MESSAGE_REGISTRY_EXPLANATION =
    "The message registry lists the message types, grouped in families.";
  public static final String MESSAGE_FAMILY_TITLE = "Message Family";
  public static final String MESSAGE_FAMILY_EXPLANATION = "A named group of message types and families.";

  // dialogs
  public static final String EDIT_MESSAGE_SOURCE_TITLE = "Edit Message Source";
  public static final String EDIT_MESSAGE_SOURCE_INSTRUCTIONS = "Enter the Nucleus name of the message source.";
  public static final String EDIT_MESSAGE_SINK_TITLE = "Edit Message Sink";
  public static final String EDIT_MESSAGE_SINK_INSTRUCTIONS = "Enter the Nucleus name of the message sink.";
  public static final String EDIT_MESSAGE_FAMILY_TITLE = "Edit Message Family";
  public static final String EDIT_MESSAGE_FAMILY_INSTRUCTIONS = "Enter the name of the message family.";

  // confirmations
  public static final String CONFIRM_REMOVE_MESSAGE_SOURCE_TITLE = "Remove Message Source";
  /**
   * These patterns go through MessageFormat, where a single quote starts quoting and must be
   * doubled. For example, format with "Orders" gives "Remove the message family Orders?".
   */
  public static final String CONFIRM_REMOVE_MESSAGE_SOURCE = "Remove the message source {0}?";
  public static final String CONFIRM_REMOVE_MESSAGE_SINK_TITLE = "Remove Message Sink";
  public static final String CONFIRM_REMOVE_MESSAGE_SINK = "Remove the message sink {0}?";
  public static final String CONFIRM_REMOVE_MESSAGE_FAMILY_TITLE = "Remove Message Family";
  public static final String CONFIRM_REMOVE_MESSAGE_FAMILY = "Remove the message family {0}?";
}
