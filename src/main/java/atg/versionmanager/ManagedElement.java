/*
 * The common root of everything the version manager addresses by a VersionManagerURI.
 */
package atg.versionmanager;

/** Anything the version manager keeps under a URI. */
public interface ManagedElement {
  VersionManagerURI getURI();
}
