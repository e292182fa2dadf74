package atg.versionmanager.event;

import atg.versionmanager.AssetVersion;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.EventObject;

/**
 * An extension of EventObject to signify a version event. These events
 * occur in the following cases.
 * <ol>
 *   <li>When an asset is checked in or out we issue a VersionEvent.CHECKIN
 *       or VersionEvent.CHECKOUT event.
 *       <br>
 *       The event may already include the AssetVersion. When the
 *       AssetVersion instance is not cached when it is needed it will be
 *       resolved on demand.
 *   <li>When a new asset is added to a workspace, we issue a
 *       VersionEvent.NEW_ASSET event. Since there is no AssetVersion, we must
 *       resolve by URI only.
 *   <li>When an asset is resolved or reverted we issue a
 *       VersionEvent.RESOLVE or VersionEvent.REVERT event.
 * </ol>
 *
 * @see atg.versionmanager.event.VersionListener
 *
 */
public
class VersionEvent extends EventObject
{
    //-------------------------------------
    // class variables
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
        "event/VersionEvent.java#2 $$Change: 768621 $";


    /**
     * We have a checkin
     */
    public static final int CHECKIN    = 1;

    /**
     * We have a checkout
     */
    public static final int CHECKOUT   = 2;

    /**
     * We have a new asset
     */
    public static final int NEW_ASSET  = 3;

    /**
     * We have an asset resolve
     */
    public static final int RESOLVE    = 4;

    /**
     * We have an asset revert
     */
    public static final int REVERT     = 5;

    //-------------------------------------
    // member variables
    //-------------------------------------

    /**
     * The event type for this instance
     */
    private int m_eventType;

    /**
     * The source of this instance
     */
    private VersionManager m_versionManager;

    /**
     * The asset version associated with this instance
     */
    private AssetVersion   m_asset;

    /**
     * The URI of the asset associated with this instance
     */
    private VersionManagerURI m_assetURI;

    /**
     * The development line associated with this instance
     */
    private DevelopmentLine m_line;

    /**
     * The URI of the development line associated with this instance
     */
    private VersionManagerURI m_lineURI;

    /**
     * The workspace that was checked in
     */
    private Workspace m_checkinWorkspace;

    /**
     * The old asset URI
     */
    private VersionManagerURI m_oldAssetURI;

    // type and repository id
    private String mAssetType;
    private String mAssetRepository;



