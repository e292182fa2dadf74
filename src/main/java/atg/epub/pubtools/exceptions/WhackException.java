/*
 * Exception raised when a user's edit is overwritten, carrying that user's name and the asset
 * version differences alongside the message so a handler can report both. It holds the same pair
 * as WhackData. No cause can be attached, and the setters let both values be replaced after
 * construction.
 */
package atg.epub.pubtools.exceptions;

import atg.epub.pubtools.beans.AssetVersionDiffContainer;

/**
 * This class is to be thrown when some hapless user edit is wiped out
 *
 *
 */
public class WhackException extends PubException {
  
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/exceptions/WhackException.java#2 $$Change: 768693 $";

    String mWhackedUser;
    AssetVersionDiffContainer mDifferences;
  
    public WhackException(String pMsg, String pUser, AssetVersionDiffContainer pDiffs) {
      super(pMsg);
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
