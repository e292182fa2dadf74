package atg.repository.loader;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

/**
 *  DAS Loader Manager interface
 * 
 * 
 */
public interface LoaderManager {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderManager.java#2 $$Change: 768621 $";

	/**
	 * Records/Resets the flag indicating whether results should be saved in Job
	 * 
	 * @param pRecordResults
	 *            <CODE>true</CODE> indicates the Job will contain result details about the load operation
	 */
	void setRecordResultsForJob(boolean pRecordResults);

	/**
	 * Answers whether result details should be saved in a Job
	 * 
	 * @return <CODE>true</CODE> if the Job will contain an LoadResults object after the job is finished
	 */
	boolean isRecordResultsForJob();

	// ------------------------------------
	// Add
	// ------------------------------------

	/**
	 * Adds loader xml content files to be imported into the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId add(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be imported into the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId add(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException;

	/**
	 * Adds loader xml content files to be imported into the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId add(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be imported into the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId add(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException;

	// ------------------------------------
	// Update
	// ------------------------------------

	/**
	 * Adds loader xml content files to update for the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId update(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be updated in the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId update(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException;

	/**
	 * Adds loader xml content files to be updated in the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId update(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be updated in the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId update(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException;

	// ------------------------------------
	// Remove
	// ------------------------------------

	/**
	 * Adds loader xml content files to be removed from the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId remove(File[] pFiles, TypeMapping[] pTypeMappings, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be removed from the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pOptions
	 *            Loader option flags.
	 */
	JobId remove(File[] pFiles, TypeMapper pTypeMapper, int pOptions) throws LoaderException;

	/**
	 * Adds loader xml content files to be removed from the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMappings
	 *            An array of TypeMapping objects describing type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId remove(File[] pFiles, TypeMapping[] pTypeMappings, Properties pProperties) throws LoaderException;

	/**
	 * Adds loader xml content files to be removed from the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId remove(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException;

	/**
	 * Adds loader xml content files to be removed from the repository.
	 * 
	 * @param pFiles
	 *            An array of xml files to process.
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * @param pProperties
	 *            Loader option properties.
	 * @param recurseWhenRemovingRecords
	 *            Whether removal recurses into related records.
	 */
	JobId remove(File[] pFiles, TypeMapper pTypeMapper, Properties pProperties, boolean recurseWhenRemovingRecords) throws LoaderException;

	// ------------------------------------
	// Process Manifests
	// ------------------------------------

	/**
	 * Adds manifest files which describe move of many files to be imported/updated/deleted from/to the repository.
	 * 
	 * @param pManifest
	 *            File object representing the manifest (xml related). The file can describe the state of the catalogs
	 *            as well.
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId processManifest(File pManifest, Properties pProperties) throws LoaderException;

	/**
	 * Adds manifest files which describe move of many files to be imported/updated/deleted from/to the repository.
	 * 
	 * @param pManifest
	 *            A Manifest object or String that describes the files to load.
	 * 
	 * @param pTypeMapper
	 *            A TypeMapper object containing all the type-to-mapping file associations.
	 * 
	 * @param pProperties
	 *            Loader option properties.
	 */
	JobId processManifest(File pManifest, TypeMapper pTypeMapper, Properties pProperties) throws LoaderException;

	// ------------------------------------
	// Job Control
	// ------------------------------------

	/**
	 * Gets job object for a specific job id.
	 * 
	 * @param pId
	 *            The job id identifying the desired Job object.
	 * 
	 * @return The Job indicated by the id parameter.
	 */
	Job getJob(JobId pId);

	/**
	 * Gets all the jobs. The returned collection is a view (not a copy) of the job collection used to track jobs.
	 */
	Collection getJobs();

	/**
	 * Deletes jobs.
	 * 
	 * @param pIds
	 *            An array of JobId's that specify Jobs to delete.
	 */
	void deleteJobs(JobId[] pIds);

	/**
	 * Cancels a current job.
	 * 
	 * @param pJobId
	 *            The job identifier.
	 * 
	 * @return <code>true</code> if the job was cancelled; <code>false</code> if the job was not cancelled.
	 */
	boolean cancelJob(JobId pJobId) throws LoaderException;

}
