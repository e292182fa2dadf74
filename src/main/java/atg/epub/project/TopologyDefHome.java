package atg.epub.project;

/** Home of the topology definitions of the publishing repository */
public interface TopologyDefHome extends javax.ejb.EJBLocalHome
{
}
