/*
 * Plain holder pairing the name of a user whose edit was overwritten with the asset version
 * differences involved. It carries the same two values as WhackException, but as data that can be
 * passed around without throwing. Both fields are set in the constructor and can be replaced
 * through the setters.
 */
package atg.epub.pubtools.beans;

/**
 * 
 * Container for a whacked user and the asset version differences
 *
 */
public class WhackData {
  
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/beans/WhackData.java#2 $$Change: 768693 $";

    String mWhackedUser;
    AssetVersionDiffContainer mDifferences;
  
    public WhackData(String pUser, AssetVersionDiffContainer pDiffs) {
      super();
      setWhackedUser(pUser);
      setDifferences(pDiffs);
    }
  
    /**
     * 
     * Property: WhackedUser
     * 
     */
    public void setWhackedUser(String pWhackedUser) { mWhackedUser = pWhackedUser; }  
    public String getWhackedUser() { return mWhackedUser; }
  
    public void setDifferences(AssetVersionDiffContainer pDifferences) { mDifferences = pDifferences; }
    public AssetVersionDiffContainer getDifferences() { return mDifferences; }
  }
