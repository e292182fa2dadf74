package atg.service.pipeline;

/**
 * A holder class for constants naming the tags and attributes of the
 * pipeline XML definition.
 */
public interface XMLConstants {
	/** Static version of this class. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/XMLConstants.java#2 $$Change: 768621 $";

	// XML Pipeline Element tag, attribute and string desciptions

	/** The pipelinemanager tag. */
	public static final String PIPELINEMANAGER = "pipelinemanager";

	/** The pipelinechain tag. */
	public static final String PIPELINECHAIN = "pipelinechain";

	/** The pipelinelink tag. */
	public static final String PIPELINELINK = "pipelinelink";

	/** The prependpipelinelink tag. */
	public static final String PREPENDPIPELINELINK = "prependpipelinelink";

	/** The processor tag. */
	public static final String PROCESSOR = "processor";

	/** The transition tag. */
	public static final String TRANSITION = "transition";

	/** The oldheadtransition tag. */
	public static final String OLDHEADTRANSITION = "oldheadtransition";

	/** The returnvalue tag. */
	public static final String RETURNVALUE = "returnvalue";

	/** The link tag. */
	public static final String LINK = "link";

	/** The transaction attribute. */
	public static final String TRANSACTIONMODE = "transaction";

	/** The name attribute. */
	public static final String NAME = "name";

	/** The headlink tag. */
	public static final String HEADLINK = "headlink";

	/** The classname attribute. */
	public static final String CLASSNAME = "classname";

	/** The resultclassname attribute. */
	public static final String RESULTCLASSNAME = "resultclassname";

	/** The class attribute. */
	public static final String CLASS = "class";

	/** The jndi attribute. */
	public static final String JNDI = "jndi";

	/** The enabled attribute. */
	public static final String ENABLED = "enabled";
} // XMLConstants
