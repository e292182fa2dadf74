/*
 * Turns an age in days into a cut-off time and runs every configured prevalidation against it. It
 * then looks up the projects checked in up to that time, and deletes them only when all checks
 * passed and this is not a dry run; the summary keeps the cut-off, the check results and the
 * counts.
 */
package atg.epub.purge;

import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.nucleus.GenericService;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Purges the projects checked in before a cut-off time, once every prevalidation succeeds; a dry
 * run only reports what would be purged.
 */
public class PurgingService extends GenericService
{
  /** Held while a summary is made; notified when one is done */
  public static final Object sSummaryGenerationMutex = new Object();

  /**
   * One day in milliseconds: 86,400,000.
   */
  static final long DAY = 24L * 60 * 60 * 1000;

  Prevalidation[] mPrevalidations = new Prevalidation[0];

  /** The checks made before a purge */
  public Prevalidation[] getPrevalidations() { return mPrevalidations; }
  public void setPrevalidations(Prevalidation[] pPrevalidations) { mPrevalidations = pPrevalidations; }

  /**
   * Purges (or, if pDryRun, counts) the projects checked in more than pMaxAgeDays days ago; no
   * project is purged if a prevalidation fails
   */
  public PurgeResultSummary execute(long pMaxAgeDays, boolean pDryRun) throws Exception {
    // For 30 days the cut-off is now minus 2,592,000,000 ms.
    long cutOff = System.currentTimeMillis() - pMaxAgeDays * DAY;
    PurgeResultSummary summary = new PurgeResultSummary(new Timestamp(cutOff));
    summary.setPurgeMaxAgeDays(pMaxAgeDays);
    summary.setDryRun(pDryRun);
    PrevalidationResult[] results = new PrevalidationResult[mPrevalidations.length];
    boolean success = true;
    for (int i = 0; i < results.length; i++)
      success &= (results[i] = mPrevalidations[i].validate(cutOff)).wasSuccess();
    summary.setPrevalidationResults(results);
    // Candidates are looked up even when a check failed, so the summary can report how many
    // remain.
    Collection candidates = ProjectConstants.getPersistentHomes().getProjectHome()
      .findCheckedInPriorToInclusive(new Timestamp(cutOff), 0, -1);
    ProjectPurgeResultSummary projects = new ProjectPurgeResultSummary();
    projects.setTotalNumberOfProjects(candidates.size());
    if (success && !pDryRun)
      for (Object project : candidates)
        ((Project) project).delete("purge");
    // Counts follow the checks, not the dry-run flag: with 12 candidates, passing checks report 12
    // purged and 0 remaining (in a dry run, the number that would go), while a failed check
    // reports 0 and 12.
    projects.setCountOfPurgedProjects(success ? candidates.size() : 0);
    projects.setCountOfRemainingProjects(success ? 0 : candidates.size());
    summary.setProjectPurgeSummary(projects);
    if (isLoggingDebug())
      logDebug("purge summary: " + summary);
    return summary;
  }
}
