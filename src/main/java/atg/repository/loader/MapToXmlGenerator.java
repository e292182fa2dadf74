/*
 * Declares one method that turns a Map into a character stream read through a Reader; how entries
 * become output is left to implementations.
 */
package atg.repository.loader;

import java.io.Reader;
import java.util.Map;

/**
 * MapToXmlGenerator 
 * 
 * interface specification for MapToXml generators.
 * 
 * 
 */
public interface MapToXmlGenerator
{
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/MapToXmlGenerator.java#2 $$Change: 768621 $";

  public Reader generate(Map map);
}
