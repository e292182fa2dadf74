/*
 * Runs this class's main in a separate process on a virtual X display and compares everything it
 * printed with the expected text. main reads the patch bay definition file named by its argument,
 * shows its EditorModel tree in a frame, and prints the tree one node per line, indented by depth.
 * It then drives the edit and remove dialogs through handlers registered with Xvfb.whenShown,
 * which fill in fields and click buttons, and prints what changed in the definition file. An
 * uncaught exception on any thread exits with status 2, and a normal end exits with 0, which the
 * test requires.
 */
package atg.dms.patchbay.editor;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.Xvfb;
import atg.dms.patchbay.definitionfile.DefinitionFile;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import org.junit.Test;

/**
 * The editor's screens on a virtual display: the tree of the patch bay's
 * definition file, a source renamed in its dialog, and a sink removed once
 * the confirmation is answered Yes (No keeps it).
 */
public class EditorScreensTest {

  /**
   * The timeout ends the test if a dialog never appears or never closes and the child process
   * hangs.
   */
  @Test(timeout = 90000)
  public void treeShowsAndEditsTheDefinitionFile() throws Exception {
    RunMain run = Xvfb.run(EditorScreensTest.class.getName(),
                           "src/main/config/atg/dynamo/messaging/dynamoMessagingSystem.xml");
    assertEquals(run.output, 0, run.exitCode);
    // The last two lines come from the edits: the source's node and its definition both take the
    // trimmed name, and the sink count drops from 2 to 1 only after Yes.
    assertEquals(String.join("\n",
      "Dynamo Messaging System",
      " Patch Bay",
      "  Message Sources",
      "   /atg/dynamo/messaging/DASMessageSource",
      "    Output Ports",
      "     Startup: localdms:/local/DAS/Startup (Topic)",
      "     Shutdown: localdms:/local/DAS/Shutdown (Topic)",
      "     Authentication: localdms:/local/DAS/Authentication (Topic)",
      "   /atg/deployment/messaging/DeploymentMessagingSource",
      "    Output Ports",
      "     Deployment: sqldms:/Deployment/Status (Topic)",
      "   /atg/multisite/SiteSessionEventSender",
      "    Output Ports",
      "     StartSiteSession: localdms:/local/Multisite/StartSiteSession (Topic)",
      "     SiteChanged: localdms:/local/Multisite/SiteChanged (Topic)",
      "   /atg/eai/EAIEventSender",
      "    Output Ports",
      "     Incoming: localdms:/local/EAI/Incoming (Topic)",
      "     Outgoing: localdms:/local/EAI/Outgoing (Topic)",
      "  Message Sinks",
      "   /atg/dynamo/messaging/AuthenticationMessageSink",
      "    Input Ports",
      "     Authentication: localdms:/local/DAS/Authentication (Topic)",
      "   /atg/eai/IntegrationServer",
      "    Input Ports",
      "     Outgoing: localdms:/local/EAI/Outgoing (Topic)",
      " Message Registry",
      "  atg.das",
      "   atg.das.Startup (atg.nucleus.dms.DASMessage)",
      "   atg.das.Shutdown (atg.nucleus.dms.DASMessage)",
      "   atg.das.Authentication (atg.nucleus.dms.AuthenticationMessage)",
      "  atg.deployment",
      "   atg.deployment.Deployment (atg.deployment.messaging.DeploymentMessage)",
      "  atg.multisite",
      "   atg.multisite.StartSiteSession (atg.multisite.StartSiteSession)",
      "   atg.multisite.SiteChanged (atg.multisite.dms.SiteChangedMessage)",
      "  atg.eai",
      "   atg.eai.IncomingMessage (atg.eai.framework.EAIEnvelope)",
      "   atg.eai.OutgoingMessage (atg.eai.framework.EAIEnvelope)",
      "edited /test/Renamed /test/Renamed",
      "after No 2, after Yes 1, modified true"), run.output.trim());
  }

  /**
   * Prints depth-first, each child one space deeper than its parent, using each node's toString.
   */
  static void print(TreeNode pNode, String pIndent) {
    System.out.println(pIndent + pNode);
    for (Enumeration<? extends TreeNode> e = pNode.children(); e.hasMoreElements(); )
      print(e.nextElement(), pIndent + " ");
  }

  /** On the virtual display: shows the tree of the file pArgs[0], edits a source, removes a sink */
  public static void main(String[] pArgs) throws Exception {
    // An exception on another thread, such as the event dispatch thread, would not change the exit
    // status by itself; exiting with 2 makes the test's check for 0 fail.
    Thread.setDefaultUncaughtExceptionHandler((pThread, pExc) -> { pExc.printStackTrace(); System.exit(2); });
    DefinitionFile file;
    try (InputStream in = new FileInputStream(pArgs[0])) {
      file = DefinitionFile.read(in);
    }
    EditorModel model = new EditorModel(file);
    // A one-element array lets the lambda run on the event thread hand the tree back to this
    // thread.
    JTree[] tree = new JTree[1];
    // invokeAndWait builds the frame on the event dispatch thread and returns only after that has
    // run, so tree[0] is set before it is used below.
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Patch Bay Editor");
      tree[0] = new JTree(model.getTreeModel());
      frame.add(new JScrollPane(tree[0]));
      frame.setSize(600, 400);
      frame.setVisible(true);
    });
    print(model, "");

    // The model's child 0 is the patch bay; the patch bay's child 0 holds the message sources and
    // child 1 the message sinks, in the order of the printed tree.
    TreeNode bay = model.getChildAt(0);
    MessageSourceModel source = (MessageSourceModel) bay.getChildAt(0).getChildAt(0);
    // The handler is registered before the action that opens the dialog. The spaces around the
    // name check that the edit stores "/test/Renamed" trimmed.
    Xvfb.whenShown(Constants.EDIT_MESSAGE_SOURCE_TITLE, pDialog -> {
      ((MessageSourceDialog) pDialog).mNucleusNameTextField.setText(" /test/Renamed ");
      Xvfb.button(pDialog, Constants.OK).doClick();
    });
    source.executeButtonAction(tree[0], Constants.EDIT);
    // Prints both the tree node and the definition file's first source, to show that the edit
    // reached the file and not just the tree.
    System.out.println("edited " + source + " " + file.getPatchBay().getMessageSources()[0].getNucleusName());

    MessageSinkModel sink = (MessageSinkModel) bay.getChildAt(1).getChildAt(0);
    // Answering No must leave the sink in place; afterNo records the file's two sinks.
    Xvfb.whenShown(Constants.CONFIRM_REMOVE_MESSAGE_SINK_TITLE, pDialog -> Xvfb.button(pDialog, "No").doClick());
    sink.executeButtonAction(tree[0], Constants.REMOVE);
    int afterNo = file.getPatchBay().getMessageSinks().length;
    Xvfb.whenShown(Constants.CONFIRM_REMOVE_MESSAGE_SINK_TITLE, pDialog -> Xvfb.button(pDialog, "Yes").doClick());
    // The same remove action, answered Yes this time, drops the sink, and isModified then reports
    // the file as changed.
    sink.executeButtonAction(tree[0], Constants.REMOVE);
    System.out.println("after No " + afterNo + ", after Yes " + file.getPatchBay().getMessageSinks().length
                       + ", modified " + model.isModified());
    // Exits explicitly, because the visible frame keeps the AWT threads, and with them the JVM,
    // alive.
    System.exit(0);
  }
}
