package pdf.export

/**
 * The SDK component's PDF composer binding (DocumentComponentProvider kind 0). Type only: no file
 * calls a member of it, so none is declared.
 */
class SimplePdfComposer
