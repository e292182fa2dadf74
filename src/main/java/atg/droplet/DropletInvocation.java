package atg.droplet;

/**
 * One use of a droplet in a page, as handed to its DropletCustomizer.
 */
public interface DropletInvocation
{
}
