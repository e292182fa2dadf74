package atg.epub.project;

/** Home of the projects, read only, of the publishing repository */
public interface ReadOnlyProjectHome extends javax.ejb.EJBLocalHome
{
}
