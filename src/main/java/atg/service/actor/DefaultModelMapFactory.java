package atg.service.actor;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

/**
 * Default implementation of <code>ModelMapFactory</code>.
 * 
 */
public class DefaultModelMapFactory extends GenericService implements ModelMapFactory {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/DefaultModelMapFactory.java#2 $$Change: 791340 $"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public  DefaultModelMapFactory(){
	}
	
	/**
	 * Create a ModelMap instance.
	 * @return the ModelMap instance which has not initialized with any objects.
	 * 
	 */
	public ModelMap createModelMap() {
		// Each call returns a new empty map, so two chains never share one.
		return new ModelMapImpl();
	}
	
	protected static ModelMapFactory  mModelMapFactory;
	
	public static String  mModelMapFactoryComponentPath = "/atg/dynamo/service/actor/DefaultModelMapFactory";
	
	/**
	 * Same lazy lookup as the context factory. Null is not kept, and once an instance is held,
	 * path changes are ignored.
	 */
	public static ModelMapFactory  getInstance(){
		if (mModelMapFactory == null) {
			mModelMapFactory = (ModelMapFactory)Nucleus.getGlobalNucleus().resolveName(mModelMapFactoryComponentPath);
		}
		return mModelMapFactory;
	}
}
