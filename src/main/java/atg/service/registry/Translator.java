package atg.service.registry;

/**
 * Marker for the objects that turn Registry items into and out of their stored form (streams,
 * DOM Documents). A Registry picks the matching sub-interface of the Translator it is given.
 */
public interface Translator
{
}
