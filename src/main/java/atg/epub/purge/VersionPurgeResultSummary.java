package atg.epub.purge;

/** What a purge did to the versions of the version manager; nothing in this tree records it yet */
public class VersionPurgeResultSummary
{
}
