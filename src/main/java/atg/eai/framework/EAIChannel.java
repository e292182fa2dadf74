/*
 * Methodless base type; code tells channel kinds apart by testing its subtypes with instanceof.
 */
package atg.eai.framework;

/**
 * Base EAIChannel interface
 *
 */
public interface EAIChannel
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIChannel.java#2 $$Change: 768621 $";
}
