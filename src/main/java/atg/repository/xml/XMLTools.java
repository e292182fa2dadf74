/*
 * Turns an ID attribute value into a repository id by trimming white space; null passes through
 * unchanged.
 */
package atg.repository.xml;

/**
 * Helpers for the XML form of repository items.
 */
public class XMLTools
{
  /** The repository id an ID attribute value names: the value without surrounding white space */
  public String getRepositoryIdentifier(String pIdValue)
  {
    return pIdValue == null ? null : pIdValue.trim();
  }
}
