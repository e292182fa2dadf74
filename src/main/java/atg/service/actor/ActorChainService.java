package atg.service.actor;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Servlet;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * The ActorChainService loads the actor chains from its definition file and executes
 * the actor chain determined for a given actor context.
 *
 */
@Service(requiredProperties = "definitionFile")
public class ActorChainService extends GenericService implements VariantActor {
	
	/** the class version string. */
    public static String CLASS_VERSION =
    	"$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorChainService.java#2 $$Change: 791340 $";

    /**
     * This represents error condition when either actorContext or modelMap are null.
     */
    public static final String ERROR_ACTOR_CONTEXT_OR_MODEL_MAP_NULL = "atg.service.actor.actorContextOrModelMapNull";

    /**
     * This represents the error condition, when the request is null for actor service call.
     */
    public static final String ERROR_REQUEST_NULL = "atg.service.actor.requestNull";
    
    /**
     * Error while starting the service.
     */
    private static final String ERROR_WHILE_STARTING_SERVICE = "atg.service.actor.ActorChainService.errorWhileStartingService";

    /**
     * The error condition when an actor chain is not found as a particular id.
     */
    private static final String ERROR_ACTOR_CHAIN_NOT_FOUND = "atg.service.actor.ActorChainService.actorChainNotFound";

    /**
     * This is the error condition when the actor unmarshalled is null.
     */
    private static final String ERROR_ACTOR_TEMPLATE_NULL = "atg.service.actor.ActorChainService.actorTemplateNull";

    /**
     * This is the error condition when the actor instance name is null.
     */
    public static final String ERROR_ACTOR_NAME_NULL = "atg.service.actor.ActorChainService.actorNameNull";

    /**
     * This is the error condition when the actor instance value is null.
     */
    public static final String ERROR_ACTOR_VALUE_NULL = "atg.service.actor.ActorChainService.actorValueNull";
    
    
    /**
     * This is the error condition when the both actor and error message elements have values in value object.
     */
    public static final String ERROR_ACTOR_OR_MESSAGE = "atg.service.actor.ActorChainService.actorValueOrMessage";
    
    /**
     * This represents error condition when no Map object found in request.
     */
    public static final String ERROR_EXPECTED_MAP_VALUE = "atg.service.actor.ActorChainService.expectedMapValue";
    
    /**
     * Error while reinitializing the actor template.
     */
    private static final String ERROR_WHILE_REINITIALIZING_XML_FILE = "atg.service.actor.ActorChainService.errorWhileReinitializingActorTemplate";
    
    /**
     *  Path of the xsd for actor chain template.
     */
    private static final String ACTOR_XSD_SCHEMA_LOCATION = "/atg/xsds/ActorChain.xsd";
    
    
    
    /**
     * Represents actor chain validation service path.
     */
    private static final String ACTOR_CHAIN_VALIDATION_SERVICE_PATH = "/atg/dynamo/service/actor/ActorChainValidationService";

	/**
	 * The actor context factory.
	 */
	protected ActorContextFactory mActorContextFactory;

	/**
	 * @return the actorContextFactory
	 */
	public ActorContextFactory getActorContextFactory() {
		return mActorContextFactory;
	}

	/**
	 * @param pActorContextFactory the actorContextFactory to set
	 */
	public void setActorContextFactory(ActorContextFactory pActorContextFactory) {
		this.mActorContextFactory = pActorContextFactory;
	}

    /**
	 * The model map factory.
	 */
    protected ModelMapFactory mModelMapFactory;
    
	/**
	 * @return the model map factory.
	 */
	public ModelMapFactory getModelMapFactory() {
		return mModelMapFactory;
	}

	/**
	 * @param pModelMapFactory the model map factory to set.
	 */
	public void setModelMapFactory(ModelMapFactory pModelMapFactory) {
		this.mModelMapFactory = pModelMapFactory;
	}
	
	/**
	 * The actor template. 
	 */
	private ActorTemplate mActorTemplate;

	/**
	 * @return the actorTemplate
	 */
	ActorTemplate getActorTemplate() {
		return mActorTemplate;
	}

