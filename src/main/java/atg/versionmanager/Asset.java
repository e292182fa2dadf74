package atg.versionmanager;

/** An asset under version control, whatever its version. */
public interface Asset extends ManagedElement {
}
