/*
 * A Nucleus service that turns load requests into jobs and runs them on a JobQueue of worker
 * threads. Every add, update and remove overload funnels into submit, which checks the service is
 * running, builds a JobImpl with a sequential id, registers it in mJobs and queues it, optionally
 * waiting for it to finish. Jobs call back into fireLoaderEvent and jobCancelled and read the
 * transaction manager, callbacks, handler and recording flag from here. The queue exists only
 * between doStartService and doStopService.
 */
package atg.repository.loader;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.TransactionManager;

/**
 * Loads files into repositories as jobs run by a queue of numberOfThreads job threads. Each call
 * makes a job of the files (directories stand for the files under them) and queues it; the job's
 * status, results and errors are kept until deleteJobs. With the option WAIT (or the property
 * "wait"="true") the call returns once the job has run. The batch size comes from the hint
 * Hints.BATCH_SIZE_HINT, else batchSize. Listeners hear of items added, updated and removed.
 * <p>
 * A manifest lists one operation a line: "add", "update" or "remove", a space, and a file path;
 * its files are mapped by the given type mapper, else by typeMappings. Lines starting with "#"
 * are comments.
 */
public class LoaderManagerImpl extends GenericService implements LoaderManager
{
  /** Option: return once the job has run */
  public static final int WAIT = 1;

  int mNumberOfThreads = 1;
  int mBatchSize = 100;
  boolean mRecordResultsForJob = true;
  TransactionManager mTransactionManager;
  JobCallbacks mJobCallbacks;
  LoaderExceptionHandler mLoaderExceptionHandler;
  TypeMapping[] mTypeMappings;
  JobQueue mJobQueue;
  /**
   * Concurrent because callers register and look up jobs while job threads run.
   */
  Map<JobId, JobImpl> mJobs = new ConcurrentHashMap<>();
  /**
   * Incremented before use, so job ids start at 1.
   */
  AtomicLong mJobCount = new AtomicLong();
  /**
   * Copy-on-write: firing iterates a snapshot, so a listener added during a fire does not disturb
   * the loop.
   */
  List<LoaderEventListener> mLoaderEventListeners = new CopyOnWriteArrayList<>();

  //-------------------------------------
  // properties

  /** The number of job threads */
  public int getNumberOfThreads() { return mNumberOfThreads; }
  public void setNumberOfThreads(int pNumber) { mNumberOfThreads = pNumber; }

  /** The number of files of a batch (one transaction); 0: one batch */
  public int getBatchSize() { return mBatchSize; }
  public void setBatchSize(int pBatchSize) { mBatchSize = pBatchSize; }

  public boolean isRecordResultsForJob() { return mRecordResultsForJob; }
  public void setRecordResultsForJob(boolean pRecordResults) { mRecordResultsForJob = pRecordResults; }

  /** Runs each batch in a transaction; none if null */
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  public JobCallbacks getJobCallbacks() { return mJobCallbacks; }
  public void setJobCallbacks(JobCallbacks pCallbacks) { mJobCallbacks = pCallbacks; }

  /** Told of the failed operations; if null they are logged */
  public LoaderExceptionHandler getLoaderExceptionHandler() { return mLoaderExceptionHandler; }
  public void setLoaderExceptionHandler(LoaderExceptionHandler pHandler) { mLoaderExceptionHandler = pHandler; }

  /** The type mappings of manifests processed without a type mapper */
  public TypeMapping[] getTypeMappings() { return mTypeMappings; }
  public void setTypeMappings(TypeMapping[] pTypeMappings) { mTypeMappings = pTypeMappings; }

  /** The number of jobs queued or running */
  public int getNumberOfJobsInQueue() { return mJobQueue == null ? 0 : mJobQueue.getNumberOfJobsInQueue(); }

  //-------------------------------------
  // listeners

  public void addLoaderEventListener(LoaderEventListener pListener) { mLoaderEventListeners.add(pListener); }

  /** Tells the loader listeners that pOperation was done on pFile */
  void fireLoaderEvent(Job pJob, File pFile, OperationType pOperation)
  {
    LoaderEvent event = new LoaderEvent(this, pJob.getID(), pFile);
    for (LoaderEventListener listener : mLoaderEventListeners) {
      // Any operation other than ADD or UPDATE is reported as a removal.
      if (pOperation == OperationType.ADD)
        listener.itemAdded(event);
      else if (pOperation == OperationType.UPDATE)
        listener.itemUpdated(event);
      else
        listener.itemRemoved(event);
    }
  }

