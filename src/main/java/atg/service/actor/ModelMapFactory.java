package atg.service.actor;

/**
 * The ModelMapFactory is responsible for creating instances of {@link ModelMap}.
 */
public interface ModelMapFactory {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelMapFactory.java#2 $$Change: 791340 $"; //$NON-NLS-1$

	/** 
	 * Creates and returns a new instance of ModelMap or child class of ModelMap.
	 * @return Returns new instance of ModelMap or child class of ModelMap.
	 */
	ModelMap createModelMap();
}
