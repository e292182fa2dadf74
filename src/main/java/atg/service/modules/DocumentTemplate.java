package atg.service.modules;

/**
 * A DocumentTemplate is one of the subentities of a module entry. It
 * describes a wizard template that creates a new document.
 **/

public class DocumentTemplate extends Template {
  //-------------------------------------
  static final long serialVersionUID = 1815495319023466096L;

  /**
   *  The version string of this class, for information.
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/DocumentTemplate.java#2 $$Change: 768621 $";

  /**
   * This is the pathname of a file that contains a starter document.
   **/
  String mTemplateFile;

  /**
   * Set the template file.
   * @param pTemplateFile The template file.
   **/
  public void setTemplateFile(String pTemplateFile) {
    // The path is kept as a plain String. It is not resolved against any directory, and the file
    // is not checked for existence when set.
    mTemplateFile = pTemplateFile;
  }

  /**
   * Get the template file.
   * @return The template file.
   **/
  public String getTemplateFile() {
    // This is null until setTemplateFile is called; nothing in this class gives it a default.
    return mTemplateFile;
  }

}