  void jobCancelled(InternalJob pJob)
  {
    if (mJobCallbacks != null)
      mJobCallbacks.jobCancelled(pJob);
  }

  //-------------------------------------
  // start and stop

  @Override
  public void doStartService() throws ServiceException
  {
    // The thread count is read only here, so changing numberOfThreads takes effect at the next
    // start.
    mJobQueue = new JobQueue(mNumberOfThreads, this);
  }

  @Override
  public void doStopService() throws ServiceException
  {
    try {
      mJobQueue.shutdown();
    }
    catch (InterruptedException exc) {
      // Restores the interrupt flag, which catching InterruptedException clears.
      Thread.currentThread().interrupt();
    }
  }

  //-------------------------------------
  // jobs

  /** Makes and queues a job; with the option WAIT returns once it has run */
  JobId submit(OperationType pOperation, File[] pFiles, TypeMapping[] pTypeMappings, TypeMapper pTypeMapper,
               int pBatchSize, boolean pWait) throws LoaderException
  {
    // A null queue means the service has not started, or the call reached here before
    // doStartService ran.
    if (mJobQueue == null)
      throw new LoaderException(getAbsoluteName() + " is not running");
    if (pFiles == null || (pTypeMappings == null && pTypeMapper == null))
      throw new LoaderException("Files and type mappings (or a type mapper) are needed");
    JobImpl job = new JobImpl(this, new JobId(mJobCount.incrementAndGet()), pOperation, pFiles,
                              pTypeMappings, pTypeMapper, pBatchSize);
    // Registered before queueing, so getJob finds the job even while it waits in the queue.
    mJobs.put(job.getID(), job);
    if (isLoggingDebug())
      logDebug("Queueing " + job);
    if (!pWait) {
      mJobQueue.addRequest(job);
      return job.getID();
    }
    try {
      mJobQueue.addRequestAndWait(job);
    }
    catch (InterruptedException exc) {
      // The flag is restored before throwing; the job stays registered in mJobs.
      Thread.currentThread().interrupt();
      throw new LoaderException("Interrupted while waiting for " + job, exc);
    }
    return job.getID();
  }

  JobId submit(OperationType pOperation, File[] pFiles, TypeMapping[] pTypeMappings, TypeMapper pTypeMapper,
               int pOptions) throws LoaderException
  {
    // Options form a bitmask tested for WAIT alone, e.g. 3 waits and 2 does not.
    return submit(pOperation, pFiles, pTypeMappings, pTypeMapper, mBatchSize, (pOptions & WAIT) != 0);
  }

  JobId submit(OperationType pOperation, File[] pFiles, TypeMapping[] pTypeMappings, TypeMapper pTypeMapper,
               Properties pProperties) throws LoaderException
  {
    Properties props = pProperties == null ? new Properties() : pProperties;
    int batchSize;
    try {
      // The hint is trimmed before parsing, so " 50 " gives 50; without the hint, batchSize is
      // used, and text such as "abc" ends in a LoaderException.
      batchSize = Integer.parseInt(props.getProperty(Hints.BATCH_SIZE_HINT, String.valueOf(mBatchSize)).trim());
    }
    catch (NumberFormatException exc) {
      throw new LoaderException("Not a batch size: " + props.getProperty(Hints.BATCH_SIZE_HINT));
    }
    // parseBoolean is true only for "true" in any case; a missing "wait" property means no
    // waiting.
    return submit(pOperation, pFiles, pTypeMappings, pTypeMapper, batchSize, Boolean.parseBoolean(props.getProperty("wait")));
  }

