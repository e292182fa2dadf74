package atg.versionmanager;

/** The asset versions of a branch frozen at a moment. */
public interface Snapshot extends DevelopmentLine {
  /** When it was taken, in milliseconds. */
  long getDateCreated();
  /** Its id in the version store. */
  String getID();
}
