package atg.epub.project;

/** Home of the deployment log entries of the publishing repository */
public interface DeploymentLogHome extends javax.ejb.EJBLocalHome
{
}
