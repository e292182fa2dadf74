/*
 * Overrides the chooser's acceptance test so that any non-null value is accepted; its type name is
 * "nonNullChooser".
 */
package atg.repository;

/**
 * Chooses the first of its "properties" whose value is not null: e.g. a display name that is the
 * nickname if there is one, else the name.
 */
public class NonNullChooserPropertyDescriptor extends ChooserPropertyDescriptor
{
  private static final long serialVersionUID = 1L;

  protected boolean useObject(Object pValue)
  {
    return pValue != null;
  }

  public String getTypeName()
  {
    return "nonNullChooser";
  }
}
