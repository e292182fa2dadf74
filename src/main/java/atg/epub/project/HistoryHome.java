package atg.epub.project;

/** Home of the history entries of projects of the publishing repository */
public interface HistoryHome extends javax.ejb.EJBLocalHome
{
}
