package atg.service.pipeline;

/**
 * The PipelineResult of a chain that names no result class.
 */
public class PipelineResultImpl implements PipelineResult
{
}
