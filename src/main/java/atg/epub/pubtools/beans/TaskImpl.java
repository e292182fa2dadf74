/*
 * Wraps one workflow TaskInfo as a publishing task bean, answering every query from either the
 * runtime TaskInfo (owner, priority, runtime ACL, last action) or its TaskDescriptor, the task's
 * definition (outcomes, names, defaults). Nothing is cached: each getter re-reads the wrapped
 * objects on every call. Project lookup, assignable users and claim, release and assign checks go
 * through ProjectUtils and the publishing service utilities reached via the inherited
 * getPublishingService(). The only state is the TaskInfo reference set at construction.
 */
package atg.epub.pubtools.beans;

import atg.epub.pubtools.service.ProjectUtils;
import atg.process.ProcessWaitState;
import atg.security.AccessControlList;
import atg.security.StandardAccessRights;
import atg.userdirectory.DirectoryPrincipal;
import atg.workflow.MissingWorkflowDescriptionException;
import atg.workflow.OutcomeDescriptor;
import atg.workflow.TaskDescriptor;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowDescriptor;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Task bean wrapping a workflow TaskInfo and its TaskDescriptor.
 */
public class TaskImpl extends PubBean implements Task {
    //-------------------------------------
    // Static Constants
    //-------------------------------------

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/pubtools/beans/TaskImpl.java#2 $$Change: 768693 $";

    static final boolean DEBUG = false;

    /**
     * 
     * Property: TaskInfo
     * 
     */
    TaskInfo mTaskInfo;
    /**
     * Replacing the TaskInfo changes the result of every later getter, since all of them read
     * through getTaskInfo() on each call.
     */
    public void setTaskInfo(TaskInfo pTaskInfo) { mTaskInfo = pTaskInfo; }  
    public TaskInfo getTaskInfo() { return mTaskInfo; }

    //-------------------------------------
    // Constructor
    //-------------------------------------
    
    /**
     * Constructor
     * @param pTaskInfo
     */
    public TaskImpl(TaskInfo pTaskInfo) {
        // Requiring a non-null TaskInfo here lets the getters dereference getTaskInfo() without
        // their own null checks.
        if(pTaskInfo==null) 
            throw new IllegalArgumentException("A non-null TaskInfo is required to create a Task");
        setTaskInfo(pTaskInfo);
    }

    //-------------------------------------
    // Get from enclosed TaskInfo
    //-------------------------------------
    public TaskDescriptor getTaskDescriptor() { return getTaskInfo().getTaskDescriptor(); }
    /**
     * The task's subject id is used as the id of the workflow process the task belongs to.
     */
    public String getProcessId() { return getTaskInfo().getSubjectId(); }
    /**
     * Resolves in two hops on each call: the process is looked up by getProcessId(), then its
     * project's id is returned.
     */
    public String getProjectId() {
        return  ProjectUtils.getProcess(getProcessId()).getProject().getId();
    }
    public boolean getIsActive()  { return getTaskInfo().isActive(); }
    
    /** @see atg.epub.pubtools.beans.Task#getRuntimeAclString() */        
    public String getRuntimeAclString() { return getTaskInfo().getRuntimeAclString(); }

    // Runtime ACL of the task; its users with EXECUTE rights are the assignable users
    public AccessControlList getAccessControlList() { return getTaskInfo().getAccessControlList(); }
    /**
     * Gives null, not an empty collection, when the task has no runtime ACL; otherwise the ACL is
     * expanded into the users holding EXECUTE rights.
     */
    public Collection getAssignableUsers() { 
        Collection users = null;
        if(getAccessControlList() != null) {
            users = 
                getPublishingService().
                    getUserUtils().expandACL(getAccessControlList(), StandardAccessRights.EXECUTE);
        }
        return users;
    }

    /** @see atg.epub.pubtools.beans.Task#getPriority() */        
    public int getPriority() { return getTaskInfo().getPriority(); }
    
    /** @see atg.epub.pubtools.beans.Task#getOwnerName() */        
    public String getOwnerName() { return getTaskInfo().getOwnerName(); }
    
    /** @see atg.epub.pubtools.beans.Task#getOwner() */        
    public DirectoryPrincipal getOwner() { return getTaskInfo().getOwner(); }
    
