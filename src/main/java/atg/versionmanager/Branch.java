package atg.versionmanager;

/** A line whose current asset versions are the ones checked in to it. */
public interface Branch extends DevelopmentLine {
}
