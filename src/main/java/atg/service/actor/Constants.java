package atg.service.actor;

/**
 * Constants used by the Actor infrastructure.
 * 
 */
public class Constants {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Constants.java#2 $$Change: 791340 $"; //$NON-NLS-1$

	/**
	* performance monitoring group name for Actor methods
	*/
	public static final String PERFMON_ACTOR_GROUP = "actor";
	
	/**
	 * Used with PERFMON_ACTOR_GROUP as the operation name wrapped around each droplet service call
	 * in DropletActor.invokeDroplet.
	 */
	public static final String PERFMON_ACTOR_CORE_PARAM = "actorCore";

	/**
	 * profiling group name for Actor methods
	 */
	public static final String PROFILING_SERVICE_ACTOR_GROUP = "actor";

	/**
	 * profiling group name for Actor#act methods
	 */
	public static final String PROFILING_SERVICE_ACTOR_CORE_GROUP = "actorCore";
	
	/**
	 * Profiling group names are separate from the performance monitor names, even where the
	 * strings are equal.
	 */
	public static final String PROFILING_SERVICE_ACTOR_VALIDATION_GROUP = "actorValidation";
	
	public static final String PROFILING_SERVICE_BEAN_FILTER_GROUP = "beanFilter";

	public static final String PROFILING_SERVICE_RESPONSE_GENERATOR_GROUP = "responseGenerator";

	public static final String PROFILING_SERVICE_REST_GROUP = "rest";
}
