package atg.epub.project;

/** Home of the task infos of processes of the publishing repository */
public interface ProcessTaskInfoHome extends javax.ejb.EJBLocalHome
{
}
