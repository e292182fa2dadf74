package atg.repository.loader;

import java.io.File;
import java.util.EventObject;

/**
 * The LoaderEvent class represents an event from the Loader Manager. The event will provide details about the file, job
 * id, and results.
 * 
 * 
 */
public class LoaderEvent extends EventObject {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderEvent.java#2 $$Change: 768621 $";

	JobId mJobId;

	File mFile;

	/**
	 * Set Job Id
	 */
	public void setJobId(JobId pJobId) {
		this.mJobId = pJobId;
	}

	/**
	 * Returns job id
	 */
	public JobId getJobId() {
		return this.mJobId;
	}

	/**
	 * Set file for job
	 */
	public void setFile(File pFile) {
		this.mFile = pFile;
	}

	/**
	 * Returns file for job
	 */
	public File getFile() {
		return this.mFile;
	}

	/**
	 * Constructor
	 * 
	 * @param pManager The loader manager creating the event
	 * @param pJobId The identifier of the job
	 * @param pFile The file associated with the job
	 */
	public LoaderEvent(LoaderManager pManager, JobId pJobId, File pFile) {
		// EventObject rejects a null source with IllegalArgumentException, so a manager must be
		// given.
		super(pManager);
		mJobId = pJobId;
		mFile = pFile;
	}

	/**
	 * Returns a string for a loader event
	 */
	public String toString() {
		// A null file makes this throw NullPointerException. A null job id prints as "null".
		StringBuffer buf = new StringBuffer();
		buf.append("LoaderEvent: ");
		buf.append(mFile.getAbsolutePath());
		buf.append("; ");
		buf.append(mJobId);
		return buf.toString();
	}
}
