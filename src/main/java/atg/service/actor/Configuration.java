/*
 * Holds the switches that configure the actor framework: whether session confirmation is enforced,
 * whether actor template files are reinitialized when they change, a transaction manager, and a
 * set of validation flags. Every boolean starts as true, so each behavior stays on unless
 * configuration or a setter turns it off. Callers reach the configured component through
 * getInstance. On first use, getInstance resolves the component from the global Nucleus at a fixed
 * component path and keeps it in a static field. Later calls return that same object.
 */
package atg.service.actor;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import javax.transaction.TransactionManager;

/**
 * Properties follow bean naming (isX/setX), so Nucleus can set each flag from a properties file
 * under the property name derived from its accessor.
 */
public class Configuration extends GenericService {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Configuration.java#2 $$Change: 791340 $"; //$NON-NLS-1$
	
	/** Default serialVersionUID of the class. */
	public static final long serialVersionUID = CLASS_VERSION.hashCode();
	
	/**
	 * Starts true, so session confirmation is enforced until it is set to false.
	 */
	protected boolean mEnforceSessionConfirmation = true;
	/**
	 * Starts true. The bean property is named reinitializeActorTempleOnFileModification, so a
	 * properties file must use that exact spelling to override it.
	 */
	protected boolean mReinitializeActorTempleOnFileModification = true;
	
	/**
	 * @return whether the Actor template file is re-initialized when it gets modified
	 */
	public boolean isReinitializeActorTempleOnFileModification() {
		return mReinitializeActorTempleOnFileModification;
	}

	/**
	 * @param pReinitializeActorTempleOnFileModification the re-initiate of the Actor template file if file gets modified
	 */
	public void setReinitializeActorTempleOnFileModification(boolean pReinitializeActorTempleOnFileModification) {
		mReinitializeActorTempleOnFileModification = pReinitializeActorTempleOnFileModification;
	}

	/**
	 * @return enforces session confirmation during form processing
	 */
	public boolean isEnforceSessionConfirmation() {
		return mEnforceSessionConfirmation;
	}

	/**
	 * @param pEnforceSessionConfirmation Enforce session confirmation
	 */
	public void setEnforceSessionConfirmation(boolean pEnforceSessionConfirmation) {
		mEnforceSessionConfirmation = pEnforceSessionConfirmation;
	}

	
	//---------------------------------------------------------------------
    // property: TransactionManager
    //---------------------------------------------------------------------
    private TransactionManager mTransactionManager = null;

	/**
	 * Returns null until a transaction manager is set through configuration or the setter, so
	 * callers must handle null.
	 */
	public TransactionManager getTransactionManager() {
		return mTransactionManager;
	}

	public void setTransactionManager(TransactionManager pTransactionManager) {
		mTransactionManager = pTransactionManager;
	}
	
	
	/**
	 * Static cache shared by every caller in the JVM. getInstance is the only shown code that
	 * writes it.
	 */
	protected static Configuration  mConfiguration;
	
	/**
	 * Public and not final, so changing it before the first getInstance call changes which
	 * component is resolved. Once the instance is cached, the path is no longer read.
	 */
	public static String  mConfigurationComponentPath = "/atg/dynamo/service/actor/Configuration";
	
	/**
	 * Gives the component instance registered at mConfigurationComponentPath, not one created
	 * here.
	 */
	public static Configuration  getInstance(){
		// The cache is filled only on a non-null result. If resolveName returns null, this call
		// returns null and the next call tries to resolve again.
		if (mConfiguration == null) {
			// The cast throws ClassCastException if the component at the path is not a
			// Configuration.
			mConfiguration = (Configuration)Nucleus.getGlobalNucleus().resolveName(mConfigurationComponentPath);
		}
		return mConfiguration;
	}
	
	/**
	 * @return enableValidateDefaultChainId
	 */
	public boolean isEnableValidateDefaultChainId() {
		return mEnableValidateDefaultChainId;
	}

	/**
	 * @param pEnableValidateDefaultChainId sets the enableValidateDefaultChainId
	 */
	public void setEnableValidateDefaultChainId(boolean pEnableValidateDefaultChainId) {
		this.mEnableValidateDefaultChainId = pEnableValidateDefaultChainId;
	}

	/**
	 * Starts true, as does every enableValidate flag in this class, so each of those checks is on
	 * by default.
	 */
	private boolean mEnableValidateDefaultChainId = true;

	/**
	 * @return enableValidateInputsExist
	 */
	public boolean isEnableValidateInputsExist() {
		return mEnableValidateInputsExist;
	}

	/**
	 * @param pEnableValidateInputsExist sets the enableValidateInputsExist
	 */
	public void setEnableValidateInputsExist(boolean pEnableValidateInputsExist) {
		this.mEnableValidateInputsExist = pEnableValidateInputsExist;
	}

	/**
	 * Starts true. Set it to false to turn off the inputs-exist check.
	 */
	private boolean mEnableValidateInputsExist = true;
	
	/**
	 * @return enableValidateHandleMethodExists
	 */
	public boolean isEnableValidateHandleMethodExists() {
		return mEnableValidateHandleMethodExists;
	}

	/**
	 * @param pEnableValidateHandleMethodExists sets the enableValidateHandleMethodExists
	 */
	public void setEnableValidateHandleMethodExists(boolean pEnableValidateHandleMethodExists) {
		this.mEnableValidateHandleMethodExists = pEnableValidateHandleMethodExists;
	}

	private boolean mEnableValidateHandleMethodExists = true;

