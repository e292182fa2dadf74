/* Stand-in for the version manager and its version store: an in-memory one (see the class comment). */
package atg.versionmanager.memory;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.versionmanager.*;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.event.VersionEventSource;
import atg.versionmanager.event.VersionListener;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.factories.*;
import java.sql.Timestamp;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.transaction.TransactionManager;

/**
 * Stand-in for the version manager and its version store: an in-memory one. It keeps a main
 * branch, further branches, workspaces and snapshots; an asset is a repository item, and each
 * check-in of a workspace makes its working versions the next versions of the parent branch and
 * tells the version listeners. It is its own factory of lines and asset versions.
 */
public class MemoryVersionManager extends GenericService
  implements VersionManager, VersionEventSource, BranchFactory, WorkspaceFactory, SnapshotFactory,
             DevelopmentLineFactory, AssetVersionFactory
{
  static final int LINE_URI = -2;
  static final int ASSET_URI = 1;

  final VersionManagerURI mURI = VersionManagerURI.getURI(-1, "vm");
  /**
   * Every line and asset version lives only in these in-memory maps and is lost with this
   * instance, whereas ATG's version manager keeps them in a database.
   */
  final Map<VersionManagerURI, Line> mLines = new LinkedHashMap<>();
  final List<VersionListener> mListeners = new CopyOnWriteArrayList<>();
  final MBranch mMain;
  TransactionManager mTransactionManager;
  int mBatchSize = 100;
  int mNextID = 1;

  public MemoryVersionManager() {
    mMain = (MBranch) add(new MBranch("main", null));
  }

  //-------------------------------------
  // lines

  abstract class Line implements DevelopmentLine {
    final String mName;
    final String mID = "line" + (mNextID++);
    final VersionManagerURI mLineURI;
    final MBranch mParent;
    Line(String pName, MBranch pParent) {
      mName = pName;
      mParent = pParent;
      mLineURI = VersionManagerURI.getURI(LINE_URI, mURI + VersionManagerURI.getPartSeparator() + pName);
    }
    public String getName() { return mName; }
    public VersionManagerURI getURI() { return mLineURI; }
    /** The version of the asset current in this line, or null. */
    abstract AssetVersion current(VersionManagerURI pAsset);
    abstract Collection<? extends AssetVersion> currentVersions();
    public String toString() { return mLineURI.toString(); }
  }

  class MBranch extends Line implements Branch {
    final Map<VersionManagerURI, MAssetVersion> mHead = new LinkedHashMap<>();
    MBranch(String pName, MBranch pParent) {
      super(pName, pParent);
      if (pParent != null)
        mHead.putAll(pParent.mHead);
    }
    AssetVersion current(VersionManagerURI pAsset) { return mHead.get(pAsset); }
    Collection<MAssetVersion> currentVersions() { return mHead.values(); }
  }

  class MSnapshot extends Line implements Snapshot {
    final Map<VersionManagerURI, MAssetVersion> mFrozen;
    final long mDateCreated;
    MSnapshot(String pName, MBranch pParent, long pDate) {
      super(pName, pParent);
      mFrozen = new LinkedHashMap<>(pParent.mHead);
      mDateCreated = pDate;
    }
    public long getDateCreated() { return mDateCreated; }
    public String getID() { return mID; }
    AssetVersion current(VersionManagerURI pAsset) { return mFrozen.get(pAsset); }
    Collection<MAssetVersion> currentVersions() { return mFrozen.values(); }
  }

  public class MWorkspace extends Line implements Workspace {
    final Map<VersionManagerURI, MWorkingVersion> mWorking = new LinkedHashMap<>();
    long mCheckinTime = -1;
    MWorkspace(String pName, MBranch pParent) { super(pName, pParent); }
    public VersionManager getVersionManager() { return MemoryVersionManager.this; }
    public boolean isCheckedIn() { return mCheckinTime >= 0; }
    public boolean isUpToDate() { return getOutOfDateVersions().isEmpty(); }
    public Set getOutOfDateVersions() {
      Set<MWorkingVersion> set = new LinkedHashSet<>();
      for (MWorkingVersion wv : mWorking.values())
        if (!wv.isUpToDate()) set.add(wv);
      return set;
    }
    public int getCountOfOutOfDateVersions() { return getOutOfDateVersions().size(); }
    public void resolveAllNonConflicting() {
      for (Object wv : getOutOfDateVersions())
        ((MWorkingVersion) wv).resolveNonConflicting();
    }
    AssetVersion current(VersionManagerURI pAsset) {
      AssetVersion wv = mWorking.get(pAsset);
      return wv != null ? wv : mParent.current(pAsset);
    }
    Collection<AssetVersion> currentVersions() {
      Map<VersionManagerURI, AssetVersion> map = new LinkedHashMap<>(mParent.mHead);
      map.putAll(mWorking);
      return map.values();
    }

    /** Starts changing the item's asset here; a new asset is added. */
    public WorkingVersion checkOut(RepositoryItem pItem) throws VersionException {
      checkOpen();
      MAsset asset = new MAsset(pItem);
      MWorkingVersion wv = new MWorkingVersion(asset, pItem, mParent.mHead.get(asset.mAssetURI), this);
      mWorking.put(asset.mAssetURI, wv);
      return wv;
    }

    /** Marks the item's asset deleted here. */
    public WorkingVersion delete(RepositoryItem pItem) throws VersionException {
      MWorkingVersion wv = (MWorkingVersion) checkOut(pItem);
      wv.mDeleted = true;
      return wv;
    }

    void checkOpen() throws VersionException {
      if (isCheckedIn())
        throw new VersionException("Workspace " + mName + " is checked in");
    }

    public void checkIn() throws VersionException {
      checkOpen();
      if (!isUpToDate())
        throw new VersionException("Workspace " + mName + " has " + getCountOfOutOfDateVersions() + " out-of-date versions");
      for (MWorkingVersion wv : mWorking.values()) {
        VersionManagerURI asset = wv.mAsset.mAssetURI;
        if (wv.mDeleted)
          mParent.mHead.remove(asset);
        else
          mParent.mHead.put(asset, new MAssetVersion(wv.mAsset, wv.mVersion, wv.mItem));
      }
      mCheckinTime = System.currentTimeMillis();
      for (MWorkingVersion wv : mWorking.values())
        fireVersionEvent(new VersionEvent(VersionEvent.CHECKIN, MemoryVersionManager.this, mParent, wv.mAsset.mAssetURI, this));
    }
  }

  //-------------------------------------
  // assets and versions

  class MAsset implements Asset {
    final VersionManagerURI mAssetURI;
    MAsset(RepositoryItem pItem) throws VersionException {
      try {
        mAssetURI = VersionManagerURI.getURI(ASSET_URI, String.join(VersionManagerURI.getPartSeparator(),
          pItem.getRepository().getRepositoryName(), pItem.getItemDescriptor().getItemDescriptorName(), pItem.getRepositoryId()));
      } catch (atg.repository.RepositoryException exc) {
        throw new VersionException(exc);
      }
    }
    public VersionManagerURI getURI() { return mAssetURI; }
  }

  class MAssetVersion implements AssetVersion {
    final MAsset mAsset;
    int mVersion;
    final RepositoryItem mItem;
    MAssetVersion(MAsset pAsset, int pVersion, RepositoryItem pItem) {
      mAsset = pAsset;
      mVersion = pVersion;
      mItem = pItem;
    }
    public Asset getAsset() { return mAsset; }
    public RepositoryItem getRepositoryItem() { return mItem; }
    public String getDisplayName() { return mItem.getItemDisplayName(); }
    public VersionManagerURI getURI() {
      return VersionManagerURI.getURI(ASSET_URI, mAsset.mAssetURI + VersionManagerURI.getPartSeparator() + mVersion);
    }
  }

  class MWorkingVersion extends MAssetVersion implements WorkingVersion {
    MAssetVersion mBase;
    boolean mDeleted;
    final MWorkspace mWorkspace;
    MWorkingVersion(MAsset pAsset, RepositoryItem pItem, MAssetVersion pBase, MWorkspace pWorkspace) {
      super(pAsset, pBase == null ? 1 : pBase.mVersion + 1, pItem);
      mBase = pBase;
      mWorkspace = pWorkspace;
    }
    public boolean isAdded() { return mBase == null; }
    public boolean isDeleted() { return mDeleted; }
    public boolean isUpToDate() { return mWorkspace.mParent.mHead.get(mAsset.mAssetURI) == mBase; }
    /** Takes the branch's current version as base, unless the branch deleted the asset. */
    public boolean resolveNonConflicting() {
      MAssetVersion head = mWorkspace.mParent.mHead.get(mAsset.mAssetURI);
      if (isUpToDate() || head == null)
        return false;
      mBase = head;
      mVersion = head.mVersion + 1;
      return true;
    }
  }

  //-------------------------------------
  // VersionManager

  public VersionManagerURI getURI() { return mURI; }
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public int getWorkspaceResolveNonConflictingTransactionBatchSize() { return mBatchSize; }

  //-------------------------------------
  // VersionEventSource

  public void addVersionListener(VersionListener pListener) { mListeners.add(pListener); }
  public boolean hasVersionListeners() { return !mListeners.isEmpty(); }
  public void removeVersionListener(VersionListener pListener) { mListeners.remove(pListener); }
  public void fireVersionEvent(VersionEvent pEvent) {
    for (VersionListener listener : mListeners)
      listener.managedItemChanged(pEvent);
  }

  //-------------------------------------
  // Factory

  public VersionManager getVersionManager() { return this; }

  /** This version manager is its own factory: no other one can be set. */
  public void setVersionManager(VersionManager pVersionManager) {
    if (pVersionManager != this)
      throw new IllegalArgumentException("MemoryVersionManager is its own factory");
  }

  //-------------------------------------
  // lines by kind, name, URI and id

  synchronized Line add(Line pLine) {
    mLines.put(pLine.getURI(), pLine);
    return pLine;
  }

  synchronized <T> Set<T> linesOf(Class<T> pKind, Branch pParent) {
    Set<T> set = new LinkedHashSet<>();
    for (Line line : mLines.values())
      if (pKind.isInstance(line) && (pParent == null || line.mParent == pParent))
        set.add(pKind.cast(line));
    return set;
  }

  <T> T find(Class<T> pKind, java.util.function.Predicate<Line> pTest) {
    for (Object line : linesOf(pKind, null))
      if (pTest.test((Line) line)) return pKind.cast(line);
    return null;
  }

  String nameOf(VersionManagerURI pURI) {
    String s = pURI.getURIString();
    return s.substring(s.indexOf(VersionManagerURI.getPartSeparator()) + 1);
  }

  MBranch parent(Branch pParent) throws VersionException {
    if (pParent == null) return mMain;
    if (!(pParent instanceof MBranch)) throw new VersionException("Not a branch of this version manager: " + pParent);
    return (MBranch) pParent;
  }

  void checkNewName(String pName) throws VersionException {
    if (getLineByName(pName) != null)
      throw new VersionException("A line named " + pName + " exists");
  }

  // BranchFactory
  public Branch createBranch(VersionManagerURI pNewID, Branch pParent) throws VersionException { return createBranch(nameOf(pNewID), pParent); }
  public Branch createBranch(String pName, Branch pParent) throws VersionException {
    checkNewName(pName);
    return (Branch) add(new MBranch(pName, parent(pParent)));
  }
  public Branch getMainBranch() { return mMain; }
  public Branch getBranch(VersionManagerURI pID) { return find(Branch.class, l -> l.getURI().equals(pID)); }
  public Branch getBranchByName(String pName) { return find(Branch.class, l -> l.mName.equals(pName)); }
  public Branch getBranchByID(String pItemID) { return find(Branch.class, l -> l.mID.equals(pItemID)); }
  public Set getBranches() { return linesOf(Branch.class, null); }
  public Set getBranchesByParent(Branch pParent) { return linesOf(Branch.class, pParent); }

  // WorkspaceFactory
  public Workspace createWorkspace(VersionManagerURI pNewID, Branch pParent) throws VersionException { return createWorkspace(nameOf(pNewID), pParent); }
  public Workspace createWorkspace(String pName, Branch pParent) throws VersionException {
    checkNewName(pName);
    return (Workspace) add(new MWorkspace(pName, parent(pParent)));
  }
  public Set getWorkspaces() { return linesOf(Workspace.class, null); }
  public Workspace getWorkspace(VersionManagerURI pID) { return find(Workspace.class, l -> l.getURI().equals(pID)); }
  public Workspace getWorkspaceByName(String pName) { return find(Workspace.class, l -> l.mName.equals(pName)); }
  public Workspace getWorkspaceByID(String pItemID) { return find(Workspace.class, l -> l.mID.equals(pItemID)); }
  public Set getWorkspacesByParent(Branch pParent) { return linesOf(Workspace.class, pParent); }
  public Set getActiveWorkspaces() {
    Set<Workspace> set = new LinkedHashSet<>();
    for (Workspace w : linesOf(Workspace.class, null)) if (!w.isCheckedIn()) set.add(w);
    return set;
  }
  public Set getWorkspacesCheckedInSince(long pMilliSeconds) {
    Set<Workspace> set = new LinkedHashSet<>();
    for (Workspace w : linesOf(Workspace.class, null)) if (((MWorkspace) w).mCheckinTime >= pMilliSeconds) set.add(w);
    return set;
  }

  // SnapshotFactory
  public Snapshot createSnapshot(VersionManagerURI pNewID) throws VersionException { return createSnapshot(nameOf(pNewID), null); }
  public Snapshot createSnapshot(VersionManagerURI pNewID, Branch pParent) throws VersionException { return createSnapshot(nameOf(pNewID), pParent); }
  public Snapshot createSnapshot(String pName) throws VersionException { return createSnapshot(pName, null); }
  public Snapshot createSnapshot(String pName, Branch pParent) throws VersionException {
    return createSnapshot(pName, pParent, new Timestamp(System.currentTimeMillis()));
  }
  public Snapshot createSnapshot(String pName, Branch pParent, Timestamp pDate) throws VersionException {
    checkNewName(pName);
    return (Snapshot) add(new MSnapshot(pName, parent(pParent), pDate.getTime()));
  }
  public Set getSnapshots() { return linesOf(Snapshot.class, null); }
  public Snapshot getSnapshot(VersionManagerURI pID) { return find(Snapshot.class, l -> l.getURI().equals(pID)); }
  public Snapshot getSnapshotByName(String pName) { return find(Snapshot.class, l -> l.mName.equals(pName)); }
  public Snapshot getSnapshotByID(String pItemID) { return find(Snapshot.class, l -> l.mID.equals(pItemID)); }
  public Set getSnapshotsByParent(Branch pParent) { return linesOf(Snapshot.class, pParent); }

  // DevelopmentLineFactory
  public Set getAllLines() { return linesOf(DevelopmentLine.class, null); }
  public synchronized DevelopmentLine getLine(VersionManagerURI pID) { return mLines.get(pID); }
  public DevelopmentLine getLineByName(String pName) { return find(DevelopmentLine.class, l -> l.mName.equals(pName)); }
  public DevelopmentLine getLineByID(String pItemID) { return find(DevelopmentLine.class, l -> l.mID.equals(pItemID)); }

  // AssetVersionFactory
  Line line(VersionManagerURI pLineURI) throws VersionException {
    Line line = (Line) getLine(pLineURI);
    if (line == null) throw new VersionException("No line " + pLineURI);
    return line;
  }
  public AssetVersion getAssetVersion(VersionManagerURI pAssetURI, VersionManagerURI pLineURI) throws VersionException {
    return line(pLineURI).current(pAssetURI);
  }
  public AssetVersion getAssetVersion(Asset pAsset, VersionManagerURI pLineURI) throws VersionException {
    return getAssetVersion(pAsset.getURI(), pLineURI);
  }
  public AssetVersion getAssetVersion(Asset pAsset, DevelopmentLine pLine) throws VersionException {
    return getAssetVersion(pAsset.getURI(), pLine.getURI());
  }
  /** The version current in the thread's working line, or else in the main branch. */
  public AssetVersion getAssetVersion(VersionManagerURI pAssetURI) throws VersionException {
    DevelopmentLine working = WorkingContext.getDevelopmentLine();
    return getAssetVersion(pAssetURI, working != null ? working.getURI() : mMain.getURI());
  }
  public AssetVersion getAssetVersion(Asset pAsset) throws VersionException { return getAssetVersion(pAsset.getURI()); }
  public Set getCurrentAssetVersions(VersionManagerURI pLineURI) throws VersionException {
    return new LinkedHashSet<>(line(pLineURI).currentVersions());
  }
  /** At most pBatchSize versions current in the line of pContainerURI. */
  public Set getCurrentAssetVersions(VersionManagerURI pContainerURI, int pBatchSize) throws VersionException {
    Set<AssetVersion> set = new LinkedHashSet<>();
    for (AssetVersion v : line(pContainerURI).currentVersions())
      if (set.size() < pBatchSize) set.add(v);
    return set;
  }
}
