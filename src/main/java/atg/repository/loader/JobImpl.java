/*
 * Runs one loader operation over a set of files and keeps the record of that run.
 * LoaderManagerImpl builds the job and a job thread calls runJob. runJob expands directories into
 * files, picks each file's type mapping, dispatches to handleAdd, handleUpdate or handleRemove,
 * and cuts the work into batches, opening a transaction in startBatch and closing it in endBatch.
 * Every outcome goes through done or failed, which feed addResult or addError, so the current
 * batch and the job's lists are filled together. jobComplete then sets the final status from
 * mJobFailed, or from the callbacks when there are any.
 */
package atg.repository.loader;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A loader job: one operation (add, update or remove) on a list of files (directories stand for
 * the files under them), run in batches of batchSize files, each batch in a transaction when the
 * manager has a transaction manager. The item descriptor of each file comes from the job's type
 * mappings (the first whose content root holds the file) or its type mapper.
 */
public class JobImpl implements InternalJob
{
  LoaderManagerImpl mManager;
  JobId mId;
  OperationType mOperation;
  File[] mFiles;
  TypeMapping[] mTypeMappings;
  TypeMapper mTypeMapper;
  int mBatchSize;
  boolean mRecordResults;
  /**
   * Volatile because the job thread writes it while other threads poll getStatus.
   */
  volatile JobStatus mStatus = JobStatus.PENDING;
  /**
   * Set when the job is built, which is before it is queued.
   */
  long mTimeCreated = System.currentTimeMillis();
  long mTimeStarted;
  long mTimeStopped;
  /**
   * These lists are replaced by reset, so a reader holding an old list does not see a rerun.
   */
  ResultListImpl mResults = new ResultListImpl();
  ErrorListImpl mErrors = new ErrorListImpl();
  /**
   * Guarded by this object's lock: endBatch appends under it, and the two completed-batch getters
   * read under it.
   */
  List<BatchImpl> mCompletedBatches = new ArrayList<>();
  BatchImpl mBatch;
  int mBatchCount;
  /**
   * Set by any error and never cleared except by reset; mBatchFailed is cleared at each new batch.
   */
  boolean mJobFailed;
  boolean mBatchFailed;
  /**
   * Non-null only while a batch's transaction is open; runJob's finally block relies on that.
   */
  TransactionDemarcation mTransactionDemarcation;

  JobImpl(LoaderManagerImpl pManager, JobId pId, OperationType pOperation, File[] pFiles,
          TypeMapping[] pTypeMappings, TypeMapper pTypeMapper, int pBatchSize)
  {
    mManager = pManager;
    mId = pId;
    mOperation = pOperation;
    mFiles = pFiles;
    mTypeMappings = pTypeMappings;
    mTypeMapper = pTypeMapper;
    mBatchSize = pBatchSize;
    mRecordResults = pManager.isRecordResultsForJob();
    // Creates batch 0 at once, so mBatch is never null even before runJob.
    reset();
  }

  //-------------------------------------
  // Job

  public JobId getID() { return mId; }
  public JobStatus getStatus() { return mStatus; }
  public long getTimeCreated() { return mTimeCreated; }
  public long getTimeStarted() { return mTimeStarted; }
  public long getTimeStopped() { return mTimeStopped; }

  /** The files of the job, directories replaced by the files under them */
  public Collection getFileElements()
  {
    // The tree is walked again on every call, so getFileElementsSize costs a full directory scan.
    List<File> files = new ArrayList<>();
    for (File file : mFiles)
      addFiles(file, files);
    return files;
  }

  static void addFiles(File pFile, List<File> pFiles)
  {
    // listFiles returns null for anything that is not a directory, so plain files are added as
    // they are. An empty directory returns an empty array and contributes nothing. Sorting the
    // children gives a stable, name-ordered load order.
    File[] children = pFile.listFiles();
    if (children == null) {
      pFiles.add(pFile);
      return;
    }
    Arrays.sort(children);
    for (File child : children)
      addFiles(child, pFiles);
  }

  public int getFileElementsSize() { return getFileElements().size(); }
  public ResultList getResultList() { return mResults; }
  public int getResultListSize() { return mResults.size(); }
  public ErrorList getErrorList() { return mErrors; }
  public int getErrorListSize() { return mErrors.size(); }
  public synchronized int getCompletedBatchCount() { return mCompletedBatches.size(); }
  public synchronized Batch getCompletedBatch(int pBatchIndex) { return mCompletedBatches.get(pBatchIndex); }

  //-------------------------------------
  // InternalJob

  public LoaderExceptionHandler getLoaderExceptionHandler() { return mManager.getLoaderExceptionHandler(); }
  public void setTransactionDemarcation(TransactionDemarcation pDemarcation) { mTransactionDemarcation = pDemarcation; }
  public TransactionDemarcation getTransactionDemarcation() { return mTransactionDemarcation; }
  public boolean isJobFailed() { return mJobFailed; }
  public boolean isBatchFailed() { return mBatchFailed; }
  public boolean isRecordingResults() { return mRecordResults; }

