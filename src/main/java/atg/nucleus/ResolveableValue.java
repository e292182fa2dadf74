/*
 * Holds the text of a linked name and, when asked, turns it into a ConfigurationRef for a whole
 * component or a ConfigurationRefProperty for a property path under it.
 */
package atg.nucleus;

/**
 * A value of a ResolvingMap that names another component's property
 * ("key^=/component.property"), resolved when the map's value is taken.
 */
public class ResolveableValue
{
  String mComponentName;
  /** Set for entries written "^+=" */
  boolean mAppend;

  public ResolveableValue(String pComponentName)
  {
    this(pComponentName, false);
  }

  public ResolveableValue(String pComponentName, boolean pAppend)
  {
    mComponentName = pComponentName;
    mAppend = pAppend;
  }

  /** The name linked to: a component, optionally followed by .property.path */
  public String getComponentName() { return mComponentName; }
  public void setComponentName(String pComponentName) { mComponentName = pComponentName; }

  /**
   * The configuration property that resolves the name: a property link if
   * the last part of the name has a property path after a '.', else a
   * reference to the component itself.
   */
  public ConfigurationProperty getConfigurationProperty()
  {
    String name = mComponentName.trim();
    // The dot is searched for only after the last '/', so dots in folder names don't count:
    // "/a.b/Comp.x.y" gives component "/a.b/Comp" and path ["x", "y"].
    int dot = name.indexOf('.', name.lastIndexOf('/') + 1);
    // -1 means there is no property path; 0, a name that starts with '.', is also taken as a plain
    // component name.
    if (dot <= 0)
      return new ConfigurationRef(name);
    return new ConfigurationRefProperty(name.substring(0, dot),
                                        name.substring(dot + 1).split("\\."));
  }

  @Override
  public String toString()
  {
    return mComponentName;
  }
}
