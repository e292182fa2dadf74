package atg.epub.project;

/** Home of the agent definitions of the publishing repository */
public interface AgentDefHome extends javax.ejb.EJBLocalHome
{
}
