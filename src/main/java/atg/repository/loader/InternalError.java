package atg.repository.loader;

/**
 * This interface extends the Error interface to provide additional
 * internal methods to record error information
 */

public interface InternalError extends Error
{

/**
 * Version string
 */

static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalError.java#2 $$Change: 768621 $";

/**
 * Set the container for this Error.
 *
 * @param pContainer  the Batch object which this error is
 * associated with
 */

void setContainer( Batch pContainer );

} /* End Interface InternalError */
