/*
 * Records one converter attribute's name, description, and optional and automatic flags, all fixed
 * by the constructor. The fields are package-private and have no accessors.
 */
package atg.droplet;

/**
 * Describes an attribute that a TagConverter accepts.
 */
public class TagAttributeDescriptor
{
  String mName;
  String mDescription;
  boolean mOptional;
  boolean mAutomatic;

  /**
   * @param pName the attribute's name
   * @param pDescription what the attribute does
   * @param pOptional true if the attribute may be left out
   * @param pAutomatic true if naming the attribute alone selects the converter
   */
  public TagAttributeDescriptor(String pName, String pDescription,
                                boolean pOptional, boolean pAutomatic)
  {
    mName = pName;
    mDescription = pDescription;
    mOptional = pOptional;
    mAutomatic = pAutomatic;
  }
}