	/**
	 * @param pActorTemplate the actorTemplate to set
	 */
	protected void setActorTemplate(ActorTemplate pActorTemplate) {
		this.mActorTemplate = pActorTemplate;
	}
	
	/**
	 * The xml file for the ActorChainService.
	 */
	protected XMLFile mDefinitionFile;

	/**
	 * @return the definitionFile
	 */
	public XMLFile getDefinitionFile() {
		return mDefinitionFile;
	}

	/**
	 * @param pDefinitionFile the definitionFile to set
	 */
	public void setDefinitionFile(XMLFile pDefinitionFile) {
		this.mDefinitionFile = pDefinitionFile;
	}
	
	/**
	 * Represents jaxb context path.
	 */
	protected String mJAXBContextPath = "atg.service.actor";

	/**
	 * @return the jAXBContextPath
	 */
	protected String getJAXBContextPath() {
		return mJAXBContextPath;
	}

	/**
	 * @param pJAXBContextPath the jAXBContextPath to set
	 */
	protected void setJAXBContextPath(String pJAXBContextPath) {
		this.mJAXBContextPath = pJAXBContextPath;
	}
	
	
	
	/**
	 * Actor chain validation service of the application.
	 * The validation of the actor chain can be done using this service.
	 * */
	private ActorChainValidationService mActorChainValidationService;
	
	/**
	 * @return actor chain validation service.
	 */
	public ActorChainValidationService getActorChainValidationService() {
		if(mActorChainValidationService == null) {
			// Resolved lazily from the global Nucleus when no validation service was injected,
			// then cached. If the lookup returns null, nothing is cached and the next call tries
			// again.
			mActorChainValidationService  = (ActorChainValidationService)Nucleus.getGlobalNucleus().resolveName(ACTOR_CHAIN_VALIDATION_SERVICE_PATH);
		}
		return mActorChainValidationService;
	}
	
	/** Setter method for actor chain validation service.
	 * @param pActorChainValidationService the actorChainValidation to set.
	 * */
	public void setActorChainValidationService(
			ActorChainValidationService pActorChainValidationService) {
		this.mActorChainValidationService = pActorChainValidationService;
	}
	
	/**
	 * @return the actor chains of the actor template, or an empty list if there is no template.
	 */
	public List<ActorChain> getActorChains() {
		// Before a template is loaded this gives an empty immutable list instead of null, so
		// callers can iterate without a check.
		if(getActorTemplate() == null) {
			return Collections.emptyList();
		}
		return getActorTemplate().getActorChains();
	}
	
	/**
	 * @return the mEnableValidateDefaultChainId
	 */
	public boolean isEnableValidateDefaultChainId() {
		return mEnableValidateDefaultChainId;
	}

	/**
	 * @param pEnableValidateDefaultChainId the enableValidateDefaultChainId to set
	 */
	public void setEnableValidateDefaultChainId(boolean pEnableValidateDefaultChainId) {
		this.mEnableValidateDefaultChainId = pEnableValidateDefaultChainId;
	}

	/**
	 * Whether the default chain id validation is enabled.
	 */
	private boolean mEnableValidateDefaultChainId = true;

	/**
	 * @return the enableValidateInputsExist
	 */
	public boolean isEnableValidateInputsExist() {
		return mEnableValidateInputsExist;
	}

	/**
	 * @param pEnableValidateInputsExist the enableValidateInputsExist to set
	 */
	public void setEnableValidateInputsExist(boolean pEnableValidateInputsExist) {
		this.mEnableValidateInputsExist = pEnableValidateInputsExist;
	}

	/**
	 * Whether the inputs exist validation is enabled.
	 */
	private boolean mEnableValidateInputsExist = true;

	/**
	 * @return the mEnableValidateHandleMethodExists
	 */
	public boolean isEnableValidateHandleMethodExists() {
		return mEnableValidateHandleMethodExists;
	}

	/**
	 * @param pEnableValidateHandleMethodExists the mEnableValidateHandleMethodExists to set
	 */
	public void setEnableValidateHandleMethodExists(
			boolean pEnableValidateHandleMethodExists) {
		this.mEnableValidateHandleMethodExists = pEnableValidateHandleMethodExists;
	}

