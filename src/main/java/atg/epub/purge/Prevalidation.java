/*
 * Defines one purge precondition check, with a name and description readable in a given locale.
 */
package atg.epub.purge;

import java.util.Locale;

/** A check made before a purge: may the data older than a cut-off time be purged? */
public interface Prevalidation
{
  String getName(Locale pLocale);

  String getDescription(Locale pLocale);

  /** Checks the purge of what is older than pTimestamp (ms); the errors, warnings and messages found */
  PrevalidationResult validate(long pTimestamp);
}
