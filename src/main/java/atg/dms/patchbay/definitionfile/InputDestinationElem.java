package atg.dms.patchbay.definitionfile;

/** A destination an input port of a message sink receives from */
public class InputDestinationElem extends DestinationElem
{
}