	/**
	 * Whether the handle method exists validation is enabled.
	 */
	private boolean mEnableValidateHandleMethodExists = true;

	/**
	 * @return the mEnableValidateRegistration
	 */
	public boolean isEnableValidateRegistration() {
		return mEnableValidateRegistration;
	}

	/**
	 * @param pEnableValidateRegistration the mEnableValidateRegistration to set
	 */
	public void setEnableValidateRegistration(boolean pEnableValidateRegistration) {
		this.mEnableValidateRegistration = pEnableValidateRegistration;
	}

	/**
	 * Whether the registration validation is enabled.
	 */
	private boolean mEnableValidateRegistration = true;

	/**
	 * @return the mEnableValidateComponentExists
	 */
	public boolean isEnableValidateComponentExists() {
		return mEnableValidateComponentExists;
	}

	/**
	 * @param pEnableValidateComponentExists the mEnableValidateComponentExists to set
	 */
	public void setEnableValidateComponentExists(
			boolean pEnableValidateComponentExists) {
		this.mEnableValidateComponentExists = pEnableValidateComponentExists;
	}

	/**
	 * Whether the component exists validation is enabled.
	 */
	private boolean mEnableValidateComponentExists = true;

	/**
	 * @return the mEnableValidateFormInputs
	 */
	public boolean isEnableValidateFormInputs() {
		return mEnableValidateFormInputs;
	}

	/**
	 * @param pEnableValidateFormInputs the mEnableValidateFormInputs to set
	 */
	public void setEnableValidateFormInputs(boolean pEnableValidateFormInputs) {
		this.mEnableValidateFormInputs = pEnableValidateFormInputs;
	}

	/**
	 * Whether the form inputs validation is enabled.
	 */
	private boolean mEnableValidateFormInputs = true;

	/**
	 * @return the mEnableValidateDropletExists
	 */
	public boolean isEnableValidateDropletExists() {
		return mEnableValidateDropletExists;
	}

	/**
	 * @param pEnableValidateDropletExists to set
	 */
	public void setEnableValidateDropletExists(boolean pEnableValidateDropletExists) {
		this.mEnableValidateDropletExists = pEnableValidateDropletExists;
	}

	/**
	 * Whether the droplet exists validation is enabled.
	 */
	private boolean mEnableValidateDropletExists = true;

	/**
	 * @return the mEnableValidateSuccessErrorUrlExist
	 */
	public boolean isEnableValidateSuccessErrorUrlExist() {
		return mEnableValidateSuccessErrorUrlExist;
	}

	/**
	 * @param pEnableValidateSuccessErrorUrlExist the mEnableValidateSuccessErrorUrlExist to set
	 */
	public void setEnableValidateSuccessErrorUrlExist(
			boolean pEnableValidateSuccessErrorUrlExist) {
		this.mEnableValidateSuccessErrorUrlExist = pEnableValidateSuccessErrorUrlExist;
	}

	/**
	 * Whether the success and error url exist validation is enabled.
	 */
	private boolean mEnableValidateSuccessErrorUrlExist = true;

	/**
	 * @return the mEnableValidateFoward
	 */
	public boolean isEnableValidateFoward() {
		return mEnableValidateFoward;
	}

	/**
	 * @param pEnableValidateFoward the mEnableValidateFoward to set
	 */
	public void setEnableValidateFoward(boolean pEnableValidateFoward) {
		this.mEnableValidateFoward = pEnableValidateFoward;
	}

	/**
	 * Whether the forward validation is enabled.
	 */
	private boolean mEnableValidateFoward = true;

	/**
	 * @return the mEnableValidateDropletInputsUseTernaryOperator
	 */
	public boolean isEnableValidateDropletInputsUseTernaryOperator() {
		return mEnableValidateDropletInputsUseTernaryOperator;
	}

	/**
	 * @param pEnableValidateDropletInputsUseTernaryOperator the enableValidateDropletInputsUseTernaryOperator to set
	 */
	public void setEnableValidateDropletInputsUseTernaryOperator(
			boolean pEnableValidateDropletInputsUseTernaryOperator) {
		this.mEnableValidateDropletInputsUseTernaryOperator = pEnableValidateDropletInputsUseTernaryOperator;
	}

