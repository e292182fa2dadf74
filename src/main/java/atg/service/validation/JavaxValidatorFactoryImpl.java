package atg.service.validation;

import atg.core.i18n.MultiResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.MessageInterpolator;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.groups.Default;
import javax.validation.metadata.BeanDescriptor;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.CachingResourceBundleLocator;
import org.hibernate.validator.resourceloading.ResourceBundleLocator;

/**
 * HibernateValidator specific implementation which respects Dynamo context
 * classloaders and i18n bundles.
 */

public class JavaxValidatorFactoryImpl extends GenericService implements
		JavaxValidatorFactory<JavaxValidatorFactoryImpl.ValidatorOptionsImpl> {

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/validation/JavaxValidatorFactoryImpl.java#2 $$Change: 768621 $";

	/**
	 * Used when a caller passes a null group array.
	 */
	static final Class<?>[] DEFAULT_GROUPS = { Default.class };
	/**
	 * This is a typed null. Passed as varargs, it arrives as a null array rather than an array
	 * holding null, so invokeValidation substitutes the default groups.
	 */
	static public final Class<?>[] NULL_GROUPS = (Class<?>[]) null;

	// Resource bundle name used for this classes i18n resources.
	static final String BUNDLE_NAME = "atg.service.validation.Resources";

	// Stores the current locale for the current invocation
	protected ThreadLocal<Locale> mCurrentLocale = new ThreadLocal<Locale>();

	// Defaults to the base classloader for this component. Can be overridden to
	// return another classloader that is set as the context classloader while
	// the validator is created and invoked.
	protected ClassLoader getValidatorCreationClassLoader() {
		// Returning null leaves the thread's context classloader untouched in both creation and
		// invocation.
		return this.getClass().getClassLoader();
	}

	/**
	 * Default locale used for interpolation if no locale is set in the options.
	 */
	private Locale mDefaultLocale = LangLicense.getLicensedDefault();

	public void setDefaultLocale(Locale pDefaultLocale) {
		mDefaultLocale = pDefaultLocale;
	}

	public Locale getDefaultLocale() {
		return mDefaultLocale;
	}

	/**
	 * Resource bundle base names used to do localization.
	 */
	private String[] mResourceBundleBaseNames;

	public void setResourceBundleBaseNames(String[] pResourceBundleBaseNames) {
		mResourceBundleBaseNames = pResourceBundleBaseNames;
	}

	public String[] getResourceBundleBaseNames() {
		return mResourceBundleBaseNames;
	}

	/**
	 * The validator which will be the source of all JavaX validations.
	 */
	private Validator mValidator;

	public void setValidator(Validator pValidator) {
		mValidator = pValidator;
	}

	public Validator getValidator() {
		return mValidator;
	}

	/**
	 * Set to true to force all interpolation to use the annotation type message
	 * instead of the format parameter.
	 */
	private boolean mAlwaysUseAnnotationDotMessageForFormat;

	public void setAlwaysUseAnnotationDotMessageForFormat(
			boolean pAlwaysUseAnnotationDotMessageForFormat) {
		mAlwaysUseAnnotationDotMessageForFormat = pAlwaysUseAnnotationDotMessageForFormat;
	}

	public boolean isAlwaysUseAnnotationDotMessageForFormat() {
		return mAlwaysUseAnnotationDotMessageForFormat;
	}

	/**
	 * Default validation groups for this validator.
	 */
	private Class<?>[] mDefaultGroups = DEFAULT_GROUPS;

	public void setDefaultGroups(Class<?>[] pDefaultGroups) {
		mDefaultGroups = pDefaultGroups;
	}

	public Class<?>[] getDefaultGroups() {
		return mDefaultGroups;
	}

	/**
	 * Helper class to aid in implementing JavaxValidator interface.
	 * 
	 * @param <T>
	 */
	abstract class ValidatorInvoker<T> {

		public T invokeValidation(JavaxValidatorOptions pOptions,
				Class<?>[] pGroups) {
			final Validator validator = getValidator();

			// Fails before any locale or classloader is changed, so nothing needs restoring.
			if (getValidator() == null) {
				throw new NullPointerException("validator");
			}

			Locale localeRestore = null;
			boolean bSetLocale = false;

			// Set the current locale if we were passed one
			if (pOptions != null && pOptions.getLocale() != null) {
				// Allows for the locale to be set and restored around recursive
				// calls to the same method.
				localeRestore = mCurrentLocale.get();

				mCurrentLocale.set(pOptions.getLocale());
				bSetLocale = true;
			}
			
			// Backup and set the context classloader. By default, this is the
			// classloader of this component. This can be overridden in 
			// a subclass to return whatever ClassLoader we want.
			// 
			ClassLoader clCreate = getValidatorCreationClassLoader();
			ClassLoader clRestore = Thread.currentThread()
					.getContextClassLoader();
			// The original loader is captured even when not replaced, but it is restored only if
			// it was replaced.
			if (clCreate != null) {
				Thread.currentThread().setContextClassLoader(clCreate);
			}
			try {
				Class<?>[] groups = pGroups;
				// An explicit null, or a varargs call with no groups (an empty array), takes the
				// configured default groups.
				if (groups == null || groups.length == 0) {
					groups = getDefaultGroups();
				}

				// Delegate the validation to the next implementation which
				// knows how to do the correct validation
				// for whatever it is validating.
				return doValidation(pOptions, validator, groups);
			} finally {
				if (bSetLocale) {
					// This runs even when validation throws, so a pooled thread never keeps this
					// call's locale or classloader.
					mCurrentLocale.set(localeRestore);
				}
				if (clCreate != null) {
					Thread.currentThread().setContextClassLoader(clRestore);
				}
			}
		}

		// Template method used to do the validation
		abstract T doValidation(JavaxValidatorOptions pOptions,
				Validator pValidator, Class<?>[] pGroups);
	}

	/**
	 * Interpolator that delegates all its work to a standard interpolator,
	 * using the locale of the current invocation if one is set.
	 */
	public class CurrentLocaleMessageInterpolator implements MessageInterpolator {

		MessageInterpolator mDelegate;

		public CurrentLocaleMessageInterpolator(MessageInterpolator pDelegate) {
			mDelegate = pDelegate;
		}

		@Override
		public String interpolate(String pMessage, Context pContext) {
			// With a null locale, the thread's locale or the JVM default is used.
			return interpolate(pMessage, pContext, null);
		}

		@Override
		public String interpolate(String pMessage, Context pContext,
				Locale pLocale) {
			if (isLoggingDebug()) {
				logDebug("interpolate(" + pMessage + ")");
			}
			// Precedence is the thread locale, then the caller's locale, then the JVM default. For
			// example, options set to fr with a caller locale of de interpolate in fr.
			Locale locale = mCurrentLocale.get();
			if (locale == null) {
				locale = pLocale;
			}
			if (locale == null) {
				locale = Locale.getDefault();
			}

			String strMessage = pMessage;
			// This discards the constraint's own message. For @NotNull, the key becomes
			// {javax.validation.constraints.NotNull.message}.
			if (isAlwaysUseAnnotationDotMessageForFormat()) {
				Annotation annotation = pContext.getConstraintDescriptor()
						.getAnnotation();
				// Use the message key derived from the annotation type name.
				strMessage = "{" + annotation.annotationType().getName()
						+ ".message}";
			}

			return mDelegate.interpolate(strMessage, pContext, locale);
		}
	}

	protected MessageInterpolator createMesssageInterpolator(
			HibernateValidatorConfiguration pConfiguration) {
		// Build a resource locator that also reads the configured resource
		// bundles
		ResourceBundleLocator defaultResourceBundleLocator = pConfiguration
				.getDefaultResourceBundleLocator();
		// The caching wrapper builds the merged bundle once per locale instead of on every
		// interpolation.
		ResourceBundleLocator myResourceBundleLocator = new CachingResourceBundleLocator(
				new AtgResourceBundleLocator(defaultResourceBundleLocator));

		return new CurrentLocaleMessageInterpolator(
				new ResourceBundleMessageInterpolator(myResourceBundleLocator));
	}

	protected Validator createValidator() {
		// Backup and set the context classloader while the validator is
		// created.
		ClassLoader clCreate = getValidatorCreationClassLoader();
		// Saved before the swap so the finally block can put it back.
		ClassLoader clRestore = Thread.currentThread().getContextClassLoader();
		if (clCreate != null) {
			Thread.currentThread().setContextClassLoader(clCreate);
		}
		try {
			// Create a locale based validator in order to customize validation
			// for the application.
			HibernateValidatorConfiguration config = Validation
					.byProvider(HibernateValidator.class).configure();
			// Plug both the default locator and our custom resource bundle
			// locator
			ResourceBundleLocator defaultResourceBundleLocator = config
					.getDefaultResourceBundleLocator();
			ResourceBundleLocator myResourceBundleLocator = new AtgResourceBundleLocator(
					defaultResourceBundleLocator);

			config.messageInterpolator(new ResourceBundleMessageInterpolator(
					myResourceBundleLocator));
			// Wraps the bundle-aware interpolator so that the thread's current locale takes
			// effect. Because it is set last, it is the interpolator the factory is built with.
			config.messageInterpolator(createMesssageInterpolator(config));
			ValidatorFactory factory = config.buildValidatorFactory();
			Validator validator = factory.getValidator();
			return validator;
		} finally {
			if (clCreate != null) {
				Thread.currentThread()
						.setContextClassLoader(clRestore);
			}
		}
	}

	@Override
	public ValidatorOptionsImpl createOptions() {
		return new ValidatorOptionsImpl();
	}

	// -------------------------------------------
	// javax.validation.Validator implementation
	// -------------------------------------------

	/**
	 * Returns a validator bound to the given options instance.
	 */
	public Validator getValidatorForOptions(ValidatorOptionsImpl pOptions) {
		// A new wrapper is made per call, but all wrappers share the one underlying validator. The
		// options are held by reference, so later changes to them apply.
		return new OptionsJavaxValidator(pOptions);
	}

	@Override
	public void doStartService() throws ServiceException {
		super.doStartService();

		// A validator set through configuration is kept. One is built only when none is set.
		if (getValidator() == null) {
			setValidator(createValidator());
		}
	}

	/**
	 * Options for the validator
	 */
	public class ValidatorOptionsImpl implements JavaxValidatorOptions {

		private Locale mLocale;

		public void setLocale(Locale pLocale) {
			mLocale = pLocale;
		}

		public Locale getLocale() {
			return mLocale;
		}
	}

	/**
	 * Implementation detail of the validation api. Allows for a custom 'locale'
	 * to be passed for interpolation.
	 *
	 */
	protected class OptionsJavaxValidator implements Validator {

		JavaxValidatorOptions mOptions;

		public OptionsJavaxValidator(JavaxValidatorOptions pOptions) {
			this.mOptions = pOptions;
		}

		@Override
		public <T> Set<ConstraintViolation<T>> validate(final T pBean,
				Class<?>... pGroups) {
			return new ValidatorInvoker<Set<ConstraintViolation<T>>>() {
				Set<ConstraintViolation<T>> doValidation(
						JavaxValidatorOptions pOptions, Validator pValidator,
						Class<?>[] pGroups) {
					// Here pGroups is the resolved array, with null already replaced by the
					// default groups, not the caller's argument.
					return pValidator.validate(pBean, pGroups);
				}
			}.invokeValidation(mOptions, pGroups);
		}

		@Override
		public <T> Set<ConstraintViolation<T>> validateProperty(final T pBean,
				final String pPropertyName, Class<?>... pGroups) {
			return new ValidatorInvoker<Set<ConstraintViolation<T>>>() {
				Set<ConstraintViolation<T>> doValidation(
						JavaxValidatorOptions pOptions, Validator pValidator,
						Class<?>[] pGroups) {
					return pValidator.validateProperty(pBean, pPropertyName,
							pGroups);
				}
			}.invokeValidation(mOptions, pGroups);
		}

		@Override
		public <T> Set<ConstraintViolation<T>> validateValue(
				final Class<T> pBeanType, final String pPropertyName,
				final Object pValue, Class<?>... pGroups) {
			return new ValidatorInvoker<Set<ConstraintViolation<T>>>() {
				Set<ConstraintViolation<T>> doValidation(
						JavaxValidatorOptions pOptions, Validator pValidator,
						Class<?>[] pGroups) {
					return pValidator.validateValue(pBeanType, pPropertyName,
							pValue, pGroups);
				}
			}.invokeValidation(mOptions, pGroups);
		}

		@Override
		public BeanDescriptor getConstraintsForClass(final Class<?> pClass) {
			// Routed through the invoker so that metadata lookups also run under the component
			// classloader.
			return new ValidatorInvoker<BeanDescriptor>() {
				BeanDescriptor doValidation(JavaxValidatorOptions pOptions,
						Validator pValidator, Class<?>[] pGroups) {
					return pValidator.getConstraintsForClass(pClass);
				}
			}.invokeValidation(mOptions, null);
		}

		@Override
		public <T> T unwrap(final Class<T> type) {
			final Object objResult = new ValidatorInvoker<Object>() {
				Object doValidation(JavaxValidatorOptions pOptions,
						Validator pValidator, Class<?>[] pGroups) {
					return pValidator.unwrap(type);
				}
			}.invokeValidation(mOptions, null);
			// Unchecked cast. The delegate's unwrap is expected to return an instance of type.
			return (T) objResult;
		}
	}

	/**
	 * Resource locator that combines the bundle of the delegate locator with
	 * the bundles of the configured base bundle names.
	 */
	public class AtgResourceBundleLocator implements ResourceBundleLocator {

		ResourceBundleLocator mDelegate;

		AtgResourceBundleLocator(ResourceBundleLocator pDelegate) {
			mDelegate = pDelegate;
		}

		@Override
		public ResourceBundle getResourceBundle(Locale pLocale) {
			
			// The order is the delegate's bundle first, then the configured names in array order.
			ArrayList<ResourceBundle> listResourceBundles = new ArrayList<ResourceBundle>();			
			
			// First add the bundle of the delegate locator, if any
			if (mDelegate != null) {
				ResourceBundle bundle = mDelegate.getResourceBundle(pLocale);
				if(bundle != null){
					listResourceBundles.add(bundle);
				}
			}

			String[] baseNames = getResourceBundleBaseNames();
			if (baseNames == null) {
				baseNames = new String[0];
			}
			// A null or empty array leaves only the delegate's bundle.
			for (String strBaseName : baseNames) {
				ResourceBundle bundle = ResourceUtils.getBundle(strBaseName,
						pLocale);
				// Unlike the delegate's result, this is added without a null check.
				listResourceBundles.add(bundle);
			}
			return new MultiResourceBundle(listResourceBundles.toArray(new ResourceBundle[0])); 
		}
	}

}
