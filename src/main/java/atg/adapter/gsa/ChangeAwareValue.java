package atg.adapter.gsa;

/**
 * A collection property value of an SQL repository item; filters copy it into a plain collection.
 */
public interface ChangeAwareValue
{
}
