/*
 * Return codes and the parameter key shared by the purge pipeline processors and the handler that
 * starts the chain.
 */
package atg.purge.pipeline;

public abstract interface ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/pipeline/ProcessorConstants.java#2 $$Change: 791340 $";

  public static final int RETCODE_OK = 1;
  public static final int RETCODE_NOT_OK = 2;
  public static final String PURGE_ITEM = "PURGE_ITEM";
}
