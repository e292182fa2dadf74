package atg.versionmanager.factories;

import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

import java.util.Set;

/**
 * A DevelopmentLineFactory resolves DevelopmentLines by URI, name
 * or database-specific ID.
 * 
 */
public interface DevelopmentLineFactory
  extends Factory
{
  //---------------------------------------------
  // class variables
  //---------------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "factories/DevelopmentLineFactory.java#2 $$Change: 768621 $";

  //---------------------------------------------
  // methods
  //---------------------------------------------
  //-------------------------------------
  /*
   * Returns all development lines.
   */
  public Set getAllLines ();

  //-------------------------------------
  /**
   * Returns the DevelopmentLine identified by the given URI.
   */
  public DevelopmentLine getLine (VersionManagerURI pID) 
    throws VersionException;

  //-------------------------------------
  /*
   * Returns a DevelopmentLine identified by its unique name.
   */
  public DevelopmentLine getLineByName (String pName) 
    throws VersionException;

  //-------------------------------------
  /**
   * Returns a DevelopmentLine identified by pItemID. This is a
   * database recognized ID.
   */
  public DevelopmentLine getLineByID (String pItemID) 
    throws VersionException;

}
