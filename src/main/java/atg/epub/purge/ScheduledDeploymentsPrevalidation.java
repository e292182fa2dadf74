package atg.epub.purge;

import atg.core.util.ResourceUtils;
import atg.deployment.common.DeploymentException;
import atg.deployment.server.DeploymentServer;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * The scheduled deployments prevalidation validates that no deployment is scheduled
 * to deploy a snapshot containing a project that might be purged.
 *
 */
public class ScheduledDeploymentsPrevalidation extends DeploymentServerPrevalidation {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/ScheduledDeploymentsPrevalidation.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>validate</code> performs a validation 
   * Perform this operation prior to purging.
   *
   * @param pTimestamp Timestamp up to which projects are candidates for purging
   * @return a <code>PrevalidationResult</code> value
   */
  public PrevalidationResult validate(final long pTimestamp) {
    // The cast and the super call sit outside the try below, so anything they throw reaches the
    // caller instead of being recorded as a validation exception.
    final PrevalidationResultImpl result = (PrevalidationResultImpl) super.validate(pTimestamp);
    // Dont continue, if the last validation has shown bad.
    if (!result.wasSuccess()){
      // Returns early so the deployment checks do not pile more errors onto an inherited failure.
      return result;
    }
  
    try {
      PublishingConfiguration publishingConfiguration = PublishingConfiguration.getPublishingConfiguration();
      if (publishingConfiguration == null || publishingConfiguration.getDeploymentServer() == null){
        // A missing configuration or deployment server is a plain error, not a validation
        // exception.
        result.addError("atg.epub.purge.PurgingResources", "errDeploymentServerNoAvailable", null, null);
      } else {
        // See if any deployments are scheduled for deployment targets 
        DeploymentServer depServer = publishingConfiguration.getDeploymentServer();
        // Go through all the projects
        ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();
        // The timestamp bound is inclusive: a project checked in exactly at pTimestamp is a
        // candidate.
        Collection projectsInsidePurgeDate = 
          projectHome.findCheckedInPriorToInclusive(new Timestamp(pTimestamp), 
                                                    0, 
                                                    -1);
        // With no candidate projects, the deployment server is not queried and the result keeps
        // its inherited success.
        if (!projectsInsidePurgeDate.isEmpty()) {
          int count =
            depServer.getCountOfPendingDeploymentsForProjects(DeploymentServer.getProjectIDs((Project[]) projectsInsidePurgeDate.toArray(new Project[0])));
          // One error covers any number of pending deployments. Projects are not reported one by
          // one.
          if (count > 0){
            result.addError("atg.epub.purge.PurgingResources", "errScheduledDeploymentsHoldingPurgeCandidateProjects", null, null);
          }
        }
      } 
    }catch (EJBException ex){
      // Each caught type is handled the same way: it is wrapped, and setValidationException also
      // adds an error, so the result fails.
      result.setValidationException(new ValidationException(ex));
    } catch (FinderException ex){
      result.setValidationException(new ValidationException(ex));
    } catch (DeploymentException ex){
      result.setValidationException(new ValidationException(ex));
    }catch (Throwable ex){
      // Also catches Errors, turning them into a failed result instead of letting them propagate.
      result.setValidationException(new ValidationException(ex));
    }
    return result;
  }

  // --------------------------------------------------
  /**
   * <code>getDescription</code> returns a brief description
   * of the validation.
   *
   * @param pLocale the locale of the resource bundle
   * @return the description
   */
  public String getDescription(Locale pLocale) {
    ResourceBundle bundle = ResourceUtils.getBundle("atg.epub.purge.PurgingResources", pLocale);
    return ResourceUtils.getMsgResource("msgProjectsInScheduledDeploymentInPurgeRangeValidation", 
      null, bundle, null);
  }

  // --------------------------------------------------
  /**
   * <code>getName</code> returns a name of the 
   * validation for use in a UI of some sort
   *
   * @param pLocale the local of the resource bundle
   * @return the name
   */
  public String getName(Locale pLocale) {
    ResourceBundle bundle = ResourceUtils.getBundle("atg.epub.purge.PurgingResources", pLocale);
    return ResourceUtils.getMsgResource("msgProjectsInScheduledDeploymentInPurgeRangeValidationName",
     null, bundle, null);
  }
}
