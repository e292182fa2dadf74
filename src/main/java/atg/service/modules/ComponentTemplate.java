package atg.service.modules;

/**
 * A ComponentTemplate is one of the subentities of a module entry. It
 * describes a wizard template that creates a new component.
 **/

public class ComponentTemplate extends Template {
  //-------------------------------------
  static final long serialVersionUID = 5044108226236997834L;

  /**
   *  The version string of this class, for information.
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/ComponentTemplate.java#2 $$Change: 768621 $";

  /**
   * This is the name of a component class.
   **/
  String mComponentClass;

  /**
   * Set the component class.
   * @param pComponentClass The component class.
   **/
  public void setComponentClass(String pComponentClass) {
    // Stored as given, with no check. A null or unknown class name is accepted here and returned
    // unchanged by getComponentClass.
    mComponentClass = pComponentClass;
  }

  /**
   * Get the component class.
   * @return The component class.
   **/
  public String getComponentClass() {
    // This is null until setComponentClass is called; nothing in this class gives it a default.
    return mComponentClass;
  }

}