	/**
	 * Whether the droplet inputs use ternary operator validation is enabled.
	 */
	private boolean mEnableValidateDropletInputsUseTernaryOperator = true;

	/**
	 * @return the mEnableValidateComponentInputs
	 */
	public boolean isEnableValidateComponentInputs() {
		return mEnableValidateComponentInputs;
	}

	/**
	 * @param pEnableValidateComponentInputs the mEnableValidateComponentInputs to set
	 */
	public void setEnableValidateComponentInputs(
			boolean pEnableValidateComponentInputs) {
		this.mEnableValidateComponentInputs = pEnableValidateComponentInputs;
	}

	/**
	 * Whether the component inputs validation is enabled.
	 */
	private boolean mEnableValidateComponentInputs = true;

	/**
	 * @return the mEnableValidateComponentMethod
	 */
	public boolean isEnableValidateComponentMethod() {
		return mEnableValidateComponentMethod;
	}

	/**
	 * @param pEnableValidateComponentMethod the mEnableValidateComponentMethod to set
	 */
	public void setEnableValidateComponentMethod(
			boolean pEnableValidateComponentMethod) {
		this.mEnableValidateComponentMethod = pEnableValidateComponentMethod;
	}

	/**
	 * Whether the component method validation is enabled.
	 */
	private boolean mEnableValidateComponentMethod = true;
	
	/**
	 * @return the mEnableValidateNestedActorExists
	 */
	public boolean isEnableValidateNestedActorExists() {
		return mEnableValidateNestedActorExists;
	}

	/**
	 * @param pEnableValidateNestedActorExists the mEnableValidateNestedActorExists to set
	 */
	public void setEnableValidateNestedActorExists(
			boolean pEnableValidateNestedActorExists) {
		this.mEnableValidateNestedActorExists = pEnableValidateNestedActorExists;
	}

	/**
	 * Whether the nested actor exists validation is enabled.
	 */
	private boolean mEnableValidateNestedActorExists = true;

	/**
	 * An initialization method for the actor chain service.
	 * Initializes the actor template and starts tracking this service on the validation service.
	 */
	@Override
	public void doStartService() throws ServiceException {		
		try {
			// The template is loaded, and auto validation done, before this service is tracked, so
			// the validation service never tracks an instance without chains.
			initializeActorTemplate();
			
			//Start tracking this service on the actor chain validation service.
			getActorChainValidationService().track(this);
		} catch ( ActorException e ) { 
			if ( isLoggingError() ) {
				logError( e );
			}
			
			// Any ActorException from loading or validation fails the start, so Nucleus doesn't
			// bring up a service without chains. Runtime exceptions pass through unwrapped.
			throw new ServiceException(ResourceMessages.getString(ERROR_WHILE_STARTING_SERVICE), e);
		}		
	}
	
	/**
	 * @return Servlet to perform admin operations.
	 */
	@Override
	protected Servlet createAdminServlet() 
	{
		 return new ActorChainServiceAdminServlet( this, getNucleus() );
	}

