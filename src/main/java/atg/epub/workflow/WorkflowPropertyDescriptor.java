package atg.epub.workflow;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.util.Iterator;
import java.util.Set;

/**
*   This repository property descriptor 
    subclasses "RepositoryPropertyDescriptor" and 
    defines a method for retrieving workflow objects from 
    the publishing repository
    
**/
public class WorkflowPropertyDescriptor extends RepositoryPropertyDescriptor {

    public static String CLASS_VERSION="$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/WorkflowPropertyDescriptor.java#2 $$Change: 768693 $";

    /**
     * Identifies the repository property descriptor as a workflow property type.
     */
    final static String TYPE_NAME = "workflow";    
    
    /**
     * If this property is a property of a workflow, the identifier for the workflow.
     */
    final static String WORKFLOW_ID_PROPERTY = "workflowId";

    //-------------------------------------
    /**
     *  NULL CONSTRUCTOR
     **/
    public WorkflowPropertyDescriptor() {

    }

    //-------------------------------------
    /**
     *  CONSTRUCTOR
     *  
     * @param pPropertyName The name of this property.
     **/
    public WorkflowPropertyDescriptor(String pPropertyName) {
        super(pPropertyName);
    }

    //-------------------------------------
    /**
     *  CONSTRUCTOR
     * @param pPropertyName The name of this property.
     * @param pPropertyType The type of this property.
     * @param pShortDescription A brief description of this property.
     **/
    public WorkflowPropertyDescriptor(String pPropertyName,
        Class pPropertyType, String pShortDescription) {
        super(pPropertyName, pPropertyType, pShortDescription);
    }

    //----------------------------------------------------------------------
    public boolean isQueryable() {
        // The value is derived at read time in getPropertyValue, so queries cannot filter on it.
        return false;
    } //-------------------------------------      


    //----------------------------------------------------------------------
    public boolean isWritable() {
        // Read-only because the value is computed from workflowId and the owning process, and
        // nothing is stored for it.
        return false;
    }
    
    //----------------------------------------------------------------------
    /**
     * Returns the value of a workflow property.
     * @param pItem The repository item that this property is a member of.
     * @param pValue The current value.
     * @return The value of the property.
     */
    public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {
        /* This property points to a workflow instance, found
           in the 'workflowInstances' set of a process item:
             --------------------------------------------------
             TYPE:            HOW do we find this?
             --------------------------------------------------
             project item     via the process referencing the project
             process item     directly
             --------------------------------------------------
        */
        String workflowId =
            (String) pItem.getPropertyValue(WORKFLOW_ID_PROPERTY);
        // An item without a workflowId has no workflow. pValue is ignored throughout, so a
        // previously held value is never returned.
        if (workflowId == null) {
            return null;
        }
        // Find the set of workflow instances given the 
        // type of object that contains this property
        // (a process or a project item).
        Set inst = null;
        // Only process and project items are handled; any other item type yields null.
        if (!pItem.getItemDescriptor().getItemDescriptorName().
            equals("process")) {
            if (!pItem.getItemDescriptor().getItemDescriptorName().
                equals("project")) {
                return null;
            }
            try {
                //Here, we find the 'set' of workflow instances from 
                //the project's publishing process
                RepositoryView rv = 
                    pItem.getRepository().getView(
                    "process");
                QueryBuilder qb = rv.getQueryBuilder();
                QueryExpression projExpr =
                    qb.createPropertyQueryExpression("project");
                QueryExpression projIdExpr =
                    qb.createConstantQueryExpression(pItem.
                                                     getRepositoryId());
                // 4: equals comparison
                Query q = qb.createComparisonQuery(
                    projExpr, projIdExpr,
                    QueryBuilder.EQUALS);
                // Finds the process whose project property equals this project's id. Exactly one
                // match is expected.
                RepositoryItem[] items = rv.executeQuery(q);
                if (items == null || items.length == 0) {
                    // The owning repository must implement ApplicationLogging, since it is cast to
                    // that type for logging. Zero matches is only a warning.
                    if (((ApplicationLogging)pItem.getRepository()).
                        isLoggingWarning()) {
                        ((ApplicationLogging)pItem.getRepository()).
                            logWarning("Project with id " +
                                            pItem.getRepositoryId() +
                                            " is not associated with a process.");
                    }
                    return null;
                }
                // More than one owning process is logged as an error and yields null rather than
                // picking one.
                if (items.length != 1) {
                    if (((ApplicationLogging)pItem.getRepository()).
                        isLoggingError())
                        ((ApplicationLogging)pItem.getRepository()).
                        logError("Unexpected number of results");
                    return null;
                }
                inst = (Set) items[0].
                    getPropertyValue("workflowInstances");
            } catch (RepositoryException e) {
                // Query failures become a null value, so reading this property never throws
                // RepositoryException.
                if (((ApplicationLogging)pItem.getRepository()).
                    isLoggingError())
                    ((ApplicationLogging)pItem.getRepository()).logError(e);
                return null;
            }
        } else {
            //Here, we find the 'set' of workflow instances from 
            //the process object.
            inst = (Set) pItem.getPropertyValue("workflowInstances");
        }
        // Returns the first instance whose repository id equals workflowId. For example,
        // workflowId "w2" with instances {w1, w2} returns w2. If no instance matches, or the set
        // is null, the result is null.
        if (inst != null) {
            Iterator iter = inst.iterator();
            RepositoryItem workflow = null;
            while (iter.hasNext()) {
                workflow = (RepositoryItem) iter.next();
                if (workflowId.equals(workflow.getRepositoryId())) {
                    return workflow;
                }
            }
        }
        return null;
    } //---------------
    
    //----------------------------------------------------------------------
    /**
     * Returns the workflow property type "workflow."
     * @return The workflow property type constant.
     */
    public String getTypeName() {
        return TYPE_NAME;
    }
    
    //----------------------------------------------------------------------
    /**
     * Returns the Java type for property being described.
     * @return RepositoryItem.
     */
    public Class getPropertyType() {
        // This is fixed regardless of what setPropertyType stored.
        return RepositoryItem.class;
    }
    
    //---------------------------
    /**
     * Sets the Java type for the property this descriptor describes.
     * <P>A workflow property returns a single
     * repository item, so the type must be set to RepositoryItem.class.</p>
     * @param pClass
     */
    public void setPropertyType(Class pClass) {
        // This is a reference comparison, so only RepositoryItem.class itself is accepted, not a
        // subtype.
        if (pClass != RepositoryItem.class) {
            throw new IllegalArgumentException(
                "workflow properties must be a" +
                " atg.repository.RepositoryItem");
        }
        super.setPropertyType(pClass);
    }
    //----------------------------
    /**
     * Sets the property item descriptor for the property.
     * <p>A workflow property returns a single
     * repository item, and therefore cannot have a property item descriptor.
     * Therefore, setting the property item descriptor to anything other than
     * NULL throws an exception.
     *
     * @param pDesc The property item descriptor, which must be NULL.
     * @throws IllegalArgumentException if the property item descriptor is non-null.
     */
    public void setPropertyItemDescriptor(RepositoryItemDescriptor pDesc) {
        // A null descriptor is accepted but not passed to the superclass, so the superclass keeps
        // whatever descriptor it already holds.
        if (pDesc != null) {
            throw new IllegalArgumentException("assets properties must be a" +
                " atg.repository.RepositoryItem");
        }
    }
}
