package atg.repository.loader;

import java.util.List;

/**
 * This interface extends the Batch interface to add internal methods
 * to record results and error information.
 */
public interface InternalBatch
  extends Batch
{
  /**
   * Version string
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalBatch.java#2 $$Change: 768621 $";


/**
 * Add an error to the list of errors for this Batch
 *
 * @param pError the error associated with this Batch
 */
void addError( InternalError pError );

/**
 * Add an error to the list of non-loader errors for this Batch
 *
 * @param pError the error associated with this Batch
 */
void addNonLoaderError(InternalError pError);

/**
 * Get the list of non-loader errors associated with this Batch
 *
 * @return the list of associated non-loader errors
 */
List getNonLoaderErrors();


/**
 * Add an InternalResult to the list of Results for this Batch
 *
 * @param pResult the InternalResult to add to this Batch
 */
void addResult( InternalResult pResult );

/**
 * Add a result to the list of Results for this Batch
 *
 * @param pDescriptor the String descriptor associated with the Result
 * @param pId the repository id to add to the Result
 * @param pPath the file corresponding to the add/update/delete operation
 * @param pOperation the operation being performed
 */
void addResult( String pDescriptor,
                String pId,
                String pPath,
                OperationType pOperation );

} /* End Interface InternalBatch */
