package atg.dms.patchbay.editor;

import java.awt.Component;

/**
 * An element of the editor's tree as the editor shows it: a title and
 * explanation, a table of properties and a row of buttons.
 */
public interface ModelElement
{
  /** The short title of the element */
  public String getDisplayTitle();

  /** What the element represents */
  public String getDisplayExplanation();

  /** The names of the properties shown, or null for none */
  public String[] getPropertyNames();

  /** The values of the properties shown, in the order of their names */
  public String[] getPropertyValues();

  /** The names of the element's buttons, or null for none */
  public String[] getButtonNames();

  /** Runs the action of button pButtonName, whose parent is pComponent */
  public void executeButtonAction(Component pComponent, String pButtonName);
}
