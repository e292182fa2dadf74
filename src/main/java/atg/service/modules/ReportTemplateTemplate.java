package atg.service.modules;

/**
 * A ReportTemplateTemplate is one of the subentities of a module entry. It
 * names a file containing report contents and report templates.
 **/
public class ReportTemplateTemplate
  extends Template
{
  /**
   * Locally-defined class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/ReportTemplateTemplate.java#2 $$Change: 768621 $";

  /**
   * This is the pathname of a file that contains a starter set of
   * report contents and report templates.
   **/
  String mTemplateFile;

  /**
   * For setting the name of the template file path.
   * @param pTemplateFile the template file
   */
  public void setTemplateFile(String pTemplateFile) {
    // Kept as a plain String. The path is not resolved or checked for existence when set.
    mTemplateFile = pTemplateFile;
  }

  /**
   * Get the name of the template file path.
   * @return the template file
   */
  public String getTemplateFile() {
    // This is null until setTemplateFile is called; nothing in this class gives it a default.
    return mTemplateFile;
  }
}
