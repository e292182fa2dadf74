package atg.epub.project;

/** Home of the pending deployments of the publishing repository */
public interface PendingDeploymentHome extends javax.ejb.EJBLocalHome
{
}
