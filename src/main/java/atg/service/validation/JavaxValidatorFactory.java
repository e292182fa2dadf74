package atg.service.validation;

import java.util.Locale;

import javax.validation.Validator;

/***
 * Factory component for Java Bean Validation.
 * 
 * Provides a bean which can be used in-place of a javax.validation.Validator
 * implementation. This bean will take in to account any of the options set for
 * an invocation at the time of invocation.
 * 
 * This allows for you to set default options (like a locale), and override those
 * options with invocation specific options (like a different locale, perhaps
 * stored in a http session)
 */
public interface JavaxValidatorFactory<T extends JavaxValidatorFactory.JavaxValidatorOptions> {

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/validation/JavaxValidatorFactory.java#2 $$Change: 768621 $";
	
	/**
	 * User-controlled options can be set using this interface.
	 */
	public interface JavaxValidatorOptions {

		/**
		 * Null means no per-invocation locale. JavaxValidatorFactoryImpl then leaves the thread's
		 * current locale unchanged.
		 */
		public void setLocale(Locale pLocale);

		/**
		 * This is read each time a validation starts, not when the validator is created. Changes
		 * made after getValidatorForOptions therefore still apply.
		 */
		public Locale getLocale();
	}

	/**
	 * Creates an options instance. Modify the options in the returned instance
	 * for invocation specific options.
	 * 
	 * @return the created options instance.
	 */
	public T createOptions();

	/**
	 * Creates a javax validator instance for the specified options. This
	 * validator will respect options which have been modified since creation.
	 * 
	 * @return the validator instance
	 */
	public Validator getValidatorForOptions(T pOptions);

}
