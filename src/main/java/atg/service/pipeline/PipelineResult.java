package atg.service.pipeline;

/**
 * The result of a run of a pipeline chain, passed to each of its
 * processors. A chain's resultclassname names the class made for each run.
 */
public interface PipelineResult
{
}
