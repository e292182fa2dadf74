package atg.taglib.dspjsp;

/**
 * Marks objects that take part in how a tag renders its output (see
 * Attributable).
 */
interface TagRender
{
}
