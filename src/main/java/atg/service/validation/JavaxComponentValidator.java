/*
 * At startup, each processed component is checked against the Default validation group by a
 * validator that doStartService obtains once from the configured factory, so the service must be
 * started before processComponent runs. Each violation becomes its own message, built from the
 * localized componentValidationError pattern with the component's service name. Each message is
 * logged as an error event only if the component, or the supplied logger when the component does
 * no logging of its own, has error logging enabled.
 */
package atg.service.validation;

import atg.common.util.PropertyFormatter;
import atg.core.util.ResourceUtils;
import atg.nucleus.Configuration;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.StartupComponentProcessor;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ErrorLogEvent;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.groups.Default;

/**
 * Validates components processed at startup against their javax.validation
 * annotations and logs any violations.
 */
public class JavaxComponentValidator extends GenericService implements
		StartupComponentProcessor {

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/validation/JavaxComponentValidator.java#2 $$Change: 768621 $";

	static final String BUNDLE_NAME = "atg.service.validation.Resources";

	/**
	 * Factory component we delegate to for creating our validator.
	 */
	private JavaxValidatorFactory mJavaxValidatorFactory;

	public void setJavaxValidatorFactory(
			JavaxValidatorFactory pJavaxValidatorFactory) {
		mJavaxValidatorFactory = pJavaxValidatorFactory;
	}

	public JavaxValidatorFactory getJavaxValidatorFactory() {
		return mJavaxValidatorFactory;
	}

	/**
	 * No default options for this component.
	 */
	public JavaxValidatorFactory.JavaxValidatorOptions getDefaultOptions() {
		// Null options make handleViolations fall back to mDefaultLocale and make doStartService
		// ask the factory for a validator with no per-call locale.
		return null;
	}

	/**
	 * The validator instance used to validate
	 */
	private Validator mValidator;

	public Validator getValidator() {
		return mValidator;
	}

	/**
	 * The default locale for any validation performed.
	 */
	private Locale mDefaultLocale = LangLicense.getLicensedDefault();

	public void setDefaultLocale(Locale pDefaultLocale) {
		mDefaultLocale = pDefaultLocale;
	}

	public Locale getDefaultLocale() {
		return mDefaultLocale;
	}

	/**
	 * Validate the component 
	 */
	@Override
	public void processComponent(final Object object, Configuration pConfiguration, ApplicationLogging pLogging) throws ServiceException {
		JavaxValidatorFactory.JavaxValidatorOptions options = getDefaultOptions();

		// getValidator() is null here if doStartService has not run, which would throw a
		// NullPointerException.
		Set<ConstraintViolation<Object>> violations = getValidator().validate(
				object, Default.class);
		
		if (violations != null && !violations.isEmpty()) {
			handleViolations(object, pConfiguration, violations, options, pLogging);
		}			
	}

	protected void handleViolations(Object object, Configuration pConfiguration,
			Set<ConstraintViolation<Object>> pViolations,
			JavaxValidatorFactory.JavaxValidatorOptions pOptions, ApplicationLogging pLogging) {		
		if(!pViolations.isEmpty()){
			// An options locale wins over mDefaultLocale; with the null default options,
			// mDefaultLocale is always used.
			Locale localeCur = this.mDefaultLocale;
			if (pOptions != null && pOptions.getLocale() != null) {
				localeCur = pOptions.getLocale();
			}
			ResourceBundle resourceBundle = ResourceUtils.getBundle(BUNDLE_NAME, localeCur);

			//Default to default logger if no component specific logger is specified.
			String strFormat = resourceBundle.getString("componentValidationError");
			// One message per violation, so three violations produce three log events.
			List<String> messages = formatViolations(strFormat, pConfiguration.getServiceName(), pViolations);
			for(String strMessage: messages){
				boolean bShouldLog = false;
				// A component that logs for itself decides with its own error-logging flag, so
				// turning its errors off silences its validation errors even if pLogging would log
				// them.
				if(object instanceof ApplicationLogging){
					bShouldLog = ((ApplicationLogging)object).isLoggingError();
				}
				else{
					bShouldLog = pLogging.isLoggingError();
				}
				if (bShouldLog) {
					// The service name is the event's origin, and no throwable is attached.
					sendLogEvent(new ErrorLogEvent(strMessage,
							pConfiguration.getServiceName(), null));
				} 
			}
		}		
	}

	protected List<String> formatViolations(String pFormat, String pName,
			Set<ConstraintViolation<Object>> pViolations) {
		// Null or empty input yields an immutable empty list, so callers must not add to the
		// result.
		if (pViolations != null && !pViolations.isEmpty()) {
			ArrayList<String> listResult = new ArrayList<String>(
					pViolations.size());
			for (ConstraintViolation<?> violation : pViolations) {
				String strMessage = PropertyFormatter.getInstance().format(pFormat,
						pName, violation);
				listResult.add(strMessage);
			}
			return listResult;
		}
		return Collections.emptyList();
	}

	@Override
	public void doStartService() throws ServiceException {
		// Create validator if we don't have one yet.
		if (getValidator() == null) {
			// The validator is created once and kept, so later changes to the factory or the
			// default locale do not affect it.
			mValidator = getJavaxValidatorFactory().getValidatorForOptions(
					getDefaultOptions());
		}
	}

}