  public JobId add(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException
  { return submit(OperationType.ADD, pFiles, pTypeMappings, null, pOptions); }

  public JobId add(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException
  { return submit(OperationType.ADD, pFiles, pTypeMappings, null, pProperties); }

  public JobId add(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException
  { return submit(OperationType.ADD, pFiles, null, pTypeMapper, pOptions); }

  public JobId add(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException
  { return submit(OperationType.ADD, pFiles, null, pTypeMapper, pProperties); }

  public JobId update(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException
  { return submit(OperationType.UPDATE, pFiles, pTypeMappings, null, pOptions); }

  public JobId update(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException
  { return submit(OperationType.UPDATE, pFiles, pTypeMappings, null, pProperties); }

  public JobId update(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException
  { return submit(OperationType.UPDATE, pFiles, null, pTypeMapper, pOptions); }

  public JobId update(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException
  { return submit(OperationType.UPDATE, pFiles, null, pTypeMapper, pProperties); }

  public JobId remove(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException
  { return submit(OperationType.REMOVE, pFiles, pTypeMappings, null, pOptions); }

  public JobId remove(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException
  { return submit(OperationType.REMOVE, pFiles, null, pTypeMapper, pOptions); }

  public JobId remove(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException
  { return submit(OperationType.REMOVE, pFiles, pTypeMappings, null, pProperties); }

  public JobId remove(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException
  { return submit(OperationType.REMOVE, pFiles, null, pTypeMapper, pProperties); }

  /** Directories given are removed with the files under them, whether or not pRecurse is set */
  public JobId remove(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties, boolean pRecurse) throws LoaderException
  { return submit(OperationType.REMOVE, pFiles, null, pTypeMapper, pProperties); }

  public JobId processManifest(File pManifest, Properties pProperties) throws LoaderException
  {
    return processManifest(pManifest, null, pProperties);
  }

  /** Queues a job per operation of the manifest (add, then update, then remove); the id of the last */
  public JobId processManifest(File pManifest, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException
  {
    List<String> lines;
    try {
      // The whole manifest is read as UTF-8 and parsed before any job is queued, so one bad line
      // queues nothing.
      lines = Files.readAllLines(pManifest.toPath(), StandardCharsets.UTF_8);
    }
    catch (IOException exc) {
      throw new LoaderException("Can't read the manifest " + pManifest, exc);
    }
    OperationType[] ops = { OperationType.ADD, OperationType.UPDATE, OperationType.REMOVE };
    List<List<File>> files = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    for (String line : lines) {
      // Splitting into at most two parts keeps spaces inside the path, e.g. "add /a b.txt" gives
      // the path "/a b.txt". A blank line yields one empty part and is skipped.
      String[] parts = line.trim().split("\\s+", 2);
      if (parts[0].isEmpty() || parts[0].startsWith("#"))
        continue;
      // The operation word is lowercased, so "ADD" is accepted; its index selects the matching
      // list in files and ops.
      int op = List.of("add", "update", "remove").indexOf(parts[0].toLowerCase());
      if (op < 0 || parts.length < 2)
        throw new LoaderException("Bad manifest line in " + pManifest + ": " + line);
      // Paths are taken as written; relative ones resolve against the working directory.
      files.get(op).add(new File(parts[1]));
    }
    JobId last = null;
    // Jobs are queued add, then update, then remove, whatever the line order. E.g. "add a",
    // "remove b", "add c" queues an ADD job for a and c, then a REMOVE job for b, and returns the
    // REMOVE job's id. With no operations the result is null.
    for (int i = 0; i < ops.length; i++)
      if (!files.get(i).isEmpty())
        last = submit(ops[i], files.get(i).toArray(new File[0]), mTypeMappings, pTypeMapper, pProperties);
    return last;
  }

  public Job getJob(JobId pId) { return pId == null ? null : mJobs.get(pId); }

  /**
   * A copy, so deleteJobs during iteration does not affect the caller's collection.
   */
  public Collection getJobs() { return new ArrayList<>(mJobs.values()); }

  public void deleteJobs(JobId[] pIds)
  {
    // Ids that are not registered are ignored.
    for (JobId id : pIds)
      mJobs.remove(id);
  }

  /** Cancels a job still waiting in the queue; false if it is running or done */
  public boolean cancelJob(JobId pJobId) throws LoaderException
  {
    try {
      return mJobQueue.cancel(pJobId);
    }
    catch (InterruptedException exc) {
      Thread.currentThread().interrupt();
      throw new LoaderException("Interrupted while cancelling job " + pJobId, exc);
    }
  }
}