  public void addResult(String pDescriptor, String pId, String pPath, OperationType pOperation)
  {
    ResultImpl result = new ResultImpl(pDescriptor, pId, pPath, pOperation);
    // The batch always keeps the result; the job-wide list keeps it only when recording is on, so
    // batch and job counts can differ.
    mBatch.addResult(result);
    if (mRecordResults)
      mResults.add(result);
  }

  public void addError(InternalError pError)
  {
    mBatch.addError(pError);
    mErrors.add(pError);
    // Both flags are set: mBatchFailed lasts until resetBatch, and mJobFailed lasts until reset
    // and drives the final status.
    mBatchFailed = true;
    mJobFailed = true;
  }

  public JobStatus refreshStatus(JobStatus pStatus)
  {
    JobStatus old = mStatus;
    mStatus = pStatus;
    // Only cancellation stamps the stop time and tells the manager; any other status is just
    // stored.
    if (pStatus == JobStatus.CANCELLED) {
      mTimeStopped = System.currentTimeMillis();
      mManager.jobCancelled(this);
    }
    return old;
  }

  public void runJob() throws LoaderException
  {
    mTimeStarted = System.currentTimeMillis();
    mStatus = JobStatus.RUNNING;
    JobCallbacks callbacks = mManager.getJobCallbacks();
    // Clears the results of any earlier run and restarts batch numbering at 0.
    reset();
    try {
      if (callbacks != null)
        callbacks.jobStarting(this);
      startBatch();
      for (Object element : getFileElements()) {
        File file = (File) element;
        InternalTypeMapping type = mapping(file);
        // A file with no mapping is recorded as an error without any callbacks and still counts
        // toward the batch size.
        if (type == null) {
          addError(new ErrorImpl(file, mOperation, "No type mapping for the file", null));
          continue;
        }
        if (callbacks != null)
          callbacks.opStarting(this, file, mOperation);
        boolean done = mOperation == OperationType.ADD ? handleAdd(file, type)
          : mOperation == OperationType.UPDATE ? handleUpdate(file, type) : handleRemove(file, type);
        if (callbacks != null) {
          if (done)
            callbacks.opEnded(this, file, mOperation);
          else
            callbacks.opFailed(this, file, mErrors.get(mErrors.size() - 1), mOperation);
        }
        // After each file, a full batch is committed and a fresh one is opened. E.g. with
        // batchSize 100, a batch holding 60 results and 40 errors is closed.
        if (batchSizeReached()) {
          endBatch();
          resetBatch();
          startBatch();
        }
      }
      // Closes the last batch, which may be partial; for an empty file list this is batch 0 with
      // no entries.
      endBatch();
      if (callbacks != null)
        callbacks.jobEnded(this);
    }
    catch (TransactionDemarcationException exc) {
      mJobFailed = true;
      // A transaction error belongs to no file, so it goes to the non-loader list and does not
      // count as a load error.
      mBatch.addNonLoaderError(new ErrorImpl(null, mOperation, exc.getMessage(), exc));
      throw new JobException("Transaction of job " + mId + " failed", exc);
    }
    finally {
      // A demarcation left here means something threw while a batch's transaction was open,
      // because endBatch always clears it. That transaction is ended with true and the job is
      // marked failed.
      if (mTransactionDemarcation != null) {
        try {
          mTransactionDemarcation.end(true);
        }
        catch (TransactionDemarcationException exc) {
          if (mManager.isLoggingError())
            mManager.logError("Job " + mId + ": can't end the transaction", exc);
        }
        mTransactionDemarcation = null;
        mJobFailed = true;
      }
      // Runs on every exit, including thrown exceptions, so the stop time and final status are
      // always set.
      jobComplete();
    }
  }

  /** Begins the transaction of the current batch */
  void startBatch() throws TransactionDemarcationException
  {
    if (mManager.getTransactionManager() != null) {
      mTransactionDemarcation = new TransactionDemarcation();
      // REQUIRED joins a transaction already on the thread or begins a new one; without a
      // transaction manager, batches run with no transaction.
      mTransactionDemarcation.begin(mManager.getTransactionManager(), TransactionDemarcation.REQUIRED);
    }
  }

  /** Ends the transaction of the current batch, which is then complete */
  void endBatch() throws TransactionDemarcationException
  {
    try {
      if (mTransactionDemarcation != null)
        mTransactionDemarcation.end();
    }
    finally {
      // In a finally block so that a batch whose commit throws is still listed as completed and
      // the demarcation is cleared.
      mTransactionDemarcation = null;
      synchronized (this) {
        mCompletedBatches.add(mBatch);
      }
    }
  }

