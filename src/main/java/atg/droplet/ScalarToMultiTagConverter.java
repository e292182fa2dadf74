package atg.droplet;

/**
 * A TagConverter that turns one text value into several values (an
 * array), and several values back into one text.
 */
public interface ScalarToMultiTagConverter extends TagConverter
{
}