	/**
	 * Determines the actor chain for the given actor context and executes it.
	 * The actor template is reinitialized first when the configuration asks for it.
	 */
	@Override
	public void act(ActorContext pActorContext, ModelMap pModelMap)
			throws ActorException {
		// Both arguments are required. Nothing is put into the context when either is null.
		if(pActorContext == null || pModelMap == null){
			throw new ActorException(ResourceMessages
					.getString(ActorChainService.ERROR_ACTOR_CONTEXT_OR_MODEL_MAP_NULL));
		}
		
		if ( isLoggingDebug() ) {
			logDebug("Executing act method.");
		}
		
		Configuration config = Configuration.getInstance();
		// The definition file is checked for modification on every act call when this flag is set.
		// A null configuration disables reloading.
		if(config != null && config.isReinitializeActorTempleOnFileModification()){
			if ( isLoggingDebug() ) {
				logDebug("Actor Framework is currently configured to reinitialize actor template on xml file modification.");
			}
			reinitializeActorTemplate();
		}
		
		// The service and both factories are put into the context before the chain is determined,
		// so the chain lookup and the chain run both find them there.
		ActorUtils.putActorChainService(pActorContext, this);
		ActorUtils.putActorContextFactory(pActorContext, this.getActorContextFactory());
		ActorUtils.putActorModelMapFactory(pActorContext, this.getModelMapFactory());
		
		ActorChain actorChain = mActorTemplate.determineActorChain(pActorContext);
		if(actorChain == null) {
			// we have no actor chain to run against the current request
			// throw out an exception indicating that no actor chain is found for this request
			String chainId = ActorUtils.getActorChainId(pActorContext); 
			// The chain id from the context and this component's absolute name go into the
			// message, so the failing request and service can be told apart.
			throw new ActorException(ResourceMessages
					.getString(ActorChainService.ERROR_ACTOR_CHAIN_NOT_FOUND, new Object[]{chainId, getAbsoluteName()}));
		}
		
		if ( isLoggingDebug() ) {
			logDebug("Executing ActorChain with id ::::"+actorChain.getId());
		}
		
		actorChain.act(pActorContext, pModelMap);		
		
	}
	
	/**
	 * Returns JAXB object factory for the actor chain service.
	 * 
	 * @return object factory.
	 * @throws ActorException
	 */
	protected ObjectFactory createObjectFactoryInstance() throws ActorException {
		return new ObjectFactory();
	}

	/**
	 * Unmarshals the given XML file into an actor template.
	 * 
	 * @param pXMLFile
	 *            the XMLFile to be unmarshalled
	 * @return the unmarshalled actor template
	 * @throws ActorException
	 */
	protected ActorTemplate unmarshal(XMLFile pXMLFile)
			throws ActorException {

		ActorTemplate doc = null;
		try {

			// A new JAXB context is built on every load, including each reload. The context path
			// is a package name and can be changed through the protected setter.
			JAXBContext context = JAXBContext.newInstance(getJAXBContextPath());
			ObjectFactory objFact = createObjectFactoryInstance();
			Unmarshaller unmarshaller = context.createUnmarshaller();

			Configuration.getInstance();
			InputStream combinedxmlfile = pXMLFile.getAsStream();
			
			if(isLoggingDebug()) {
				// The file is read a second time only for debug logging, so the logged text may
				// differ from what was parsed if the file changes in between.
				String xmlfileasstring = pXMLFile.getAsString();
				logDebug("The combined actor xml content is ::"+xmlfileasstring);
			}
			
			
			//For schema validation at unmarshal, use the following.
			SchemaFactory schemaFactory = SchemaFactory
			.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			
			//Schema should be found in the classpath.
			URL xsdstream = this.getClass().getResource(ACTOR_XSD_SCHEMA_LOCATION);
			// When the XSD isn't found on the classpath, the file is unmarshalled without schema
			// validation, and a malformed chain is only caught by JAXB mapping errors.
			if(xsdstream != null) {
				Schema schema = schemaFactory.newSchema(xsdstream);
				unmarshaller.setSchema(schema);
			}
			
			// use the service's object factory to create the unmarshalled objects.
			unmarshaller
					.setProperty(
							"com.sun.xml.bind.ObjectFactory", objFact);

			// The root element must map to ActorTemplate, or the cast fails with a
			// ClassCastException that none of the catch blocks below wrap. The objects inside the
			// template are created through the factory set just above, a JAXB reference
			// implementation property, so a subclass overriding createObjectFactoryInstance
			// decides which actor types are built.
			doc = (ActorTemplate) unmarshaller.unmarshal(combinedxmlfile);
			if (doc == null) {
				throw new ActorException(ResourceMessages
						.getString(ERROR_ACTOR_TEMPLATE_NULL));
			}
		} catch (JAXBException e) {
			throw new ActorException(e.getMessage(), e);
		} catch (XMLFileException e) {
			throw new ActorException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new ActorException(e.getMessage(), e);
		}

		return doc;	
	}
	
