/*
 * Base of the editor's modal dialogs. Callers construct a subclass, call initialize, then call
 * runDialog, which blocks until the dialog closes, and then read getSuccess. initialize asks the
 * subclass for instructions and input components, and adds OK and Cancel. Text fields registered
 * with this as their caret listener re-run isInputValid on each change, which enables or disables
 * OK. OK writes the inputs through storeInputs only when they are valid.
 */
package atg.dms.patchbay.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The base of the editor's modal dialogs: instructions above the input
 * components a subclass adds, OK and Cancel below. OK is enabled while the
 * input is valid (checked on every edit of a text field the dialog listens
 * to) and stores the input.
 */
public abstract class EditDialog extends JDialog implements CaretListener
{
  /**
   * False until OK stores valid input. Cancel and closing the window leave it false.
   */
  boolean mSuccess;
  /**
   * Null until initialize creates it. caretUpdate can fire before that.
   */
  JButton mOkButton;

  /**
   * @param pComponent the component whose window owns the dialog
   * @param pTitle the dialog's title
   */
  public EditDialog(JComponent pComponent, String pTitle)
  {
    // A null component, or one not inside a window, gives an unowned dialog. Application modality
    // makes setVisible(true) block until dispose.
    super((pComponent == null) ? null : SwingUtilities.getWindowAncestor(pComponent),
          pTitle, ModalityType.APPLICATION_MODAL);
  }

  /** The instructions shown above the inputs */
  public abstract String getInstructions();

  /** Creates the input components and adds them to pContainer */
  public abstract void initializeInputComponents(Container pContainer);

  /** True if the inputs are valid */
  public abstract boolean isInputValid();

  /** Stores the inputs in the edited object */
  public abstract void storeInputs();

  /** Builds the dialog's components */
  public void initialize()
  {
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(new JLabel(getInstructions()), BorderLayout.NORTH);
    JPanel inputs = new JPanel(new GridBagLayout());
    // Subclasses create and register their fields here, before the OK button exists, so early
    // caret events find no button.
    initializeInputComponents(inputs);
    content.add(inputs, BorderLayout.CENTER);

    mOkButton = new JButton(Constants.OK);
    // Validity is checked again on click. If the input is invalid the dialog stays open and
    // nothing is stored.
    mOkButton.addActionListener(pEvent -> {
        if (isInputValid()) {
          storeInputs();
          mSuccess = true;
          dispose();
        }
      });
    JButton cancel = new JButton(Constants.CANCEL);
    cancel.addActionListener(pEvent -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(mOkButton);
    buttons.add(cancel);
    content.add(buttons, BorderLayout.SOUTH);
    // The starting state reflects the initial text. For example, a family with an empty name opens
    // with OK disabled.
    mOkButton.setEnabled(isInputValid());
    // Enter in a text field triggers OK, subject to the same validity check.
    getRootPane().setDefaultButton(mOkButton);
    setContentPane(content);
    pack();
  }

  /** Shows the dialog over pComponent and returns once it is closed */
  public void runDialog(Component pComponent)
  {
    // initialize must run first, or the dialog shows with no content.
    setLocationRelativeTo(pComponent);
    // Returns only after dispose, because the dialog is modal. getSuccess is meaningful from this
    // point on.
    setVisible(true);
  }

  /** True if the dialog was closed with OK */
  public boolean getSuccess() { return mSuccess; }

  /** Adds a row to pContainer for each name and the editor at the same index */
  public void addEditorComponents(String[] pNames, Component[] pEditors, Container pContainer)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.WEST;
    // pEditors must be at least as long as pNames, or the loop fails with an index error. Extra
    // editors are ignored.
    for (int i = 0; i < pNames.length; i++) {
      // Row i holds the label in column 0 at its natural width, and the editor in column 1, which
      // takes all extra width.
      c.gridy = i;
      c.gridx = 0;
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;
      pContainer.add(new JLabel(pNames[i]), c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      pContainer.add(pEditors[i], c);
    }
  }

  /** True if pField holds only white space */
  public boolean isTextFieldEmpty(JTextField pField) { return getTextFieldValue(pField).isEmpty(); }

  /** pField's text without surrounding white space */
  public String getTextFieldValue(JTextField pField) { return pField.getText().trim(); }

  /** Enables OK while the input is valid */
  public void caretUpdate(CaretEvent pEvent)
  {
    // Caret events come from typing and from plain cursor moves alike. Each one re-evaluates
    // validity.
    if (mOkButton != null)
      mOkButton.setEnabled(isInputValid());
  }
}
