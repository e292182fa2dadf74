/*
 * Reports how one prevalidation ended: whether it succeeded, its errors, warnings and messages in
 * a locale, the check that made it, and any failure that stopped it.
 */
package atg.epub.purge;

import java.util.Collection;
import java.util.Locale;

/** The outcome of a {@link Prevalidation}: success, and its messages in a locale */
public interface PrevalidationResult
{
  boolean wasSuccess();

  Collection getErrors(Locale pLocale);

  Collection getWarnings(Locale pLocale);

  Collection getMessages(Locale pLocale);

  Prevalidation getValidation();

  /** The unexpected failure that ended the check, or null */
  ValidationException getValidationException();
}