	/**
	 *  return the default actor chain .
	 *  
	 * @return the id of the default actor chain as computed by the actor template.
	 */
	public String getDefaultActorChainId() throws ActorException {
		// Relies on the template loaded at start, and reflects the latest reload.
		return mActorTemplate.computeDefaultActorChainId();
	}

	/**
	 * This method checks the xml file and, if it has been modified,
	 * reinitializes the actor template with the new actor chain definitions.
	 */
	public void reinitializeActorTemplate() throws ActorException {
		try {
			XMLFile file = getDefinitionFile();
			boolean hasBeenModified = false;
			// A null definition file counts as unmodified, and the current template is kept.
			if(file != null){
				if(file.hasBeenModified()){
					hasBeenModified = true;
				}
			}
			
			// The file is parsed again only when it reports a modification, so an unchanged file
			// costs one timestamp check per request.
			if(hasBeenModified){
				initializeActorTemplate();
			}
		} catch (XMLFileException ee){

			// File access errors are reported with the same reload message as parse errors,
			// keeping the cause.
			throw new ActorException(
					ResourceMessages.getString(
							ERROR_WHILE_REINITIALIZING_XML_FILE), ee);
		} catch (ActorException e) {
			// An ActorException from the reload is wrapped once more, so the cause chain holds the
			// reload message over the original one.
			throw new ActorException(
					ResourceMessages.getString(
							ERROR_WHILE_REINITIALIZING_XML_FILE), e);

		}

	}
	
	/**
	 * This method initializes the actor chain engine 
	 * and the related actor chains with the definitions of the 
	 * actor chains.
	 * Also performs the auto validation on the actor chain service.
	 */
	protected void initializeActorTemplate() throws ActorException {
		
		ActorTemplate doc = unmarshal(getDefinitionFile());
		// An unmarshal failure throws before this assignment, so the previous template stays in
		// place after a failed reload. The null check can't fail today, since unmarshal throws
		// rather than returning null.
		if(doc != null){
			mActorTemplate = doc;
		}
		
		//Validate actor chain service when auto validation option is on.
		ActorChainValidationService validationSvc = getActorChainValidationService();
		// Validation runs after the new template is assigned, so it checks the chains just loaded.
		// It runs again on every reload, not only at startup.
		if(validationSvc != null && validationSvc.isEnableAutoValidation()) {
			validationSvc.doValidateActorChainService(this);
		}
		
	}

	/**
	 * This method takes a list of actors in their original un ordered form
	 * usually in the order as specified in the xml actor chains.
	 *  
	 * It orders them based on their follows and followsIfPresent relationships.
	 * 
	 * @param pActorContext the actor context
	 * @param pUnsortedActors the actors to sort
	 * @return the sorted actors, empty when no actors are given
	 */
	protected List<Actor> getSortedActors(ActorContext pActorContext, List<Actor> pUnsortedActors) throws ActorException {
		if(isLoggingDebug()) {
			logDebug("Sorting actors based on follows and followsIfPresent Actors.");
		}
		
		List<Actor> unsortedactors = pUnsortedActors;
		List<Actor> sortedactors = new ArrayList<Actor>();
		
		// A null input yields an empty list, never null.
		if(unsortedactors != null) {
			
			if(isLoggingDebug()) {
				logDebug("Unsorted actors are as follows ::");
				for(Actor actor:unsortedactors) {
					logDebug(actor.toString());
				}
			}
			
			// Each BaseAbstractActor is given the whole unsorted list so it can place itself
			// according to its follows and followsIfPresent relations. Other actors are appended
			// in the order they are reached.
			for(Actor actor:unsortedactors) {
				if(actor instanceof BaseAbstractActor) {
					((BaseAbstractActor)actor).addSortedActors(pActorContext, unsortedactors, sortedactors);
				} else {
					sortedactors.add(actor);
				}
			}
			
			if(isLoggingDebug()) {
				logDebug("Sorted actors are as follows ::");
				for(Actor actor:sortedactors) {
					logDebug(actor.toString());
				}
			}
			
		} else {
			if(isLoggingDebug()) {
				logDebug("Unsorted actors is EMPTY");
			}
		}
		
		// A new list is returned. Any change to the input list comes only from addSortedActors.
		return sortedactors;
	}
	
}
