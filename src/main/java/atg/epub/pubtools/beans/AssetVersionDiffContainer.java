package atg.epub.pubtools.beans;

/** Two versions of an asset whose differences are shown to a user; nothing in this tree makes one yet */
public class AssetVersionDiffContainer
{
}
