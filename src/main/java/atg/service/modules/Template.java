package atg.service.modules;

import java.io.Serializable;

/**
 * A Template is one of the subentities of a module entry.
 **/

public class Template
  implements Serializable
{
  //-------------------------------------
  static final long serialVersionUID = 2384076165528130852L;

  /**
   *  The version string of this class, for information.
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/Template.java#2 $$Change: 768621 $";

  /**
   * This property is the name of a Wizard class that can run the wizard.
   **/
  String mWizardClass;

  /**
   * Set the wizard class.
   * @param pWizardClass The wizard class.
   **/
  public void setWizardClass(String pWizardClass) {
    // Only the class name is stored. Nothing here loads, checks or instantiates the class.
    mWizardClass = pWizardClass;
  }

  /**
   * Get the wizard class.
   * @return The wizard class.
   **/
  public String getWizardClass() {
    return mWizardClass;
  }

  /**
   * The default name.
   **/
  String mDefaultName;

  /**
   * Set the default name.
   * @param pDefaultName The default name.
   **/
  public void setDefaultName(String pDefaultName) {
    mDefaultName = pDefaultName;
  }

  /**
   * Get the default name.
   * @return The default name.
   **/
  public String getDefaultName() {
    return mDefaultName;
  }

  /**
   * The name of this template.
   **/
  String mTemplateName;

  /**
   * Set the template name.
   * @param pTemplateName The template name.
   **/
  public void setTemplateName(String pTemplateName) {
    // The template name is also what toString returns.
    mTemplateName = pTemplateName;
  }

  /**
   * Get the template name.
   * @return The template name.
   **/
  public String getTemplateName() {
    return mTemplateName;
  }
  
  /**
   * The default description.
   **/
  String mDefaultDescription;
  
  /**
   * Get the default description for this template.
   * @return The default description.
   **/
  public String getDefaultDescription() {
    return mDefaultDescription;
  }

  /**
   * Set the default description for this template.
   * @param pDefaultDescription The default description.
   **/
  public void setDefaultDescription(String pDefaultDescription) {
    mDefaultDescription = pDefaultDescription;
  }

  /**
   * Whether this is an expert wizard template.
   **/
  boolean mExpert = false;

  /**
   * Set the expert property.
   * @param pExpert Whether this is to be an expert wizard template.
   **/
  public void setExpert(boolean pExpert) {
    // Defaults to false, unlike titleIncluded.
    mExpert = pExpert;
  }

  /**
   * Get the expert property
   * @return The expert property
   **/
  public boolean isExpert() {
    return mExpert;
  }

  /**
   * The name of this template's icon.
   **/
  String mIconName;

  /**
   * Set the icon name property.
   * @param pIconName The icon name.
   **/
  public void setIconName(String pIconName) {
    mIconName = pIconName;
  }

  /**
   * Get the icon name property
   * @return The icon name property
   **/
  public String getIconName() {
    return mIconName;
  }

  /**
   * A help identifier for help system lookups.
   **/
  String mHelpID;

  /**
   * Set the help ID.
   * @param pHelpID The help ID.
   **/
  public void setHelpID(String pHelpID) {
    mHelpID = pHelpID;
  }

  /**
   * The help ID.
   * @return The help ID.
   **/
  public String getHelpID() {
    return mHelpID;
  }

  /**
   * Whether a title is included.
   **/
  boolean mTitleIncluded = true;

  /**
   * Set the title included flag.
   * @param pTitleIncluded Whether a title is included.
   **/
  public void setTitleIncluded(boolean pTitleIncluded) {
    // Defaults to true, so a template that should have no title must set this to false explicitly.
    mTitleIncluded = pTitleIncluded;
  }

  /**
   * Get the title included flag.
   * @return The title included flag.
   **/
  public boolean isTitleIncluded() {
    // Returns true unless setTitleIncluded(false) has been called.
    return mTitleIncluded;
  }

  //---------------------------------------
  /**
   * Get the template name.
   * @return the template name.
   */
  public String toString () {
    // Returns null for a template whose name was never set, so it prints as "null" in
    // concatenation.
    return getTemplateName ();
  }

}
