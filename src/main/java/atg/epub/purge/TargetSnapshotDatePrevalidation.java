package atg.epub.purge;

import atg.core.util.ResourceUtils;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.versionmanager.Snapshot;
import atg.versionmanager.exceptions.VersionException;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The <code>TargetSnapshotDatePrevalidation</code> class
 * validates that no deploymnent targets are pointing at a snapshot
 * that will be purged. If one is found, adds an error on the 
 * given result instance.
 *
 */
public class TargetSnapshotDatePrevalidation extends TargetsHealthyPrevalidation {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/TargetSnapshotDatePrevalidation.java#2 $$Change: 768693 $";
  
  //
  /**
   * {@inheritDoc}
   */
  public PrevalidationResult validate(long pTimestamp) {
    // As in the other prevalidations, the cast and super call are outside the try, so their
    // failures reach the caller.
    final PrevalidationResultImpl result = (PrevalidationResultImpl) super.validate(pTimestamp);
    // Dont continue, if the last validation has shown bad.
    if (!result.wasSuccess()){
      // Returns early so snapshot checks do not add to an inherited failure.
      return result;
    }
    try {
      PublishingConfiguration publishingConfiguration = PublishingConfiguration.getPublishingConfiguration();
      if (publishingConfiguration == null || publishingConfiguration.getDeploymentServer() == null){
        result.addError("atg.epub.purge.PurgingResources", "errDeploymentServerNoAvailable", null, null);
      } 
      else {
        DeploymentServer depServer = publishingConfiguration.getDeploymentServer();
        Target[] targets = depServer.getTargets();
        // A null targets array is treated as no targets. Each target can add up to two errors.
        for (int i = 0; targets != null && i < targets.length; i++){
          // ===============================================
          // Validate the currently set snapshot, if any
          // ===============================================
          String snapshotID = targets[i].getStatus().getDeployedSnapshot();
          // Targets with no deployed snapshot skip the first check but still get the
          // effective-snapshot check.
          if (snapshotID != null){
            Snapshot snapshot = null;
            try {
              // A null snapshot adds no error. Only a VersionException is reported, and the loop
              // continues with that target.
              snapshot = publishingConfiguration.getVersionManager().getSnapshotByID(snapshotID);
              // If it was created at or before the given date.
              if (snapshot != null && snapshot.getDateCreated() <= pTimestamp){
                // The bound is inclusive: a snapshot created exactly at pTimestamp is reported.
                result.addError("atg.epub.purge.PurgingResources", "errSnapshotInPurgeRange", 
                  new Object[]{targets[i].getName(), new Timestamp(snapshot.getDateCreated()), new Timestamp(pTimestamp)},
                  null);
              }
            } catch (VersionException e) {
              result.addError("atg.epub.purge.PurgingResources", "errCurrentSnapshotNull", 
                new Object[]{targets[i].getName()},
                e);
            }
          }
          // ===============================================
          // Validate the effective snapshot, if any
          // ===============================================
          Snapshot effectiveSnapshot = targets[i].getEffectiveDeployedSnapshot();
          // check if it was created on or before the given date.
          if (effectiveSnapshot != null && effectiveSnapshot.getDateCreated() <= pTimestamp){
            // Only report it if it is not the snapshot already checked above.
            if (snapshotID == null ||  !snapshotID.equals(effectiveSnapshot.getID())) {
              // Skipped when the effective snapshot has the deployed snapshot's ID, even if the
              // first lookup failed, so one snapshot is never reported twice for a target.
              result.addError("atg.epub.purge.PurgingResources", "errEffectiveSnapshotInPurgeRange", 
                new Object[]{targets[i].getName(), new Timestamp(effectiveSnapshot.getDateCreated()), new Timestamp(pTimestamp)},
                null);
            }
          }
        }
      }
    }catch (Throwable ex){
      // Any other failure stops the loop. Errors already added for earlier targets stay, and
      // setValidationException adds one more.
      result.setValidationException(new ValidationException(ex));
    }
    return result;
  }

  //
  /**
   * {@inheritDoc}
   */
  public String getDescription(Locale pLocale) {
    ResourceBundle bundle = ResourceUtils.getBundle("atg.epub.purge.PurgingResources", pLocale);
    return ResourceUtils.getMsgResource("msgSnapshotInPurgeRangeValidation", null, bundle, null);
  }

       
  //
  /**
   * {@inheritDoc}
   */
  public String getName(Locale pLocale) {
    ResourceBundle bundle = ResourceUtils.getBundle("atg.epub.purge.PurgingResources", pLocale);
    return ResourceUtils.getMsgResource("msgSnapshotInPurgeRangeValidationName", null, bundle, null);
  }  


}
