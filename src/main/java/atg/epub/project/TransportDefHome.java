package atg.epub.project;

/** Home of the transport definitions of the publishing repository */
public interface TransportDefHome extends javax.ejb.EJBLocalHome
{
}
