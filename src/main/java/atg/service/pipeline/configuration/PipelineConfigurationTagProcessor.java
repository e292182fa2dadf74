/*
 * Builds the set of element handlers used to read a pipeline configuration file into a tree of
 * beans. The default constructor gets its handlers from createElemHandlers and hands them to the
 * ElemHandlerTagProcessor superclass, and subclasses can pass their own array through the
 * protected constructor. Each bean handler names a class and pairs child element names with
 * property names. That is how a pipeline-registry-configuration element becomes a
 * PipelineRegistryConfiguration holding a ProcessorRegistry of ProcessorDescriptor entries and a
 * PipelineManagerRegistry of PipelineManagerDescriptor entries.
 */
package atg.service.pipeline.configuration;

import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * Reads in xml declarations for processor descriptors and pipeline
 * manager descriptors from a pipeline configuration file.
 * 
 */
public class PipelineConfigurationTagProcessor 
  extends ElemHandlerTagProcessor {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/PipelineConfigurationTagProcessor.java#2 $$Change: 768621 $";

  //-------------------------------------------------------------------------
  // constructors
  //-------------------------------------------------------------------------

  /**
   * Constructs pipeline configuration processor with the default set of element handlers.
   */
  public PipelineConfigurationTagProcessor() {
    // If introspection fails in createElemHandlers, null is what gets passed to the superclass
    // here.
    this(createElemHandlers());
  }

  /**
   * Constructor which takes a list of ElemHandlers
   * @param pElemHandlers an array of ElemHandlers for parsing
   * elements in the pipeline configuration XML.
   */
  protected PipelineConfigurationTagProcessor(ElemHandler[] pElemHandlers) {
    // The array is passed on unchanged, so a subclass can extend the default handlers and register
    // extra elements.
    super(pElemHandlers);
  }

  /**
   * Method which creates an array of ElemHandlers which can be used
   * to parse the Pipeline xml files.
   * @return An array of ElemHandlers, or null if introspection fails
   */
  protected static ElemHandler[] createElemHandlers() {
    // The catch is needed because building the handlers can throw the checked
    // IntrospectionException.
    try {
      // Leaf elements are registered with their value class, and bean elements with their class
      // plus child element to property pairs. Each property name here matches a setter on that
      // class; for example, processor maps to setProcessors(ProcessorDescriptor[]) on
      // ProcessorRegistry. The resource-bundle element feeds setResourceBundleName on both
      // PipelineRegistryConfiguration and ProcessorDescriptor.
      ElemHandler[] handlers = new ElemHandler[]{
        /* properties */
        new ElemToAtom("nucleus-path", String.class),       
        new ElemToAtom("resource-bundle", String.class),       
        new ElemToAtom("display-name", String.class),
        new ElemToAtom("display-name-resource", String.class),
        new ElemToAtom("description", String.class),
        new ElemToAtom("description-resource", String.class),
        new ElemToAtom("category", String.class),
        new ElemToAtom("category-resource", String.class),
        new ElemToAtom("icon-resource", String.class),
        new ElemToAtom("hidden", Boolean.class),
        new ElemToAtom("expert", Boolean.class),

        /* objects */
        new ElemToBean("pipeline-registry-configuration", 
                       PipelineRegistryConfiguration.class,
                       new ElemToProperty[] {
                         new ElemToProperty("processor-registry", "processorRegistry"),
                         new ElemToProperty("resource-bundle", "resourceBundleName"),
                         new ElemToProperty("pipeline-manager-registry", "pipelineManagerRegistry"),
                       }),
        new ElemToBean("processor-registry", 
                       ProcessorRegistry.class,
                       new ElemToProperty[] {
                         new ElemToProperty("processor", "processors")
                       }),
        new ElemToBean("processor",
                       ProcessorDescriptor.class, 
                       new ElemToProperty[] {
                         new ElemToProperty("nucleus-path", "name"),                          
                         new ElemToProperty("resource-bundle", "resourceBundleName"),                          
                         new ElemToProperty("display-name","displayName"),
                         new ElemToProperty("display-name-resource","displayNameResource"),
                         new ElemToProperty("description","shortDescription"),
                         new ElemToProperty("description-resource","shortDescriptionResource"),
                         new ElemToProperty("category", "processorCategory"),
                         new ElemToProperty("category-resource", "processorCategoryResource"),
                         new ElemToProperty("icon-resource", "iconResourcePath"),
                         new ElemToProperty("expert","expert"),
                         new ElemToProperty("hidden","hidden")
                       }),
        new ElemToBean("pipeline-manager-registry", 
                       PipelineManagerRegistry.class,
                       new ElemToProperty[] {
                         new ElemToProperty("pipeline-manager", "pipelineManagers"),
                       }),
        new ElemToBean("pipeline-manager", 
                       PipelineManagerDescriptor.class,
                       new ElemToProperty[] {
                         new ElemToProperty("nucleus-path", "name"),
                       }),
      };
      return handlers;
    } catch (IntrospectionException exc) {
      // On failure the stack trace goes to standard error and null is returned instead of an
      // exception, so callers must cope with a null array.
      exc.printStackTrace();
    }
    return null;
  }
}
