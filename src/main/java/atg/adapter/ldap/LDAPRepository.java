/*
 * Holds the path of an LDAP definition file as a settable property on a logging service, so parse
 * errors can be reported against that file.
 */
package atg.adapter.ldap;

import atg.nucleus.GenericService;

/**
 * The LDAP repository as far as this tree uses it: a logging service that names the definition
 * file (an ldap-adapter-template XML file, see XMLTemplateConstants) whose parse errors
 * XMLErrorHandler reports through it.
 */
public class LDAPRepository extends GenericService
{
  /**
   * Set through setDefinitionFile; it stays null until configured.
   */
  String mDefinitionFile;

  /** The path of the LDAP definition file */
  public String getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(String pDefinitionFile) { mDefinitionFile = pDefinitionFile; }
}