  /** The type mapping of pFile */
  InternalTypeMapping mapping(File pFile)
  {
    // A type mapper, if set, decides alone and the mappings array is not consulted.
    if (mTypeMapper != null)
      return (InternalTypeMapping) mTypeMapper.map(pFile);
    // Mappings are tried in array order; the first whose contentRootRelativePath does not throw
    // wins, so overlapping roots resolve to the earlier entry.
    for (TypeMapping mapping : mTypeMappings) {
      try {
        ((InternalTypeMapping) mapping).contentRootRelativePath(pFile);
        return (InternalTypeMapping) mapping;
      }
      catch (NotUnderContentRootPathException exc) {
        // try the next mapping
      }
    }
    return null;
  }

  public void jobComplete()
  {
    mTimeStopped = System.currentTimeMillis();
    JobCallbacks callbacks = mManager.getJobCallbacks();
    if (callbacks != null) {
      callbacks.jobCleanup(this);
      // With callbacks, the final status is whatever statusOnCompletion returns for the failed
      // flag; without them it is FAILED or COMPLETE.
      mStatus = callbacks.statusOnCompletion(mJobFailed);
    }
    else
      mStatus = mJobFailed ? JobStatus.FAILED : JobStatus.COMPLETE;
  }

  public boolean handleAdd(File pFile, InternalTypeMapping pType)
  {
    try {
      MutableRepository repository = pType.getRepository();
      // The id comes from the mapping, and the metadata is set before addItem so the item is
      // stored complete.
      MutableRepositoryItem item = repository.createItem(pType.idValueForFile(pFile), pType.getItemDescriptorName());
      pType.assignMetaData(item, pFile);
      repository.addItem(item);
      return done(pFile, pType, item.getRepositoryId(), OperationType.ADD);
    }
    catch (Exception exc) {
      return failed(pFile, exc);
    }
  }

  public boolean handleUpdate(File pFile, InternalTypeMapping pType)
  {
    try {
      MutableRepository repository = pType.getRepository();
      String id = pType.idValueForFile(pFile);
      MutableRepositoryItem item = repository.getItemForUpdate(id, pType.getItemDescriptorName());
      // A missing item is reported through failed like an exception, so it is counted and handled
      // the same way.
      if (item == null)
        return failed(pFile, new LoaderException("No " + pType.getItemDescriptorName() + " item " + id + " to update"));
      pType.assignMetaData(item, pFile);
      repository.updateItem(item);
      return done(pFile, pType, id, OperationType.UPDATE);
    }
    catch (Exception exc) {
      return failed(pFile, exc);
    }
  }

  public boolean handleRemove(File pFile, InternalTypeMapping pType)
  {
    try {
      String id = pType.idValueForFile(pFile);
      pType.getRepository().removeItem(id, pType.getItemDescriptorName());
      return done(pFile, pType, id, OperationType.REMOVE);
    }
    catch (Exception exc) {
      return failed(pFile, exc);
    }
  }

  boolean done(File pFile, InternalTypeMapping pType, String pId, OperationType pOperation)
    throws NotUnderContentRootPathException
  {
    // The path recorded is relative to the mapping's content root; listeners hear of the operation
    // only after it has been recorded.
    addResult(pType.getItemDescriptorName(), pId, pType.contentRootRelativePath(pFile), pOperation);
    mManager.fireLoaderEvent(this, pFile, pOperation);
    return true;
  }

  boolean failed(File pFile, Exception pException)
  {
    // Records the error first, which marks the batch and job failed, and then hands the exception
    // to the handler, or logs it if there is none.
    addError(new ErrorImpl(pFile, mOperation, pException.getMessage(), pException));
    LoaderExceptionHandler handler = getLoaderExceptionHandler();
    if (handler != null)
      handler.handleException(this, pException);
    else if (mManager.isLoggingError())
      mManager.logError("Job " + mId + ": can't " + mOperation + " " + pFile, pException);
    return false;
  }

  public void reset()
  {
    mResults = new ResultListImpl();
    mErrors = new ErrorListImpl();
    mCompletedBatches = new ArrayList<>();
    mBatchCount = 0;
    mJobFailed = false;
    resetBatch();
  }

  public void resetBatch()
  {
    // Post-increment, so indexes run 0, 1, 2 and match positions in mCompletedBatches.
    mBatch = new BatchImpl(mBatchCount++);
    mBatchFailed = false;
  }

  public boolean batchSizeReached()
  {
    // A batch size of 0 or less never fills, so the whole job runs as a single batch.
    return mBatchSize > 0 && mBatch.getResultList().size() + mBatch.getErrorList().size() >= mBatchSize;
  }

  @Override
  public String toString()
  {
    return "Job " + mId + " (" + mOperation + ", " + mStatus + ")";
  }
}
