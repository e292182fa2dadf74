package atg.versionmanager.impl;

/**
 * Tells a deployment which versioned containers it takes in. Deployment adapters hold one;
 * they ask it nothing yet.
 */
public class VersionContainerIncludeChecker {
}
