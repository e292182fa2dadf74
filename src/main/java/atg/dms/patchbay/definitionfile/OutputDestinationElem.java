package atg.dms.patchbay.definitionfile;

/** A destination an output port of a message source sends to */
public class OutputDestinationElem extends DestinationElem
{
}
