/*
 * Builds a modal AWT dialog with no owner frame, a centered message and Yes and No buttons, sized
 * to fit and centered on the screen.
 */
package atg.install;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
 * Asks whether to leave the installation: Yes ends the program, No closes
 * the question.
 */
public class ExitDialog extends Dialog
{
  Button mYesButton = new Button("Yes");
  Button mNoButton = new Button("No");

  public ExitDialog(String pTitle, String pMessage)
  {
    super((Frame) null, pTitle, true);
    setLayout(new BorderLayout());
    add(new Label(pMessage, Label.CENTER), BorderLayout.CENTER);
    Panel buttons = new Panel();
    buttons.add(mYesButton);
    buttons.add(mNoButton);
    add(buttons, BorderLayout.SOUTH);
    // Yes ends the whole JVM with exit status 1.
    mYesButton.addActionListener(pEvent -> System.exit(1));
    // No only closes and releases this dialog.
    mNoButton.addActionListener(pEvent -> dispose());
    pack();
    setLocationRelativeTo(null);
  }
}
