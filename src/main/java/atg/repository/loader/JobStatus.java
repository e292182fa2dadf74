/*
 * Defines the fixed set of job states: five named constants with ordinals 0 to 4. JobQueue.cancel
 * sets CANCELLED on a job it removes from the queue before any thread runs it.
 */
package atg.repository.loader;

import java.beans.PropertyEditorManager;
import java.io.ObjectStreamException;
import java.util.Iterator;

/**
 * Value object to represent the administrative interface bulk loading job status.
 * 
 * 
 */
public class JobStatus extends atg.core.util.Enum {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobStatus.java#2 $$Change: 768621 $";

	public String getStatus() {
		return toString();
	}

	public static final JobStatus PENDING = new JobStatus("PENDING", 0);

	public static final JobStatus RUNNING = new JobStatus("RUNNING", 1);

	public static final JobStatus FAILED = new JobStatus("FAILED", 2);

	public static final JobStatus COMPLETE = new JobStatus("COMPLETE", 3);

	public static final JobStatus CANCELLED = new JobStatus("CANCELLED", 4);

	/**
	 * Private, so the five constants are the only instances that can exist.
	 */
	private JobStatus(String pName, int pOrdinal) {
		super(pName, pOrdinal);
	}

	public static Iterator getIterator() {
		return iterator(JobStatus.class);
	}

	public static class JobStatusEditor extends EnumEditor {
		public Class getEnumClass() {
			return JobStatus.class;
		}
	}

	static {
		// Runs once at class initialization, so afterwards
		// PropertyEditorManager.findEditor(JobStatus.class) yields a JobStatusEditor.
		PropertyEditorManager.registerEditor(JobStatus.class, JobStatusEditor.class);
	}

	protected Object readResolve() throws ObjectStreamException {
		return super.readResolve();
	}

}