	/**
	 * @return enableValidateRegistration
	 */
	public boolean isEnableValidateRegistration() {
		return mEnableValidateRegistration;
	}

	/**
	 * @param pEnableValidateRegistration sets the enableValidateRegistration
	 */
	public void setEnableValidateRegistration(boolean pEnableValidateRegistration) {
		this.mEnableValidateRegistration = pEnableValidateRegistration;
	}

	/**
	 * Starts true. It can be turned off on its own, without affecting the other enableValidate
	 * flags.
	 */
	private boolean mEnableValidateRegistration = true;
	
	/**
	 * @return enableValidateComponentExists
	 */
	public boolean isEnableValidateComponentExists() {
		return mEnableValidateComponentExists;
	}

	/**
	 * @param pEnableValidateComponentExists sets the enableValidateComponentExists
	 */
	public void setEnableValidateComponentExists(boolean pEnableValidateComponentExists) {
		this.mEnableValidateComponentExists = pEnableValidateComponentExists;
	}

	private boolean mEnableValidateComponentExists = true;
	
	/**
	 * @return enableValidateFormInputs
	 */
	public boolean isEnableValidateFormInputs() {
		return mEnableValidateFormInputs;
	}

	/**
	 * @param pEnableValidateFormInputs sets the enableValidateFormInputs
	 */
	public void setEnableValidateFormInputs(boolean pEnableValidateFormInputs) {
		this.mEnableValidateFormInputs = pEnableValidateFormInputs;
	}

	/**
	 * Starts true, like the other validation switches.
	 */
	private boolean mEnableValidateFormInputs = true;
	
	/**
	 * @return enableValidateDropletExists
	 */
	public boolean isEnableValidateDropletExists() {
		return mEnableValidateDropletExists;
		
	}

	/**
	 * @param pEnableValidateDropletExists sets the enableValidateDropletExists
	 */
	public void setEnableValidateDropletExists(boolean pEnableValidateDropletExists) {
		this.mEnableValidateDropletExists = pEnableValidateDropletExists;
	}

	private boolean mEnableValidateDropletExists = true;
	
	/**
	 * @return enableValidateSuccessErrorUrlExist
	 */
	public boolean isEnableValidateSuccessErrorUrlExist() {
		return mEnableValidateSuccessErrorUrlExist;
		
	}

	/**
	 * @param pEnableValidateSuccessErrorUrlExist sets the enableValidateSuccessErrorUrlExist
	 */
	public void setEnableValidateSuccessErrorUrlExist(boolean pEnableValidateSuccessErrorUrlExist) {
		this.mEnableValidateSuccessErrorUrlExist = pEnableValidateSuccessErrorUrlExist;
	}

	/**
	 * Starts true. The property name is enableValidateSuccessErrorUrlExist, singular Exist, so
	 * configuration must match that spelling.
	 */
	private boolean mEnableValidateSuccessErrorUrlExist = true;
	
	/**
	 * @return enableValidateFoward
	 */
	public boolean isEnableValidateFoward() {
		return mEnableValidateFoward;
		
	}

	/**
	 * @param pEnableValidateFoward sets the enableValidateFoward
	 */
	public void setEnableValidateFoward(boolean pEnableValidateFoward) {
		this.mEnableValidateFoward = pEnableValidateFoward;
	}

	/**
	 * Starts true. The property name is enableValidateFoward as spelled, so a properties file that
	 * writes Forward will not set this field.
	 */
	private boolean mEnableValidateFoward = true;
	
	/**
	 * @return enableValidateDropletInputsUseTernaryOperator
	 */
	public boolean isEnableValidateDropletInputsUseTernaryOperator() {
		return mEnableValidateDropletInputsUseTernaryOperator;
		
	}

	/**
	 * @param pEnableValidateDropletInputsUseTernaryOperator sets the enableValidateDropletInputsUseTernaryOperator
	 */
	public void setEnableValidateDropletInputsUseTernaryOperator(boolean pEnableValidateDropletInputsUseTernaryOperator) {
		this.mEnableValidateDropletInputsUseTernaryOperator = pEnableValidateDropletInputsUseTernaryOperator;
	}

	/**
	 * Starts true. The property name is the full enableValidateDropletInputsUseTernaryOperator.
	 */
	private boolean mEnableValidateDropletInputsUseTernaryOperator = true;
	
	/**
	 * @return enableValidateComponentInputs
	 */
	public boolean isEnableValidateComponentInputs() {
		return mEnableValidateComponentInputs;
		
	}

	/**
	 * @param pEnableValidateComponentInputs sets the enableValidateComponentInputs
	 */
	public void setEnableValidateComponentInputs(boolean pEnableValidateComponentInputs) {
		this.mEnableValidateComponentInputs = pEnableValidateComponentInputs;
	}

	private boolean mEnableValidateComponentInputs = true;
	
	/**
	 * @return enableValidateComponentMethod
	 */
	public boolean isEnableValidateComponentMethod() {
		return mEnableValidateComponentMethod;
		
	}

	/**
	 * @param pEnableValidateComponentMethod sets the enableValidateComponentMethod
	 */
	public void setEnableValidateComponentMethod(boolean pEnableValidateComponentMethod) {
		this.mEnableValidateComponentMethod = pEnableValidateComponentMethod;
	}

	/**
	 * Starts true. Its accessors are declared above the field, the same layout used for every
	 * enableValidate flag.
	 */
	private boolean mEnableValidateComponentMethod = true;
}