    /** @see atg.epub.pubtools.beans.Task#getLastActorName() */        
    public String getLastActorName() { return getTaskInfo().getLastActorName(); }
     
    /** @see atg.epub.pubtools.beans.Task#getLastActor() */        
    public DirectoryPrincipal getLastActor() { return getTaskInfo().getLastActor(); }    
    
    /** @see atg.epub.pubtools.beans.Task#getLastActionDate() */        
    public Timestamp getLastActionDate() { return getTaskInfo().getLastActionDate();}

    /**
     * Action state comes from the runtime TaskInfo; the last outcome element id can be passed to
     * getOutcomeByElementId to get its OutcomeDescriptor.
     */
    public boolean getIsActionTaken() { return getTaskInfo().isActionTaken(); }
    public String getLastOutcomeElementId() { return getTaskInfo().getLastOutcomeElementId(); }
    

    //-------------------------------------
    // Get from enclosed TaskDescriptor
    //-------------------------------------
    public WorkflowDescriptor getWorkflow() { return getTaskDescriptor().getWorkflow(); }
    /**
     * From here on, values come from the TaskDescriptor, the task's definition, not from the
     * runtime instance.
     */
    public String getTaskElementId() { return getTaskDescriptor().getTaskElementId(); }
    
    /**
     * @see atg.epub.pubtools.beans.Task#getDefaultAccessControlList()
     */
    public AccessControlList getDefaultAccessControlList() { return getTaskDescriptor().getAccessControlList(); }
    /**
     * Default priority from the definition, as opposed to getPriority(), which reads the runtime
     * TaskInfo; getDefaultAccessControlList likewise contrasts with getAccessControlList.
     */
    public int getDefaultPriority() {return getTaskDescriptor().getPriority();}
    public boolean getIsAssignable() {return getTaskDescriptor().isAssignable();}


    // Permission checks, delegated to the workflow utilities
    public boolean getCanClaim() throws MissingWorkflowDescriptionException {
        // Passes this bean so the workflow utilities can inspect its ACL and ownership; a
        // MissingWorkflowDescriptionException from them propagates to the caller.
        return getPublishingService().getWorkflowUtils().canClaimTask(this);
    }
    
    public boolean getCanRelease() throws MissingWorkflowDescriptionException {
        return getPublishingService().getWorkflowUtils().canReleaseTask(this); 
    }
     
    public boolean getCanAssign() throws MissingWorkflowDescriptionException {
        return getPublishingService().getWorkflowUtils().canAssignTask(this); 
    }
    
    public List getOutcomes() {
        
        // Returns the descriptor's list as it is handed back, with no copy or filtering.
        List outcomes = getTaskDescriptor().getOutcomes();
        return outcomes;

    }
    
    public OutcomeDescriptor getOutcomeByElementId(String pOutcomeElementId) {
        // What an unknown element id yields is decided by the descriptor, not by this bean.
        return getTaskDescriptor().getOutcomeByElementId(pOutcomeElementId);
    }
    
    public OutcomeDescriptor getOutcomeByName(String pName) {
        // Name-based counterpart of getOutcomeByElementId, also answered entirely by the
        // descriptor.
        return getTaskDescriptor().getOutcomeByName(pName);
    }

    public List getWaitElementIds() {
        return  getTaskDescriptor().getWaitElementIds();    
    }
    
    public ProcessWaitState getWaitState() {
        return getTaskDescriptor().getWaitState();
    }
    
    public String getName() {
        return getTaskDescriptor().getName();
    }
    
    public String getDisplayName() {        
        return getTaskDescriptor().getDisplayName();
    }
    
    public String getDisplayName(Locale pLocale) {
        // Locale-specific variant; the no-argument form above leaves locale choice to the
        // descriptor.
        return getTaskDescriptor().getDisplayName(pLocale);
    }
    
    public String getDescription() {        
        return getTaskDescriptor().getDescription();
    }
    
    public String getDescription(Locale pLocale) {
        return getTaskDescriptor().getDescription(pLocale);
    }
    
    @Override
    public String toString() { return getTaskInfo().toString();}

    /* (non-Javadoc)
     * @see atg.workflow.TaskDescriptor#getPresentationOrdinal()
     */
    public int getPresentationOrdinal() {
        // Ordinal from the definition, presumably for ordering tasks in display.
        return getTaskDescriptor().getPresentationOrdinal();
    }

}