    //-------------------------------------
    /**
     * @param pSource the VersionManager that is the source of this event
     */
    public VersionEvent(Object pSource) {
      // EventObject throws IllegalArgumentException on a null source, and every constructor chains
      // here, so a VersionManager must always be supplied.
      super(pSource);
      // The source must be a VersionManager, or this cast throws ClassCastException. Built this
      // way, the event type stays 0, which matches no constant, so every wasX method returns
      // false.
      m_versionManager = (VersionManager) pSource;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     */
    public VersionEvent(int pEventType, VersionManager pVersionManager) {
      this(pVersionManager);
      m_eventType = pEventType ;
      m_versionManager = pVersionManager;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevelopmentLine
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pDevelopmentLine)
    {
      this(pEventType, pVersionManager);
      m_line = pDevelopmentLine;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pAssetVersion
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        AssetVersion pAssetVersion)
    {
      this(pEventType, pVersionManager);
      // An asset version given up front is returned by getAsset without any lookup.
      m_asset = pAssetVersion;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pAssetVersion
     * @param pOldAsset
     */
    public VersionEvent(
        int pEventType, VersionManager pVersionManager, AssetVersion pAssetVersion, VersionManagerURI pOldAsset)
    {
      this(pEventType, pVersionManager, pAssetVersion);
      m_oldAssetURI = pOldAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pLine
     * @param pAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pLine,
        AssetVersion pAsset)
    {
        this(pEventType, pVersionManager, pLine);
        // Both line and asset are held, so neither getter needs the VersionManager.
        m_asset = pAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pLine
     * @param pAsset
     * @param pOldAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pLine,
        AssetVersion pAsset,
        VersionManagerURI pOldAsset)
    {
      this(pEventType, pVersionManager, pLine, pAsset);
      m_oldAssetURI = pOldAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevelopmentLine
     * @param pAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pDevelopmentLine,
        VersionManagerURI pAsset)
    {
      this(pEventType, pVersionManager);
      // Only the asset URI is known, so getAsset resolves the version later against this line.
      m_assetURI = pAsset;
      m_line     = pDevelopmentLine;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevelopmentLine
     * @param pAsset
     * @param pCheckinWorkspace the workspace that is being checked in
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pDevelopmentLine,
        VersionManagerURI pAsset,
        Workspace pCheckinWorkspace)
    {
      this(pEventType, pVersionManager);
      m_assetURI = pAsset;
      m_line     = pDevelopmentLine;
      // This is the only constructor that sets the checkin workspace; with every other constructor
      // getCheckinWorkspace returns null.
      m_checkinWorkspace = pCheckinWorkspace;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevelopmentLine
     * @param pAsset
     * @param pOldAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        DevelopmentLine pDevelopmentLine,
        VersionManagerURI pAsset,
        VersionManagerURI pOldAsset)
    {
        this(pEventType, pVersionManager, pDevelopmentLine, pAsset);
        m_oldAssetURI = pOldAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pLineURI
     * @param pAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        VersionManagerURI pLineURI,
        VersionManagerURI pAsset)
    {
      this(pEventType, pVersionManager);
      // With only a line URI, getDevelopmentLine asks the VersionManager each time, because the
      // looked-up line is not kept.
      m_lineURI  = pLineURI;
      m_assetURI = pAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pLineURI
     * @param pAsset
     * @param pOldAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        VersionManagerURI pLineURI,
        VersionManagerURI pAsset,
        VersionManagerURI pOldAsset)
    {
        this(pEventType, pVersionManager, pLineURI, pAsset);
        m_oldAssetURI = pOldAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevLine
     * @param pAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        String pDevLine,
        VersionManagerURI pAsset)
    {
      // The line URI is the manager URI, then the part separator, then pDevLine, so a line name
      // "main" is appended after the separator.
      this(pEventType, pVersionManager);
      // build the line URI from the version manager URI and the line name
      m_lineURI = VersionManagerURI.getURI(
          -2,
          new StringBuffer(pVersionManager.getURI().toString())
             .append(VersionManagerURI.getPartSeparator())
             .append(pDevLine).toString());

      m_assetURI = pAsset;
    }

    //-------------------------------------
    /**
     * @param pEventType
     * @param pVersionManager
     * @param pDevLine
     * @param pAsset
     * @param pOldAsset
     */
    public VersionEvent(
        int pEventType,
        VersionManager pVersionManager,
        String pDevLine,
        VersionManagerURI pAsset,
        VersionManagerURI pOldAsset)
    {
        this(pEventType, pVersionManager, pDevLine, pAsset);
        m_oldAssetURI = pOldAsset;
    }
    //-------------------------------------
    /**
     * @return int
     */
    public int getEventType() {
        // Returns 0 for events built from the source alone, since no type is set there.
        return m_eventType; 
    }

    //-------------------------------------
    /**
     * @return boolean
     */
    public boolean wasCheckin() {
      return m_eventType == CHECKIN;
    }

    //-------------------------------------
    /**
     * @return boolean
     */
    public boolean wasCheckout() {
      return m_eventType == CHECKOUT;
    }

    //-------------------------------------
    /**
     * @return boolean
     */
    public boolean wasNewAsset() {
        return m_eventType == NEW_ASSET;
    }

    //-------------------------------------
    /**
     * 
     * @return boolean
     */
    public boolean wasResolve() {
        return m_eventType == RESOLVE;
    }

    //-------------------------------------
    /**
     * 
     * @return boolean
     */
    public boolean wasRevert() {
        return m_eventType == REVERT;
    }

    //-------------------------------------
    /**
     * @return VersionManager
     */
    public VersionManager getVersionManager() {
        return m_versionManager;
    }

    //-------------------------------------
    /**
     * @return DevelopmentLine
     * @throws VersionException
     */
    public DevelopmentLine getDevelopmentLine()
        throws VersionException
    {
      // A line passed in wins. Otherwise it is looked up from m_lineURI on every call, and the
      // result is never stored in m_line.
      if (m_line != null) {
        return m_line;
      }
      return m_versionManager.getLine(m_lineURI);
    }

    //-------------------------------------
    /**
     * @return Workspace
     */
    public Workspace getCheckinWorkspace() {
      return m_checkinWorkspace;
    }

    //-------------------------------------
    /**
     * @return AssetVersion
     * @throws VersionException
     */
    public AssetVersion getAsset() 
        throws VersionException
    {
      // Once resolved, the version is cached and later calls return it directly. A null lookup
      // result is not cached, so the next call tries again.
      if (m_asset != null) {
        return m_asset;
      }

      // With a line, the version is the one checked in to that line. Without a line, an unbound
      // version is taken by asset URI alone.
      if (getDevelopmentLine() != null) {
        m_asset = m_versionManager.getAssetVersion(m_assetURI, getDevelopmentLine().getURI());
      } else {
        m_asset = m_versionManager.getAssetVersion(m_assetURI);
      }
      return m_asset;
    }

    //-------------------------------------
    /**
     * Returns the old URI of the asset
     * @return VersionManagerURI
     */
    public VersionManagerURI getOldAssetURI() {
        // Null unless a constructor taking pOldAsset was used.
        return m_oldAssetURI;
    }

    // type and repository
    //-------------------------------------
    public void setAssetType (String pAssetType) {
      // No constructor sets the type or repository; they hold only what these setters put in.
      mAssetType = pAssetType;
    }
    //-------------------------------------
    public String getAssetType() {
      return mAssetType;
    }
    //-------------------------------------
    public void setAssetRepository(String pAssetRepository) {
      mAssetRepository = pAssetRepository;
    }
    //-------------------------------------
    public String getAssetRepository() {
      return mAssetRepository;
    }


    //--------------------------------------
    /**
     * Overridden for debugging purposes.
     * @return String
     */
    @Override
    public String toString() {
        // Events with type 0 or an unknown type show no type word. URI fields are preferred over
        // objects, and no lookup is done here, so printing never throws VersionException.
        StringBuffer outstr = new StringBuffer("Version Event:");
        if (wasCheckin())
            outstr.append(" CHECKIN");
        if (wasCheckout())
            outstr.append(" CHECKOUT");
        if (wasNewAsset())
            outstr.append(" NEW_ASSET");
        if (wasResolve())
            outstr.append(" RESOLVE");
        if (wasRevert())
            outstr.append(" REVERT");
        outstr.append(" on ");
        
        // If neither line field is set, nothing follows "on".
        if(m_lineURI != null) {
            outstr.append(m_lineURI);
        }else if (m_line != null) {
            outstr.append(m_line.getURI());
        }
    
        outstr.append(" for asset ");
    
        // If neither asset field is set, nothing follows "for asset".
        if(m_assetURI != null) {
            outstr.append(m_assetURI);
        }else if (m_asset != null) {
            outstr.append(m_asset.getURI());
        }
    
        return outstr.toString();
    }

}
