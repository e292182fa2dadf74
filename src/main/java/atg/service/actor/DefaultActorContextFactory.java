package atg.service.actor;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

/**
 * Default implementation of <code>ActorContextFactory</code>.
 * 
 */
public class DefaultActorContextFactory extends GenericService implements ActorContextFactory {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/DefaultActorContextFactory.java#2 $$Change: 791340 $"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public  DefaultActorContextFactory(){
	}
	
	/**
	 * Create an ActorContext instance.
	 * @return the ActorContext instance which has not initialized with any objects.
	 * 
	 */
	public ActorContext createActorContext() {
		// Each call returns a new empty context, so two chains never share one.
		return new ActorContextImpl();
	}
	
	protected static ActorContextFactory  mActorContextFactory;
	
	public static String  mActorContextFactoryComponentPath = "/atg/dynamo/service/actor/DefaultActorContextFactory";
	
	/**
	 * Lazy lookup of the factory component. A null result is not kept and is looked up again on
	 * the next call. Once an instance is held, changes to the path are ignored.
	 */
	public static ActorContextFactory  getInstance(){
		if (mActorContextFactory == null) {
			mActorContextFactory = (ActorContextFactory)Nucleus.getGlobalNucleus().resolveName(mActorContextFactoryComponentPath);
		}
		return mActorContextFactory;
	}
}
